/*
 * Callback kind with no argument and no result; FunctionManager's one-argument invokeFunction
 * calls it.
 */
package com.selvador.equilibrium.base.universalinterface;

/**
 * 无参数、无返回值的回调
 */
public abstract class FunctionNoParamNoResult extends Function {

    public FunctionNoParamNoResult(String functionName) {
        super(functionName);
    }

    public abstract void function();
}

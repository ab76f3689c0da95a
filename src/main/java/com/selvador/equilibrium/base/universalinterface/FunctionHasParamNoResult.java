/*
 * Callback kind that takes one argument of type T and returns nothing; FunctionManager's
 * two-argument invokeFunction calls it.
 */
package com.selvador.equilibrium.base.universalinterface;

/**
 * 带一个参数、无返回值的回调
 */
public abstract class FunctionHasParamNoResult<T> extends Function {

    public FunctionHasParamNoResult(String functionName) {
        super(functionName);
    }

    public abstract void function(T param);
}

/*
 * Base type for named callbacks; the name is the lookup key used by FunctionManager.
 */
package com.selvador.equilibrium.base.universalinterface;

/**
 * 万能接口：按名字登记的回调
 */
public abstract class Function {

    /** 回调的名字，FunctionManager 按它查找 */
    public final String functionName;

    public Function(String functionName) {
        this.functionName = functionName;
    }
}

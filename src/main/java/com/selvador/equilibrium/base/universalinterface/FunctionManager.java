/*
 * Process-wide registry that maps callback names to Function objects. One part of the app
 * registers a callback and another triggers it by name. Each invokeFunction overload runs the
 * callback only when the stored object is of the matching kind.
 */
package com.selvador.equilibrium.base.universalinterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 万能接口管理：页面之间按名字通知。同名的回调后登记的替换先登记的，调用未登记的名字什么也不做
 */
public final class FunctionManager {

    private static final FunctionManager INSTANCE = new FunctionManager();

    /**
     * HashMap keyed by functionName; no callback is ever removed from it.
     */
    private final Map<String, Function> functions = new HashMap<>();

    private FunctionManager() {
    }

    public static FunctionManager getInstance() {
        return INSTANCE;
    }

    public FunctionManager addFunction(Function function) {
        // A callback registered under an existing name replaces the old one. A null function
        // throws here when its name is read.
        functions.put(function.functionName, function);
        return this;
    }

    public void invokeFunction(String functionName) {
        Function function = functions.get(functionName);
        // When the name is missing, get returns null and instanceof is false, so nothing runs. A
        // callback that takes a parameter is also skipped by this overload.
        if (function instanceof FunctionNoParamNoResult) {
            ((FunctionNoParamNoResult) function).function();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void invokeFunction(String functionName, T param) {
        Function function = functions.get(functionName);
        // T is not checked at runtime; the cast only confirms the callback kind, so the argument
        // is passed through as given.
        if (function instanceof FunctionHasParamNoResult) {
            ((FunctionHasParamNoResult<T>) function).function(param);
        }
    }
}

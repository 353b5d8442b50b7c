// Stand-in for JudoNetworking's Request: one call of an API interface method, as the protocol
// controller and the transport see it.
package com.github.kubatatami.judonetworking;

import com.github.kubatatami.judonetworking.callbacks.Callback;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Request {

    private final Method method;

    private final Object[] args;

    Request(Method method, Object[] args) {
        this.method = method;
        this.args = args == null ? new Object[0] : args;
    }

    public String getName() {
        return method.getName();
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }

    /** The callback argument of an asynchronous call, or null. */
    public Callback<?> getCallback() {
        for (Object arg : args) {
            if (arg instanceof Callback) {
                return (Callback<?>) arg;
            }
        }
        return null;
    }

    /** The type the response is read into: the callback's type argument, else the return type. */
    public Type getReturnType() {
        Type[] types = method.getGenericParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (Callback.class.isAssignableFrom(method.getParameterTypes()[i])) {
                return types[i] instanceof ParameterizedType
                        ? ((ParameterizedType) types[i]).getActualTypeArguments()[0] : Object.class;
            }
        }
        return method.getGenericReturnType();
    }
}

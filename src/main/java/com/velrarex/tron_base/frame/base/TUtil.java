/*
 * Walks from the owner's runtime class up its superclasses. At the first parameterized superclass
 * whose argument at index is a concrete class, it returns a new instance made with that class's
 * no-argument constructor. For a screen extending BaseActivity<EmptyPresenter, EmptyModel>, index
 * 1 gives a new EmptyModel. A type variable at that position moves the search further up, and null
 * comes back when nothing is found.
 */
package com.velrarex.tron_base.frame.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Creates a screen's presenter and model from the type arguments of its base class. */
class TUtil {
    @SuppressWarnings("unchecked")
    static <T> T getT(Object owner, int index) {
        Class<?> c = owner.getClass();
        while (c != null) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > index && args[index] instanceof Class) {
                    try {
                        return (T) ((Class<?>) args[index]).getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        // A missing or inaccessible no-argument constructor ends in this unchecked
                        // exception.
                        throw new IllegalStateException(e);
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }
}

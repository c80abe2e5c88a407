/*
 * Reads one type argument of a class's direct generic superclass by reflection.
 */
package com.evnovik.opera.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericsUtils {

    /**
     * 取父类声明的第 index 个泛型参数, 如 Foo extends Bar&lt;Baz&gt; 取 0 得 Baz; 找不到返回 Object.class
     */
    public static Class getSuperClassGenricType(Class clazz, int index) {
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index < 0 || index >= params.length) {
            return Object.class;
        }
        // A parameterized argument returns its raw class, so Foo extends Bar<List<String>> gives
        // List; a type variable or wildcard falls through to Object.class.
        if (params[index] instanceof Class) {
            return (Class) params[index];
        }
        if (params[index] instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) params[index]).getRawType();
        }
        return Object.class;
    }
}

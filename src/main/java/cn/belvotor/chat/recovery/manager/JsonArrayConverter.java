/*
 * Converts between Java object arrays and JSON. toList turns each element into a JSON value
 * through JsonValueSerializer and returns them as a list. convert builds an array of the requested
 * class's component type from an org.json.JSONArray, converting each slot through
 * JsonValueConverter. canConvert accepts every array class.
 */
package cn.belvotor.chat.recovery.manager;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 数组类转换
 *
 */
public final class JsonArrayConverter implements JsonSerializer, JsonDeserializer {
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object toList(Object target) {
        Object[] objs = (Object[]) target;
        List list = new ArrayList();
        for (Object obj : objs) {
            list.add(JsonValueSerializer.toJsonValue(obj));
        }
        return list;
    }

    @Override
    public boolean canConvert(Class<?> cls) {
        return cls.isArray();
    }

    @Override
    public Object convert(Object jsonvalue, Type type) {
        // Exact class equality is required, so a JSONArray subclass, like any other value, yields
        // null.
        if (!jsonvalue.getClass().equals(org.json.JSONArray.class))
            return null;

        org.json.JSONArray jsonarray = (org.json.JSONArray) jsonvalue;
        // Array types with a generic component, such as T[], are rejected because no runtime
        // component class is available.
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        } else {
            Class cls = (Class) type;
            Class componentType = cls.getComponentType();
            int len = jsonarray.length();
            // The result has as many slots as jsonarray.length() returns, each converted to the
            // component type.
            Object result = Array.newInstance(componentType, len);
            for (int i = 0; i < len; ++i) {
                // opt(i) does not throw for an index within length, so every slot gets a converted
                // value.
                Object value = jsonarray.opt(i);
                Array.set(result, i, JsonValueConverter.convertValue(value, componentType));
            }
            return result;
        }
    }
}

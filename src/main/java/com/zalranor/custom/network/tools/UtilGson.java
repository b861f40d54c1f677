/*
 * Static helpers that turn JSON text into objects with Gson. parse first reads an envelope into
 * ApiResponse, then writes its data back to JSON and reads it again as the caller's class, or as a
 * list of it through ParameterizedTypeImpl. The fromJson overloads and listFromJson each convert
 * in one step.
 */
package com.zalranor.custom.network.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalranor.custom.network.ApiResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * json解析工具类
 */
public class UtilGson {

    private UtilGson() {

    }

    public static <T> ApiResponse parse(String json, Class<T> cla) {
        // Null, empty or whitespace-only input yields null rather than an empty response.
        if (json == null || json.trim().length() <= 0) {
            return null;
        }
        Gson gson = new Gson();

        // 转换成ApiResponse对象，获取信息、code等状态
        ApiResponse response =
                gson.fromJson(json, ApiResponse.class);
        // 解析data信息
        if (response != null && response.getData() != null && !response.getData().equals("")) {
            Object resultObject = null;
            // The first pass reads data without the caller's type, so it is serialised again here
            // to be re-read with the real element type.
            String dataJson = gson.toJson(response.getData());
            if (response.getData() instanceof List) {// 集合
                // The element type is only known at run time from cla, so the List<T> type is
                // built by hand.
                List<T> data = gson.fromJson(dataJson, new ParameterizedTypeImpl(List.class, new Type[]{cla}));
                resultObject = data;
            } else {// 单个对象
                String da = gson.toJson(response.getData());
                // A serialised length of 2 means an empty form such as {}, which leaves data as
                // null instead of an object with no fields set.
                if (da.length() > 2) {
                    resultObject = gson.fromJson(da, cla);
                } else {
                    response.setData(null);
                    return response;
                }
            }
            response.setData(resultObject);
        }
        return response;
    }


    public static <T> T fromJson(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * 将一个Object转换从一个类型到另一个类型
     */
    public static <T> T fromJson(Object object, Class<T> clazz) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        // The String and Class overload is the most specific match here, so this call does not
        // recurse.
        return fromJson(json, clazz);
    }

    /**
     * 将json字符串转换成类对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }


    /**
     * Minimal ParameterizedType for a top-level generic such as List<Foo>; a null argument array
     * becomes empty.
     */
    public static class ParameterizedTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            this.args = args != null ? args : new Type[0];
        }

        public Type[] getActualTypeArguments() {
            return args;
        }

        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    /**
     * 将json转为list
     */
    public static <T> List<T> listFromJson(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

}

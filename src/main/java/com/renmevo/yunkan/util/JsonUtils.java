package com.renmevo.yunkan.util;

import com.renmevo.yunkan.model.ResultEntity;

import java.util.List;

/**
 * JSON 转换。Works through GsonHolder; the ResultEntity variants read the server envelope
 * (IsSuccess, Msg, Data) the same way GsonHolder does everywhere else.
 */
public class JsonUtils {

    protected JsonUtils() {
    }

    public static String toJson(Object src) {
        return GsonHolder.toJson(src);
    }

    /**
     * 解析单个对象（无信封）
     */
    public static <T> T parseObject(String json, Class<T> cls) {
        return GsonHolder.fromJson(json, cls);
    }

    /**
     * 解析对象数组（无信封）；解析失败的部分被舍去
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        return GsonHolder.fromJsonArray(json, cls);
    }

    /**
     * 解析 Data 为单个对象的信封
     */
    public static <T> ResultEntity<T> parseResult(String json, Class<T> cls) {
        return GsonHolder.fromJsonResultEntity(json, cls);
    }

    public static <T> ResultEntity<T> fromJson(String json, Class<T> cls) {
        return parseResult(json, cls);
    }

    public static <T> ResultEntity<T> fromJsonObject(String json, Class<T> cls) {
        return parseResult(json, cls);
    }

    /**
     * 解析 Data 为数组的信封
     */
    public static <T> ResultEntity<List<T>> parseResultList(String json, Class<T> cls) {
        return GsonHolder.fromJsonResultEntityList(json, cls);
    }

    public static <T> ResultEntity<List<T>> fromJsonList(String json, Class<T> cls) {
        return parseResultList(json, cls);
    }
}

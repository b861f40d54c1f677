/*
 * Wraps one shared Gson instance in static helpers that bind JSON text or trees to a
 * caller-supplied class. They also unwrap several envelope shapes: code/result,
 * state/result/code/model, IsSuccess/Msg/Data/ErrorCode, and status/message/result. Most envelope
 * parsers create their result object first and then fill its fields one at a time inside a single
 * try. A failure part way therefore keeps the fields already set and leaves defaults for the rest.
 * Payloads are bound only when the envelope's success flag or code says so, except in
 * fromJsonResultEntityWithErrorCode. Only toJson and the fromJson overloads let Gson exceptions
 * reach the caller.
 */
package com.renmevo.yunkan.util;

import com.renmevo.yunkan.model.ResultEntity;
import com.renmevo.yunkan.model.ResultModel;
import com.renmevo.yunkan.model.beijing.BeiJingResultModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every string parser here trims surrounding whitespace first. Parse
 * errors become default results instead of exceptions, but a null json string still throws from
 * trim before any try.
 */
public class GsonHolder {
    /**
     * 共用的单例Gson对象
     */
    private static Gson gson = new Gson() ;

    /**
     * 由JSON字符串将数据绑定到对象的属性中
     *
     * @param json json字符串
     * @param cls  对象类型
     * @param <T>  指定要将json串绑定到的对象类型
     * @return 指定类型对象
     * @exception JsonIOException        读写json出错
     * @exception JsonSyntaxException    传入的不是json数据
     */
    public static <T> T fromJson(String json, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        // Unlike the envelope parsers, the string goes to Gson untrimmed and nothing is caught, so
        // malformed text throws JsonSyntaxException out to the caller.
        return gson.fromJson(json, cls);
    }

    /**
     * Tree overload of fromJson: the element is bound directly without being parsed again, and
     * binding errors propagate to the caller.
     */
    public static <T> T fromJson(JsonElement json, Class<T> cls)
            throws  JsonIOException, JsonSyntaxException {
        return gson.fromJson(json, cls);
    }

    /**
     * 将对象转化为json串
     *
     * @param src 要转化的对象
     * @return 转化后json串
     */
    public static String toJson(Object src) {
        return gson.toJson(src);
    }

    /**
     * 将json数组绑定到list中
     *
     * @param json    json数组字符串
     * @param cls     对象类型
     * @param <T>     指定要将json串绑定到的对象类型
     * @return List<T> 指定的列表
     *
     * @exception JsonIOException     读写json出错
     * @exception JsonSyntaxException 传入的不是json数据
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        json = json.trim();

        List<T> list = new ArrayList<>();

        //获取JsonArray对象
        try {
            // Input that is not an array fails getAsJsonArray and yields the empty list. An
            // element that fails to bind ends the loop, and the elements bound before it stay in
            // the returned list. Example: with cls Integer, [1,"x",3] returns [1].
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * 将json数组绑定到list中
     *
     * @param array   JsonArray对象
     * @param cls     对象类型
     * @param <T>     指定要将json串绑定到的对象类型
     * @return List<T> 指定的列表
     *
     * @exception JsonIOException     读写json出错
     * @exception JsonSyntaxException 传入的不是json数据
     */
    public static <T> List<T> fromJsonArray(JsonArray array, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        List<T> list = new ArrayList<>();

        try {
            // Keeps the same partial-list behaviour as the string overload; a null array fails at
            // the for-each and returns the empty list.
            for (JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Binds the result member only when the integer code is 1. Any other code, a missing or
     * non-numeric code, or unparsable input returns null. Example: {"code":1,"result":{...}} binds
     * the object, while {"code":0,"result":{...}} gives null.
     */
    public static <T> T fromJsonResult(String json, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        json = json.trim();
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            int code = jo.getAsJsonPrimitive("code").getAsInt();

            if (code == 1) {
                JsonElement elem = jo.get("result");
                return gson.fromJson(elem, cls);
            }

        } catch (Exception e) {
            //信息中没有返回值或者不符合规范的，不处理
        }
        return null;
    }

    /**
     * json解析为ResultModel类形式（含泛型）
     *
     * @param json 待解析json串
     * @param cls 指定类
     * @param <T> 泛型
     * @return 解析结果
     * @throws JsonIOException JsonIOException
     * @throws JsonSyntaxException JsonSyntaxException
     */
    public static <T> ResultModel<T> fromJsonResultModel(String json , Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        json = json.trim();
        // Fields are filled in the order state, result, code, model. A missing state throws at
        // once and leaves every field at its ResultModel default. A result that is an object or
        // array fails getAsJsonPrimitive and stops before code and model are set.
        ResultModel<T> r = new ResultModel();
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            JsonPrimitive state = jo.getAsJsonPrimitive("state");
            r.setState(state.getAsBoolean());

            if (jo.get("result") != null && !jo.get("result").isJsonNull()) {
                r.setResult(jo.getAsJsonPrimitive("result").getAsString());
            } else {
                r.setResult("");
            }

            if (jo.get("code") != null && !jo.get("code").isJsonNull()) {
                r.setCode(jo.getAsJsonPrimitive("code").getAsInt());
            } else {
                r.setCode(0);
            }

            // The model stays at its default when state is false, even if the JSON carries one.
            if (state.getAsBoolean()) {
                JsonElement elem = jo.get("model");
                r.setModel(gson.fromJson(elem, cls));

            }

        } catch (Exception e) {
            //信息中没有返回值或者不符合规范的，不处理
        }
        return r;
    }


    /**
     * json解析为ResultModel形式（含泛型List）
     *
     * @param json 待解析json串
     * @param cls 指定类
     * @param <T> 泛型
     * @return 解析结果
     * @throws JsonIOException JsonIOException
     * @throws JsonSyntaxException JsonSyntaxException
     */
    public static <T> ResultModel<List<T>> fromJsonResultT(String json , Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        json = json.trim();
        // Reads the same state/result envelope as fromJsonResultModel but never reads code, and
        // binds model as an array into a List.
        ResultModel<List<T>> r = new ResultModel<>();
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            JsonPrimitive state = jo.getAsJsonPrimitive("state");
            r.setState(state.getAsBoolean());

            // A missing or JSON null result gives an empty string.
            if (jo.get("result") != null && !jo.get("result").isJsonNull()) {
                r.setResult(jo.getAsJsonPrimitive("result").getAsString());
            } else {
                r.setResult("");
            }

            List<T> list = new ArrayList<>();
            if (state.getAsBoolean()) {
                // The list is set only after every element binds. A missing model, a non-array
                // model or one bad element therefore leaves model unset rather than partly filled,
                // and a false state leaves it unset too.
                JsonArray array = (JsonArray) jo.get("model");

                for (JsonElement elem : array) {
                    list.add(gson.fromJson(elem, cls));
                }
                r.setModel(list);

            }

        } catch (Exception e) {
            //信息中没有返回值或者不符合规范的，不处理
        }
        return r;
    }

    public static <T> ResultModel<T> fromJsonResultModelList(String json , Class<T> cls)
            throws JsonIOException,JsonSyntaxException {
        json = json.trim();
        // Here model is bound as one cls instance, not as a list. The result member is required: a
        // missing or JSON null result throws before the model line, so the model stays unset even
        // when state is true.
        ResultModel<T> r = new ResultModel<>();
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            JsonPrimitive state = jo.getAsJsonPrimitive("state");
            r.setState(state.getAsBoolean());
            JsonPrimitive result = jo.getAsJsonPrimitive("result");
            r.setResult(result.getAsString());
            // Model is bound only on success, as in fromJsonResultModel.
            if (state.getAsBoolean()) {
                r.setModel(gson.fromJson(jo.get("model"), cls));
            }

        } catch (Exception e) {
            //信息中没有返回值或者不符合规范的，不处理
        }
        return r;
    }

    /**
     * Unwraps a state/model envelope straight to a list. A true state with an array model gives
     * its bound elements, and anything else gives the empty list. As in fromJsonArray, a failing
     * element keeps the elements bound before it.
     */
    public static <T> List<T> fromJsonArrayResult(String json, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        json = json.trim();

        List<T> list = new ArrayList<>();

        //获取JsonArray对象
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            JsonPrimitive state = jo.getAsJsonPrimitive("state");

            if (state.getAsBoolean()) {
                JsonArray array = (JsonArray) jo.get("model");

                for (JsonElement elem : array) {
                    list.add(gson.fromJson(elem, cls));
                }
            }

        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Follows the same flow as fromJsonResultModel for the capitalised keys. A missing IsSuccess
     * leaves all defaults, a missing or JSON null Msg becomes an empty string, and Data is bound
     * only when IsSuccess is true.
     */
    public static <T> ResultEntity<T> fromJsonResultEntity(String json, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        json = json.trim();
        ResultEntity<T> r = new ResultEntity<>();
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            JsonPrimitive jpSuccess = jo.getAsJsonPrimitive("IsSuccess");
            r.setSuccess(jpSuccess.getAsBoolean());

            if (jo.get("Msg") != null && !jo.get("Msg").isJsonNull()) {
                r.setMsg(jo.getAsJsonPrimitive("Msg").getAsString());
            } else {
                r.setMsg("");
            }

            if (jpSuccess.getAsBoolean()) {
                JsonElement elem = jo.get("Data");
                r.setData(gson.fromJson(elem, cls));

            }

        } catch (Exception e) {
            //信息中没有返回值或者不符合规范的，不处理
        }
        return r;
    }

    /**
     * Binds Data whenever it is present and not JSON null, whatever IsSuccess says. ErrorCode is
     * copied only when present, so an absent one keeps the ResultEntity default. A non-numeric
     * ErrorCode throws into the catch after Data is already set.
     */
    public static <T> ResultEntity<T> fromJsonResultEntityWithErrorCode(String json, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        json = json.trim();
        ResultEntity<T> r = new ResultEntity<>();
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            JsonPrimitive jpSuccess = jo.getAsJsonPrimitive("IsSuccess");
            r.setSuccess(jpSuccess.getAsBoolean());

            if (jo.get("Msg") != null && !jo.get("Msg").isJsonNull()) {
                r.setMsg(jo.getAsJsonPrimitive("Msg").getAsString());
            } else {
                r.setMsg("");
            }

            if (jo.get("Data") != null && !jo.get("Data").isJsonNull()) {
                r.setData(gson.fromJson(jo.get("Data"), cls));

            }


            if (jo.get("ErrorCode") != null && !jo.get("ErrorCode").isJsonNull()) {
                r.setErrorCode(jo.getAsJsonPrimitive("ErrorCode").getAsInt());
            }


        } catch (Exception e) {
            //信息中没有返回值或者不符合规范的，不处理
        }
        return r;
    }


    public static <T> ResultEntity<List<T>> fromJsonResultEntityList(String json , Class<T> cls)
            throws JsonIOException, JsonSyntaxException {

        ResultEntity<List<T>> r = new ResultEntity<>();

        json = json.trim();
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            JsonPrimitive jpSuccess = jo.getAsJsonPrimitive("IsSuccess");
            r.setSuccess(jpSuccess.getAsBoolean());

            if (jo.get("Msg") != null && !jo.get("Msg").isJsonNull()) {
                r.setMsg(jo.getAsJsonPrimitive("Msg").getAsString());
            } else {
                r.setMsg("");
            }

            List<T> list = new ArrayList<>();
            // On success, a JSON null Data gives an empty list, while a missing Data throws at
            // isJsonNull and leaves data unset. As in fromJsonResultT, one bad element leaves data
            // unset rather than partial, and a false IsSuccess leaves it unset too.
            if (jpSuccess.getAsBoolean()) {
                if (!jo.get("Data").isJsonNull()) {
                    JsonArray array = (JsonArray) jo.get("Data");

                    for (JsonElement elem : array) {
                        list.add(gson.fromJson(elem, cls));
                    }
                }

                r.setData(list);

            }

        } catch (Exception e) {
            //信息中没有返回值或者不符合规范的，不处理
        }
        return r;
    }


    /**
     * Behaves exactly like fromJsonArray(JsonArray, Class): a failing element keeps the earlier
     * ones, and a null array gives the empty list.
     */
    public static <T> List<T> fromJsonArrayResult(JsonArray array, Class<T> cls)
            throws JsonIOException, JsonSyntaxException {
        List<T> list = new ArrayList<>();

        try {
            for (JsonElement elem : array) {
                list.add(gson.fromJson(elem, cls));
            }
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * json解析为BeiJingResultModel类形式（含泛型）
     *
     * @param json 待解析json串
     * @param cls 指定类
     * @param <T> 泛型
     * @return 解析结果
     * @throws JsonIOException JsonIOException
     * @throws JsonSyntaxException JsonSyntaxException
     */
    public static <T> BeiJingResultModel<T> fromJsonResultBeiJing(String json , Class<T> cls)
            throws JsonIOException,JsonSyntaxException {
        json = json.trim();
        BeiJingResultModel<T> r = new BeiJingResultModel();
        // The message starts as an empty string so it is never null. A missing or JSON null
        // message keeps that value, and the catch overwrites it.
        r.setMessage("");
        try {
            JsonObject jo = new JsonParser().parse(json).getAsJsonObject();

            JsonPrimitive status = jo.getAsJsonPrimitive("status");
            r.setStatus(status.getAsBoolean());

            if (jo.get("message") != null && !jo.get("message").isJsonNull()) {
                r.setMessage(jo.getAsJsonPrimitive("message").getAsString());
            }

            // The result is bound only when status is true. A missing status throws before
            // setStatus and ends in the catch with the data-error message.
            if (status.getAsBoolean()) {
                JsonElement elem = jo.get("result");
                r.setResult(gson.fromJson(elem, cls));

            }

        } catch (Exception e) {
            // The error message carries the whole trimmed input.
            r.setMessage("数据错误::" + json);
        }
        return r;
    }

}

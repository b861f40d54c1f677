/*
 * Holds public static settings: the license file name in assets, the license ID, API key and
 * secret key, a group ID, and the key names under which access token details are saved.
 */
package com.renmevo.yunkan.aip;

public class Config {
    public static String licenseFileName = "idl-license.face-android"; // assets目录下License文件名
    public static String licenseID = "YOUR_LICENSE_ID"; // 序列号key,请对应自已申请的序列号
    public static String apiKey ="YOUR_API_KEY";   // APIKey 请替换为你应用的Key
    public static String secretKey ="YOUR_SECRET_KEY";// SecretKey 为App的Secret ID
    public static String groupID = "20210409";

    // 保存Access相关信息
    public static String KEY_ACCESS_TOKEN = "key_access_token";
    public static String KEY_EXPIRES_IN = "key_expires_in";
    public static String KEY_TIME_MILLIS = "key_time_millis";


}

/*
 * Holds a face-service access token and its lifetime in seconds, which is 0 when the reply has no
 * expires_in.
 */
package com.renmevo.yunkan.aip.model;

/**
 * 人脸服务的访问令牌及其有效期（秒）。
 */
public class AccessToken {

    private final String accessToken;
    private final int expiresIn;

    public AccessToken(String accessToken, int expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}

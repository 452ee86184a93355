/*
 * Holds the values a calling application passes in, as one object shared across the process. Code
 * reads and writes its fields through getInstance and plain getters and setters. getInstance
 * creates the object lazily under the class lock, so callers that race on first use still get the
 * same one. A new object starts with every string null and expiresIn at 0, so anything read before
 * it is set gives those defaults.
 */
package com.elneria.common.bean.dynamic;

/**
 * 第三方应用调起本应用时的参数（授权 auth 或称重 weight），进程内单例
 */
public class ThirdPartyModel {
    /**
     * Set to null to forget the caller once its request is answered; getInstance makes a new one.
     */
    public static ThirdPartyModel instance;

    private String type;
    private String clientId;
    private String accessToken;
    private String clientSchema;
    private String tId;
    private String clientSecret;
    private String scope;
    private String clientName;
    private String clientIconUrl;
    private String refreshToken;
    private long expiresIn;
    private String tokenType;

    /**
     * Private so that getInstance is the only way to build one.
     */
    private ThirdPartyModel() {
    }

    public static synchronized ThirdPartyModel getInstance() {
        // True at first use and again after instance is cleared; a fresh object with empty fields
        // is made then, and otherwise the same object comes back.
        if (instance == null) {
            instance = new ThirdPartyModel();
        }
        return instance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getClientSchema() {
        return clientSchema;
    }

    public void setClientSchema(String clientSchema) {
        this.clientSchema = clientSchema;
    }

    public String gettId() {
        return tId;
    }

    /**
     * Kept as given, with no check for null or empty.
     */
    public void settId(String tId) {
        this.tId = tId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientIconUrl() {
        return clientIconUrl;
    }

    public void setClientIconUrl(String clientIconUrl) {
        this.clientIconUrl = clientIconUrl;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * Stored as given, with no check on sign or range; it stays 0 until set.
     */
    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}

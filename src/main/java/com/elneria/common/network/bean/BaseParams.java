/*
 * Holds the common fields of a request, all set once through the constructor in field order,
 * together with a baseReqData string that callers fill in and read back later.
 */
package com.elneria.common.network.bean;

/**
 * 每个请求的公共参数；其 JSON 作为 reqData 一起发送
 */
public class BaseParams {
    private String method;
    private String appver;
    private String timestamp;
    private String sign;
    private String lang;
    private String timezone;
    private String push_token;
    private String device_mac;
    private String device_id;
    private String os;
    private String version;
    private String req;
    /**
     * The JSON of the fields above; transient so it is not part of that JSON.
     */
    private transient String baseReqData;

    /**
     * Each argument is stored in the field of the same name, so the parameter order must match the
     * field order exactly when callers pass positional strings.
     */
    public BaseParams(String method, String appver, String timestamp, String sign, String lang, String timezone,
                      String push_token, String device_mac, String device_id, String os, String version, String req) {
        this.method = method;
        this.appver = appver;
        this.timestamp = timestamp;
        this.sign = sign;
        this.lang = lang;
        this.timezone = timezone;
        this.push_token = push_token;
        this.device_mac = device_mac;
        this.device_id = device_id;
        this.os = os;
        this.version = version;
        this.req = req;
    }

    /**
     * Returns null until setBaseReqData has been called; nothing in this class computes the value
     * itself.
     */
    public String getBaseReqData() {
        return baseReqData;
    }

    public void setBaseReqData(String baseReqData) {
        this.baseReqData = baseReqData;
    }
}

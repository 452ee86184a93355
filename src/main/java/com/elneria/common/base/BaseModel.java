/*
 * Holds the code, message and payload of one server answer in public fields with matching
 * accessors. Being Serializable, an instance can be written only when its payload type is
 * serializable too.
 */
package com.elneria.common.base;

import java.io.Serializable;

/**
 * 接口返回的外层：code 200 或 0 为成功，msg 为提示，resp（BPG 服务为 data）为数据
 *
 * @param <T> resp 的类型
 */
public class BaseModel<T> implements Serializable {
    /**
     * A fixed version id keeps serialized answers readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    public int code;
    public String msg;
    public T resp;
    /**
     * The BPG service answers with data instead of resp.
     */
    public T data;

    /**
     * The empty constructor lets JSON libraries create the object before filling its fields.
     */
    public BaseModel() {
    }

    public BaseModel(int code, String msg, T resp) {
        this.code = code;
        this.msg = msg;
        this.resp = resp;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResp() {
        return resp;
    }

    public void setResp(T resp) {
        this.resp = resp;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

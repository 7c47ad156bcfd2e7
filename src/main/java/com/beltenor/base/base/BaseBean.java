/*
 * Gson fills the private fields by name, and there are no setters. Fields that a given API leaves
 * out keep Java defaults: 0, false or null.
 */
package com.beltenor.base.base;

/**
 * Common answer of the cloud. The account API fills statusCode and message, the gateway and the
 * legacy API fill code, success and msg.
 */
public class BaseBean<T> {
    private int code;
    private int statusCode;
    private boolean success;
    private String msg;
    private String message;
    /**
     * Because ApiRequest uses the raw type, Gson fills data in generic form: JSON objects become
     * maps and numbers become doubles.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}

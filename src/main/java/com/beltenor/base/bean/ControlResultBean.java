/*
 * Gson fills cmdStatus and msg, which are read-only afterwards and null when the answer omits
 * them.
 */
package com.beltenor.base.bean;

/**
 * State of a control task: initialized, running, completed or failed.
 */
public class ControlResultBean {
    private String cmdStatus;
    private String msg;

    public String getCmdStatus() {
        return cmdStatus;
    }

    public String getMsg() {
        return msg;
    }
}

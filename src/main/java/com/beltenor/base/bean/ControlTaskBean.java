/*
 * Gson fills taskId; it stays null when the answer has none.
 */
package com.beltenor.base.bean;

/**
 * Answer to a control command: the task to poll.
 */
public class ControlTaskBean {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}

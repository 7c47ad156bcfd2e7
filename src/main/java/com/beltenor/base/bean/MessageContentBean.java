/*
 * Gson fills the fields by name, and only readStatus can change afterwards, so the read state can
 * be updated in place after parsing. The timestamps stay as the text the cloud sent.
 */
package com.beltenor.base.bean;

/**
 * One message. readStatus is kept as text ("0"/"1", or "0.0"/"1.0" when the number went through
 * a plain Gson round trip).
 */
public class MessageContentBean {
    private String id;
    private String summary;
    private String content;
    private String createdAt;
    private String updatedAt;
    private String readStatus;

    public String getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }
}

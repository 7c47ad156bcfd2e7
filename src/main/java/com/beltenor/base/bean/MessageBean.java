/*
 * content is null, not an empty list, when the answer omits it.
 */
package com.beltenor.base.bean;

import java.util.List;

/**
 * One page of messages.
 */
public class MessageBean {
    private List<MessageContentBean> content;

    public List<MessageContentBean> getContent() {
        return content;
    }
}

/*
 * Gson fills the four fields from the account answer. None has a setter, and each is null when the
 * answer omits it.
 */
package com.beltenor.base.bean;

/**
 * The signed-in account.
 */
public class UserInfo {
    private String userId;
    private String openId;
    private String telephone;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserName() {
        return userName;
    }
}

/*
 * Event carrying two strings, a code and a transaction, set once at construction and read through
 * getters; toString prints both under mCode and mTransaction.
 */
package com.ellerio.xiaokanban.event;

/**
 * 微信信息加载事件
 */
public class WeChatInfoLoadEvent {
    private String code;

    private String transaction;

    public WeChatInfoLoadEvent(String code, String transaction) {
        this.code = code;
        this.transaction = transaction;
    }

    @Override
    public String toString() {
        return "WeChatInfoLoadEvent(" +
                "mCode=" + getCode() +
                ", mTransaction=" + getTransaction() +
                ')';
    }

    public String getCode() {
        return code;
    }

    public String getTransaction() {
        return transaction;
    }
}

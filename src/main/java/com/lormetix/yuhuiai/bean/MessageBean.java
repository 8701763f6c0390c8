package com.lormetix.yuhuiai.bean;

/**
 * One chat message; type TestAdapter.MESSAGE_LEFT is shown on the left.
 */
public class MessageBean {
    private String msg;
    private int type;

    public MessageBean(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }
}

package com.renletro.youshidao.bean;

/**
 * One message of a private-letter conversation. msgType is true for a message from the other
 * user (shown on the left), false for one the user sent.
 */
public class ChatMsg {
    private int from_uid;
    private String time;
    private String content;
    private String name;
    private String head;
    private boolean msgType;

    public ChatMsg(int from_uid, String time, String content, String name) {
        this.from_uid = from_uid;
        this.time = time;
        this.content = content;
        this.name = name;
    }

    public int getFrom_uid() {
        return from_uid;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public boolean getMsgType() {
        return msgType;
    }

    public void setMsgType(boolean msgType) {
        this.msgType = msgType;
    }
}

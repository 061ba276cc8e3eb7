package com.lanlador.im.module.request;

/**
 * A chat body that lets a request through: cmd says which (friend or group), from is the one who
 * accepts, to the one who asked.
 */
public class VerifyingPassFriendRequest {
    private int chatType;
    private String from;
    private String to;
    private int cmd;
    private int msgType;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}

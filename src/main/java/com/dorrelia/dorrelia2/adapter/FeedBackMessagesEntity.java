/*
 * Holds a single integer message type with a plain getter and setter.
 */
package com.dorrelia.dorrelia2.adapter;

public class FeedBackMessagesEntity {

    private int MsgType;

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }
}

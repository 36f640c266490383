/*
 * Holds a generic device message received as 'mac;type;content;timestamp'; splitMessage splits it
 * into the fields behind the four getters, and content is kept as the raw string.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;

public class EquMessage extends PushMessage {
    String macId;

    int equType;
    String content;

    long timeStamp;

    public EquMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        // A content that itself contains ';' would move the timestamp out of index 3, so content
        // must be free of the separator.
        String[] msgArray = splitMessage(receiveMsg);
        macId = msgArray[0];
        equType = Integer.parseInt(msgArray[1]);
        content = msgArray[2];
        timeStamp = Long.parseLong(msgArray[3]);
    }

    @Override
    public byte[] buildMsg() {
        return new byte[0];
    }

    /**
     * get 转发该消息的设备Mac地址
     */
    public String getMacId() {
        return macId;
    }

    /**
     * get 设备类型
     */
    public int getEquType() {
        return equType;
    }

    /**
     * get 原始消息内容
     */
    public String getContent() {
        return content;
    }

    /**
     * get 时间戳
     */
    public long getTimeStamp() {
        return timeStamp;
    }

}

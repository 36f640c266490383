/*
 * Holds a system notice as 'timeStamp;title;msg'; analysz reads it from received bytes or the
 * value constructor supplies it, and buildMsg writes it back in that order.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;

/**
 * 系统消息
 */
public class SysMessage extends PushMessage {

    private long timeStamp;
    private String title;
    private String msg;

    public SysMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    public SysMessage(long timeStamp, String title, String msg) {
        this.timeStamp = timeStamp;
        this.title = title;
        this.msg = msg;
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        // split drops trailing empty fields, so an empty msg leaves strArr[2] out of range and
        // parsing fails; a ';' inside title or msg shifts or truncates the text.
        String[] strArr = splitMessage(receiveMsg);

        this.timeStamp = Long.parseLong(strArr[0]);
        this.title = strArr[1];
        this.msg = strArr[2];
    }

    @Override
    public byte[] buildMsg() {
        StringBuilder sbMsg = new StringBuilder();
        sbMsg.append(this.timeStamp)
                .append(Separator)
                .append(this.title)
                .append(Separator)
                .append(this.msg);
        return sbMsg.toString().getBytes();
    }

    /**
     * get时间戳
     */
    public long getTimeStamp() {
        return timeStamp;
    }


    /**
     * get标题
     */
    public String getTitle() {
        return title;
    }


    /**
     * get系统消息内容
     */
    public String getMsg() {
        return msg;
    }

}

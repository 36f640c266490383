/*
 * Holds an organisation notice with messageId, title, content and timeStamp, exchanged as JSON. It
 * can be built from raw bytes through the PushMessage constructor, from a JSON string, or from
 * values. It also has setters, so fields may change before buildMsg serializes them.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSONObject;

public class OrgMessage extends PushMessage {
    int messageId;
    String title;
    String content;
    long timeStamp;

    public OrgMessage(byte[] raw) throws CellsysAnalysisException {
        super(raw);
    }

    public OrgMessage(String jsonString) {
        // This path skips the PushMessage(byte[]) constructor, so whatever exception parsing
        // throws is not wrapped in CellsysAnalysisException; its key reading duplicates analysz,
        // and both must change together.
        JSONObject jsonObject = JSONObject.parseObject(jsonString);

        messageId = FastJsonUtil.getInteger(jsonObject, "messageId");
        title = FastJsonUtil.getString(jsonObject, "title");
        content = FastJsonUtil.getString(jsonObject, "content");
        timeStamp = FastJsonUtil.getLong(jsonObject, "timeStamp");
    }

    /**
     * Arguments are stored as given, with no validation.
     */
    public OrgMessage(int messageId, String title, String content, long timeStamp) {
        this.messageId = messageId;
        this.timeStamp = timeStamp;
        this.title = title;
        this.content = content;
    }

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {

        // Decoding uses the default charset, the same one that getBytes() in buildMsg uses for
        // encoding.
        String jsonString = new String(receiveMsg);
        JSONObject jsonObject = JSONObject.parseObject(jsonString);

        messageId = FastJsonUtil.getInteger(jsonObject, "messageId");
        title = FastJsonUtil.getString(jsonObject, "title");
        content = FastJsonUtil.getString(jsonObject, "content");
        timeStamp = FastJsonUtil.getLong(jsonObject, "timeStamp");
    }

    @Override
    public byte[] buildMsg() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("messageId", this.messageId);
        jsonObject.put("title", this.title);
        jsonObject.put("content", this.content);
        jsonObject.put("timeStamp", this.timeStamp);
        return jsonObject.toJSONString().getBytes();
    }


    /**
     * get消息id
     */
    public int getMessageId() {
        return messageId;
    }

    /**
     * Setters change only the fields; the bytes come from buildMsg at the time it is called.
     */
    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    /**
     * get组织消息标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * get详细消息内容
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * get时间戳
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

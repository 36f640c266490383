/*
 * Carries the reply to a pass-through message as JSON with content, senderId, commandId and
 * timeStamp. It is created either from field values, for sending via buildMsg, or from received
 * bytes, which the PushMessage constructor passes to analysz. commandId links the reply to the
 * command it answers.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSONObject;

//透传消息的回复
public class ManagerChatReplyTransferMessage extends PushMessage {

    String content;

    int senderId;
    int commandId;

    long timeStamp;

    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        JSONObject jsonObject = JSONObject.parseObject(new String(receiveMsg));
        this.content = FastJsonUtil.getString(jsonObject, "content");
        this.senderId = FastJsonUtil.getInteger(jsonObject, "senderId");
        this.commandId = FastJsonUtil.getInteger(jsonObject, "commandId");
        // timeStamp is read as a long, matching the long that buildMsg writes.
        this.timeStamp = FastJsonUtil.getLong(jsonObject, "timeStamp");

    }

    /**
     * @param senderId  发送人id
     * @param commandId 消息对应的commandId
     */
    public ManagerChatReplyTransferMessage(String content, int senderId, int commandId, long timeStamp) {
        // This constructor uses the package-private no-argument PushMessage constructor, so
        // nothing is parsed and no CellsysAnalysisException can arise here.
        this.commandId = commandId;
        this.content = content;
        this.senderId = senderId;
        this.timeStamp = timeStamp;
    }

    public ManagerChatReplyTransferMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    @Override
    public byte[] buildMsg() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", this.content);
        jsonObject.put("senderId", this.senderId);
        jsonObject.put("commandId", this.commandId);
        jsonObject.put("timeStamp", this.timeStamp);
        return jsonObject.toJSONString().getBytes();
    }
}

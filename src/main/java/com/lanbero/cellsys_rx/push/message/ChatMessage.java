/*
 * Represents a chat message for a one-to-one or group conversation, encoded as a flat JSON object
 * with seven keys. Outgoing messages are built from a sender plus either a member or a group, then
 * turned into bytes with buildMsg. Incoming bytes go through the PushMessage constructor, which
 * calls analysz to fill the same fields from the same keys. conversationType records which of the
 * two sources filled conversationId and conversationName, so a reader must check it before
 * interpreting those two fields.
 */
package com.lanbero.cellsys_rx.push.message;

import com.lanbero.cellsys_rx.core.CellsysGroup;
import com.lanbero.cellsys_rx.core.CellsysMember;
import com.lanbero.cellsys_rx.core.CellsysUser;
import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSONObject;

public class ChatMessage extends PushMessage {
    /**
     * These are the values for msgType, and the type decides how content is read: for voice it
     * holds a UUID and for an image a path, as the constructors' docs state.
     */
    public static final int MSG_TYPE_TEXT = 0;                //文本
    public static final int MSG_TYPE_VOICE = 1;               //语音
    public static final int MSG_TYPE_COORDINATES = 2;         //坐标
    public static final int MSG_TYPE_IMAGE = 3;               //图片
    public static final int MSG_TYPE_LANBERO_MSG = 4;         //欣云短信
    /**
     * These are the values for conversationType; each building constructor sets one of them, while
     * analysz takes whatever number the sender wrote.
     */
    public static final int CONVERSATION_TYPE_SINGLE = 0;     //私聊
    public static final int CONVERSATION_TYPE_GROUP = 1;      //群聊

    public String content;
    public int conversationId;
    public String conversationName;
    public int conversationType;
    public int msgType;
    public int senderId;
    public String senderName;

    public ChatMessage() {
    }

    /**
     * Parses incoming bytes; any failure inside analysz reaches the caller as
     * CellsysAnalysisException.
     */
    public ChatMessage(byte[] receiveMsg) throws CellsysAnalysisException {
        super(receiveMsg);
    }

    /**
     * 构造单人聊天消息
     *
     * @param sender   发送人
     * @param receiver 收信人
     * @param content  原始文字消息，如用语音消息请传UUID。如用图片消息请传path
     * @param msgType  消息类型
     */
    public ChatMessage(CellsysUser sender, CellsysMember receiver, String content, int msgType) {
        this.content = content;
        this.msgType = msgType;
        // For a private chat the conversation is keyed by the receiver's user_id rather than a
        // group id, so conversationType is what tells the two kinds of id apart.
        this.conversationId = receiver.getUser_id();
        this.conversationName = receiver.getRealname();
        this.conversationType = CONVERSATION_TYPE_SINGLE;
        this.senderId = sender.getId();
        this.senderName = sender.getRealname();
    }

    /**
     * 构造群聊聊天消息
     *
     * @param sender        发送人
     * @param cellsysGroup 群聊
     * @param content       原始文字消息，如用语音消息请传UUID。如用图片消息请传path
     * @param msgType       消息类型
     */
    public ChatMessage(CellsysUser sender, CellsysGroup cellsysGroup, String content, int msgType) {
        this.content = content;
        this.msgType = msgType;
        this.conversationId = cellsysGroup.getId();
        this.conversationName = cellsysGroup.getName();
        this.conversationType = CONVERSATION_TYPE_GROUP;
        this.senderId = sender.getId();
        this.senderName = sender.getRealname();
    }


    @Override
    protected void analysz(byte[] receiveMsg) throws Exception {
        // Bytes are decoded with the platform default charset, matching getBytes() in buildMsg on
        // the same platform; the keys read here must stay identical to those written there.
        JSONObject jsonObject = JSONObject.parseObject(new String(receiveMsg));
        this.content = FastJsonUtil.getString(jsonObject, "content");
        this.conversationId = FastJsonUtil.getInteger(jsonObject, "conversationId");
        this.conversationName = FastJsonUtil.getString(jsonObject, "conversationName");
        this.conversationType = FastJsonUtil.getInteger(jsonObject, "conversationType");
        this.msgType = FastJsonUtil.getInteger(jsonObject, "msgType");
        this.senderId = FastJsonUtil.getInteger(jsonObject, "senderId");
        this.senderName = FastJsonUtil.getString(jsonObject, "senderName");
    }

    @Override
    public byte[] buildMsg() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", this.content);
        jsonObject.put("conversationId", this.conversationId);
        jsonObject.put("conversationName", this.conversationName);
        jsonObject.put("conversationType", this.conversationType);
        jsonObject.put("msgType", this.msgType);
        jsonObject.put("senderId", this.senderId);
        jsonObject.put("senderName", this.senderName);
        // For a group text message this yields an object with conversationType 1 and msgType 0,
        // whose fields analysz reads back by the same keys.
        return jsonObject.toJSONString().getBytes();
    }

    /**
     * get原始文字消息，如用语音消息请传UUID。如用图片消息请传path
     */
    public String getContent() {
        return content;
    }

    /**
     * get如conversationType=0则为收信人的id，conversationType=1则为群组的id
     */
    public int getConversationId() {
        return conversationId;
    }

    /**
     * get如conversationType=0则为收信人姓名，conversationType=1则为群组名称
     */
    public String getConversationName() {
        return conversationName;
    }

    /**
     * get会话类型(单人：0，群组：1)
     */
    public int getConversationType() {
        return conversationType;
    }

    /**
     * get消息类型(文本：0，语音：1，坐标：2，图片：3，欣云短信：4)
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * get发送人id
     */
    public int getSenderId() {
        return senderId;
    }

    /**
     * get发送人姓名
     */
    public String getSenderName() {
        return senderName;
    }
}

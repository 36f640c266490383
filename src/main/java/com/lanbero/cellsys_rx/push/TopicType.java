/*
 * Kinds of push topics, each carrying its topic string. PushClientManager groups the kinds into
 * four brokers, so kinds on the same broker share one client.
 */
package com.lanbero.cellsys_rx.push;

public enum TopicType {
    SysMsg("cellsys/sys"),OrgMsg("orgMessage"),AppMsg("cellsys/app"),ChatSingle("chat/msg/single"),ChatHumid(""),
    ChatGroup("chat/msg/group"),MapLoc("loc"),MapFence("fence"),MapFenceR("fenceR"),DriftBall("PLQ")
    ,ManagerChatTransfer("chat/portal/single"),ManagetChatReplyTransfer("chat/replyPortal/single")
    ,Sos("/equ/sos/"),DeviceDetail("");
    private String topic;
    TopicType(String topic) {
        this.topic = topic;
    }
    public String getTopic(){
        return  topic;
    }
}

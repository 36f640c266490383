package com.lanbero.cellsys_rx.push;

import com.lanbero.cellsys_rx.push.message.PushMessage;

/**
 * 订阅后接收推送消息的监听器
 */
public interface PushMsgListener<T extends PushMessage> {
    /**
     * 收到消息
     *
     * @param receivePushMessage T extends PushMessage 消息解析后转换的对象
     */
    void onReceive(T receivePushMessage);
}

package com.lanbero.cellsys_rx.push;

import com.lanbero.cellsys_rx.push.message.PushMessage;
import com.lanbero.cellsys_rx.push.topic.PushTopic;

/**
 * Instances are created and cached by PushClientManager, one per CellsysPush server configuration.
 */
abstract class PushClient {

    /**
     * Broker this client was created for; several topic types share one broker and therefore one
     * client.
     */
    protected BrokerType brokerType;
    PushClientType pushClientType;


    /**
     * Both types are fixed at construction.
     */
    public PushClient(PushClientType pushClientType,BrokerType brokerType) {
        this.pushClientType = pushClientType;
        this.brokerType = brokerType;
    }
    /**
     * 订阅
     * @param pushTopic
     * @param pushMsgListener
     * @param pushCallBack
     */
    public abstract void subcrise(PushTopic pushTopic, PushMsgListener pushMsgListener, PushCallBack pushCallBack);

    /**
     * 取消订阅
     * @param pushTopic
     * @param pushCallBack
     */
    public abstract void unSubcrise(PushTopic pushTopic, PushCallBack pushCallBack);

    /**
     * 消息发布
     * @param pushTopic
     * @param pushMessage
     * @param pushCallBack
     */
    public abstract void publish(PushTopic pushTopic, PushMessage pushMessage, PushCallBack pushCallBack);



    /**
     * 退出
     */
    public abstract void release();

    /**
     * 重连
     */
    public abstract void reconnect();
}

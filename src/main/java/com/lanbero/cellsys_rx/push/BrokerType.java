package com.lanbero.cellsys_rx.push;

/**
 * cellsys服务推送地址类型
 * SystemBroker:系统消息推送服务地址
 * LocationBroker:定位消息(地图定位、围栏等)推送
 * ChatBroker:聊天消息推送
 * EquBroker:设备消息推送，主要用于sos和设备详情等topic订阅
 */
public enum BrokerType {
    /**
     * Each constant needs a branch in PushClientManager.getQueryType, or loading fails with error
     * 40.
     */
    SystemBroker, ChatBroker, LocationBroker, EquBroker;
}

/*
 * Wraps a caller-supplied topic name unchanged, typed as DeviceDetail, with no format check.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 设备数据主题
 */

public class DeviceDetailTopic extends PushTopic {


    DeviceDetailTopic(String topicName) {
        super(TopicType.DeviceDetail);
        super.topicName = topicName;
    }


}

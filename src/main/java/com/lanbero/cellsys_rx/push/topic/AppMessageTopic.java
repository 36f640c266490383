/*
 * Tags a topic as AppMsg type; TopicFacts.buildAppMessageTopic supplies its name.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 人员消息主题
 */

public class AppMessageTopic extends PushTopic {

    AppMessageTopic() {
        super(TopicType.AppMsg);
    }

}

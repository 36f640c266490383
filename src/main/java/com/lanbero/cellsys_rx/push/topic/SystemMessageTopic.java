/*
 * Tags a topic as SysMsg type; TopicFacts names it with that type's base topic.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 系统公告消息主题
 */

public class SystemMessageTopic extends PushTopic {

    SystemMessageTopic() {
        super(TopicType.SysMsg);
    }

}

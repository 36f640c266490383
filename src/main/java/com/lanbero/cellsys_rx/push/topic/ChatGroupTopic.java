/*
 * Tags a topic as ChatGroup type; TopicFacts builds its name per group.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 群聊通道
 */

public class ChatGroupTopic extends PushTopic {

    ChatGroupTopic() {
        super(TopicType.ChatGroup);
    }

}

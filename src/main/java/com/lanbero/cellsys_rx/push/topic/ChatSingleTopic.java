/*
 * Tags a topic as ChatSingle type; TopicFacts builds its name per user.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 单聊通道
 */

public class ChatSingleTopic extends PushTopic {

    ChatSingleTopic() {
        super(TopicType.ChatSingle);
    }

}

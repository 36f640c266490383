/*
 * Tags a topic as ChatHumid type; TopicFacts names it with a beacon segment.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 广播通道
 */

public class HumidTopic extends PushTopic {

    HumidTopic() {
        super(TopicType.ChatHumid);
    }

}

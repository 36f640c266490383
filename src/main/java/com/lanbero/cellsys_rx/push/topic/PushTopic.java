/*
 * Holds the type and name that every push topic carries; the constructor sets only the type, so
 * the name stays null until a subclass or TopicFacts assigns it.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 推送通道
 */

public abstract class PushTopic {


    protected String topicName;
    protected TopicType topicType;

    PushTopic(TopicType topicType) {
        this.topicType = topicType;
    }


    public TopicType getTopicType() {
        return topicType;
    }

    public String getTopicName() {
        return topicName;
    }

}

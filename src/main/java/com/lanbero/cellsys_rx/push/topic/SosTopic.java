/*
 * Tags a topic as Sos type; TopicFacts names it per org.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * SOS通道
 */

public class SosTopic extends PushTopic {

    SosTopic() {
        super(TopicType.Sos);
    }

}

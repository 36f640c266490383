/*
 * Builds drift-ball topic names from the DriftBall type's base topic: the no-argument form appends
 * "/+", the other appends "/" and a MAC id.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 漂流瓶通道
 */

public class DriftBallTopic extends PushTopic{

    public DriftBallTopic(){
        super(TopicType.DriftBall);
        super.topicName = topicType.getTopic() + "/+";
    }

    public DriftBallTopic(String macId){
        super(TopicType.DriftBall);
        super.topicName = topicType.getTopic() + "/" + macId;
    }
}

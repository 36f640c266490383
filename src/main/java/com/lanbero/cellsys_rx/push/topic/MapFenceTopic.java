/*
 * Tags a topic as MapFence type; TopicFacts names it by org and fence.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 地图围栏通道
 */

public class MapFenceTopic extends PushTopic {

    MapFenceTopic() {
        super(TopicType.MapFence);
    }

}

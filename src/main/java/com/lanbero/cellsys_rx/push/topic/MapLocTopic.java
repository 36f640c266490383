/*
 * Tags a topic as MapLoc type; TopicFacts names it by org and user.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * 地图位置通道
 */

public class MapLocTopic extends PushTopic {


    MapLocTopic() {
        super(TopicType.MapLoc);
    }

}

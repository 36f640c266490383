/*
 * Builds an OrgMsg topic named by the org's id, then "/", then the OrgMsg type's base topic; its
 * public constructor lets code outside this package create one.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.push.TopicType;

/**
 * <p>项目消息主题</p>
 * <p>org的id 和之后的topic组成TopicName</p>
 */

public class OrgMessageTopic extends PushTopic {

    public OrgMessageTopic(CellsysOrg cellsysOrg) {
        super(TopicType.OrgMsg);
        super.topicName = cellsysOrg.getId() + "/" + topicType.getTopic();
    }


}

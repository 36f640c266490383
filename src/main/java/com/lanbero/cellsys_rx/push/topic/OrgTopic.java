/*
 * Push topic bound to the ApplyOrg topic type, which only code in its package can create.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

/**
 * org
 */

public class OrgTopic extends PushTopic {

    OrgTopic() {
        super(TopicType.ApplyOrg);
    }
}

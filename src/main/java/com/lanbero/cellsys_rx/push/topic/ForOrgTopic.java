/*
 * Push topic bound to the ForOrg topic type, which only code in its package can create.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

public class ForOrgTopic extends PushTopic {

    ForOrgTopic() {
        super(TopicType.ForOrg);
    }
}

/*
 * Tags a topic as ManagerChatTransfer type; TopicFacts gives it a fixed portal name.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

public class ManagerToMemberTransferTopic extends PushTopic {

    ManagerToMemberTransferTopic() {
        super(TopicType.ManagerChatTransfer);
    }
}

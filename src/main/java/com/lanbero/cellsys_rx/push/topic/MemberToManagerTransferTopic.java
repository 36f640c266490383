/*
 * Tags a topic as ManagetChatReplyTransfer type; TopicFacts appends the receiver id to its name.
 */
package com.lanbero.cellsys_rx.push.topic;

import com.lanbero.cellsys_rx.push.TopicType;

public class MemberToManagerTransferTopic extends PushTopic {

    MemberToManagerTransferTopic() {
        super(TopicType.ManagetChatReplyTransfer);
    }
}

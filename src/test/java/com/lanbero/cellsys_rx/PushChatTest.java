/*
 * Exercises push chat in INSTRUMENTATION_TEST looper mode, where Paho's callbacks arrive without
 * idling the main looper. The first test covers single and group chat from leader to member, then
 * unsubscribing and subscribing again with a new listener. The second covers beacon data published
 * retained by an outside client. The third covers a leader relaying between the web portal and
 * members: the leader's replies arrive on the portal's reply topics, and the portal's messages
 * reach the leader's listener. Every test waits on each call's Done before the next step. Absence
 * is judged only after a later message on the same connection has arrived.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanbero.cellsys_rx.core.CellsysGroup;
import com.lanbero.cellsys_rx.core.CellsysMember;
import com.lanbero.cellsys_rx.core.CellsysUser;
import com.lanbero.cellsys_rx.core.PublishMsgBean;
import com.lanbero.cellsys_rx.push.message.ChatMessage;
import com.lanbero.cellsys_rx.push.message.ManagerChatTransferMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Jobs 15 and 17: chat between users, beacon data, and the relay between the portal and members. */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PushChatTest extends PushCase {

    @Test
    public void chatReachesMemberAndGroupUntilUnsubscribed() throws Exception {
        CellsysUser member = login("member").getCellsysUser();
        Inbox<ChatMessage> single = new Inbox<>();
        Inbox<ChatMessage> inGroup = new Inbox<>();
        CellsysGroup group = group1(member);
        // One Done serves every call in this test. Each ok() takes one outcome from its queue, so
        // each call must be followed by its own ok() to keep outcomes paired with calls in order.
        Done done = new Done();
        member.subcriseSingleChat(context, single, done);
        done.ok();
        group.subcriseGroupChat(context, inGroup, done);
        done.ok();

        CellsysUser leader = login("leader").getCellsysUser();
        // The recipient is found in the leader's own member list. It is kept for the later sends
        // too.
        CellsysMember toMember = member3(leader);
        leader.chat(context, toMember, "收到请回复", ChatMessage.MSG_TYPE_TEXT, done);
        done.ok();
        ChatMessage message = single.next();
        assertEquals("收到请回复", message.getContent());
        // For a single chat the sender is the leader (id 2), and the conversation id is the
        // receiving member's id, 3.
        assertEquals(2, message.getSenderId());
        assertEquals("李组长", message.getSenderName());
        assertEquals(ChatMessage.CONVERSATION_TYPE_SINGLE, message.getConversationType());
        assertEquals(3, message.getConversationId());
        leader.chat(context, group1(leader), "八点集合", ChatMessage.MSG_TYPE_TEXT, done);
        done.ok();
        message = inGroup.next();
        assertEquals("八点集合", message.getContent());
        assertEquals(ChatMessage.CONVERSATION_TYPE_GROUP, message.getConversationType());
        // For a group chat the conversation id is the group's id, 1, not a member's.
        assertEquals(1, message.getConversationId());

        // Each push call is preceded by signing in as the account whose action it is: the member
        // unsubscribes, and the leader sends.
        login("member");
        member.unSubcriseSingleChat(context, done);
        done.ok();
        login("leader");
        leader.chat(context, toMember, "还在吗", ChatMessage.MSG_TYPE_TEXT, done);
        done.ok();
        leader.chat(context, group1(leader), "出发", ChatMessage.MSG_TYPE_TEXT, done);
        done.ok();
        // the group message, sent after it over the same connection, arrives; the single one did not
        assertEquals("出发", inGroup.next().getContent());
        assertTrue(single.messages.isEmpty());
        login("member");
        group.unSubcriseGroupChat(context, done);
        done.ok();

        // subscribed again with a new listener: the message reaches it, not the one unsubscribed
        Inbox<ChatMessage> again = new Inbox<>();
        // The same member object subscribes again, this time with a fresh Inbox and after both of
        // its chats were unsubscribed.
        member.subcriseSingleChat(context, again, done);
        done.ok();
        login("leader");
        leader.chat(context, toMember, "再联系", ChatMessage.MSG_TYPE_TEXT, done);
        done.ok();
        assertEquals("再联系", again.next().getContent());
        // The first Inbox stays empty, so unsubscribing detached it and the new subscription did
        // not bring it back.
        assertTrue(single.messages.isEmpty());
    }

    @Test
    public void beaconDataReachesTheUser() throws Exception {
        CellsysUser member = login("member").getCellsysUser();
        Inbox<PublishMsgBean> beacon = new Inbox<>();
        Done done = new Done();
        member.subcriseSingleHumid(context, beacon, done);
        done.ok();
        // retained, so that the beacon's message meets the subscription whichever reaches the broker first
        MqttClient device = outsider();
        // The topic carries organisation 1 and the beacon's MAC, matching the payload's orgId and
        // macid. The message is sent at QoS 1 with the retained flag set.
        device.publish("1/equ/beacon/C1:00:00:00:00:01", utf8("{\"macid\":\"C1:00:00:00:00:01\",\"dataType\":\"beacon\","
                + "\"orgId\":1,\"type\":2,\"dateTime\":1700000000000,\"latitude\":39.9,\"longitude\":116.4,"
                + "\"data\":{\"temperature\":21.5,\"humidity\":40.0}}"), 1, true);
        PublishMsgBean message = beacon.next();
        assertEquals("C1:00:00:00:00:01", message.getMacid());
        assertEquals(1, message.getOrgId());
        // A delta of 0 demands exact equality. This holds because the values are parsed from the
        // same literals.
        assertEquals(21.5, message.getData().getTemperature(), 0);
        assertEquals(40.0, message.getData().getHumidity(), 0);
        // Under MQTT, the retained message stays on the broker after this disconnect, and later
        // subscribers to this topic receive it.
        device.disconnect();
    }

    @Test
    public void leaderRelaysBetweenPortalAndMembers() throws Exception {
        CellsysUser leader = login("leader").getCellsysUser();
        MqttClient portal = outsider();
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        // The + wildcard matches one topic level, so one subscription catches replies for every
        // member id. Topic and payload are joined with a space for assertReply to split.
        portal.subscribe("1/chat/replyPortal/single/+", (topic, m) -> replies.add(topic + " " + new String(m.getPayload(), "UTF-8")));
        Inbox<ManagerChatTransferMessage> relay = new Inbox<>();
        Done done = new Done();
        leader.subcriseManagerChatTransfer(context, relay, done);
        done.ok();

        // Member 3 is passed here as a CellsysMember object. The next call passes member 1 as a
        // plain id.
        leader.transferMemberMessageToManager(context, member3(leader), "已到达", 0, 1700000000001L, done);
        done.ok();
        // The reply goes to replyPortal/single/3 with senderId 3: the member's id, not the
        // leader's 2.
        assertReply("1/chat/replyPortal/single/3", "已到达", 3, next(replies));
        leader.transferMemberMessageToManager(context, 1, "收到", 0, 1700000000002L, done);
        done.ok();
        assertReply("1/chat/replyPortal/single/1", "收到", 1, next(replies));

        // the leader's replies went out after its subscription, over the same connection: it is in place
        portal.publish("1/chat/portal/single", utf8("{\"content\":\"请到集合点\",\"receiveIds\":[3,1],\"timeStamp\":1700000000003}"), 1, false);
        // The portal's message was not retained, so it reaches the leader only because the
        // subscription was already in place.
        ManagerChatTransferMessage message = relay.next();
        assertEquals("请到集合点", message.getContent());
        // The receiver ids arrive in the order sent, [3, 1].
        assertArrayEquals(new int[]{3, 1}, message.getReceiveIds());
        assertEquals(1700000000003L, message.getTimeStamp());
        portal.disconnect();
    }

    /**
     * The reply is split after the topic and its space, and the rest is parsed as JSON. The whole
     * reply serves as the failure message. Every relayed reply is expected to carry commandId 2.
     */
    private static void assertReply(String topic, String content, int senderId, String reply) {
        assertTrue(reply, reply.startsWith(topic + " "));
        JSONObject json = JSON.parseObject(reply.substring(topic.length() + 1));
        assertEquals(content, json.getString("content"));
        assertEquals(senderId, json.getIntValue("senderId"));
        assertEquals(2, json.getIntValue("commandId"));
    }

    private static CellsysGroup group1(CellsysUser user) {
        // get() throws NoSuchElementException if the user's groups include none with id 1.
        return Rx.await(user.queryGrouops()).stream().filter(g -> g.getId() == 1).findFirst().get();
    }
}

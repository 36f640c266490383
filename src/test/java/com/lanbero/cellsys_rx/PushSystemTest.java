package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;

import com.lanbero.cellsys_rx.push.BrokerType;
import com.lanbero.cellsys_rx.push.IPushClient;
import com.lanbero.cellsys_rx.push.PushClientStateListener;
import com.lanbero.cellsys_rx.push.PushMqttClient;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.SysMessage;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.system.Cellsystem;

import org.junit.Test;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Job 5: system announcements. The library keeps its push clients in statics, which Robolectric
 * keeps per sandbox (one per looper mode); this is the only test of the system broker in the
 * default PAUSED sandbox (the other push tests run in the INSTRUMENTATION_TEST one), so it sees
 * the configuration query refused and then the client's first connection.
 */
public class PushSystemTest extends PushCase {

    @Test
    public void systemAnnouncementReachesTheSubscriberOnceSignedIn() throws Exception {
        new PushMqttClient(context, null, BrokerType.SystemBroker).release(); // never connected: nothing to release
        Cellsystem.logout(context);
        Done refused = new Done();
        Cellsystem.subcriseSystemAnnouncent(context, new Inbox<>(), refused);
        assertEquals(32, refused.failCode());

        login("admin");
        BlockingQueue<String> states = new LinkedBlockingQueue<>();
        Cellsystem.setPushClientStateListener(BrokerType.SystemBroker, new PushClientStateListener() {
            @Override
            public void onConnectSuccess() {
                states.add("connected");
            }

            @Override
            public void onConnectFail(String errorMsg) {
                states.add("failed: " + errorMsg);
            }

            @Override
            public void onConnectLost(IPushClient pushClient) {
                states.add("lost");
            }
        });
        Inbox<SysMessage> inbox = new Inbox<>();
        Done subscribed = new Done();
        Cellsystem.subcriseSystemAnnouncent(context, inbox, subscribed);
        assertEquals("connected", next(states));
        subscribed.ok();

        Done published = new Done();
        new PushTask(TopicType.SysMsg).publish(context, TopicFacts.buildSystemMessageTopic(),
                new SysMessage(1700000000000L, "停电通知", "今晚维护"), published);
        published.ok();
        SysMessage message = inbox.next();
        assertEquals("停电通知", message.getTitle());
        assertEquals("今晚维护", message.getMsg());
        assertEquals(1700000000000L, message.getTimeStamp());
    }
}

/*
 * Checks the organisation's and the app's push channels. A member's announcement fails with code 0
 * while an admin's arrives, and an app announcement from an admin reaches a member's subscription.
 * An SOS from a member reaches the leader's subscription with the fields set and none added. A
 * device's retained reading reaches the subscriber of a device-type monitor along with its topic.
 * Each test subscribes and waits for success before anything is sent.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanbero.cellsys_rx.core.CellsysApp;
import com.lanbero.cellsys_rx.core.CellsysDeviceTypeMonitor;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.push.message.DeviceDetailMessage;
import com.lanbero.cellsys_rx.push.message.OrgMessage;
import com.lanbero.cellsys_rx.push.message.SosMessage;
import com.lanbero.cellsys_rx.push.message.SysMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.robolectric.annotation.LooperMode;

/** Push halves of jobs 26 and 30, and jobs 31 and 32: the organisation's and the app's channels. */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PushOrgTest extends PushCase {

    @Test
    public void onlyAnAdminsAnnouncementReachesTheOrg() throws Exception {
        CellsysOrg org = login("member").getCellsysOrg();
        Inbox<OrgMessage> notices = new Inbox<>();
        Done done = new Done();
        org.subcriseAnnouncement(context, notices, done);
        done.ok();
        org.publishAnnouncement(context, new OrgMessage(1, "队员公告", "不应发出", 1700000000000L), done);
        // The failure arrives through the callback with code 0, and nothing is delivered for the
        // member's announcement.
        assertEquals(0, done.failCode());

        // The announcement is sent over the admin's organisation object, while the subscription
        // belongs to the member's.
        login("admin").getCellsysOrg().publishAnnouncement(context, new OrgMessage(2, "集合", "八点东门集合", 1700000000001L), done);
        done.ok();
        // the member's announcement would have come first over the same connection
        OrgMessage notice = notices.next();
        assertEquals(2, notice.getMessageId());
        assertEquals("集合", notice.getTitle());
        assertEquals("八点东门集合", notice.getContent());
        assertEquals(1700000000001L, notice.getTimeStamp());
    }

    @Test
    public void appAnnouncementReachesTheAppsUsers() throws Exception {
        CellsysApp app = Rx.await(login("member").getCellsysOrg().queryApps()).get(0);
        Inbox<SysMessage> notices = new Inbox<>();
        Done done = new Done();
        app.subcriseAnnouncement(context, notices, done);
        done.ok();
        // The app object was obtained as the member. Signing in as admin before publishing is what
        // lets the announcement go out.
        login("admin");
        app.publishAnnouncement(context, "巡检通知", "明天巡检", done);
        done.ok();
        SysMessage notice = notices.next();
        assertEquals("巡检通知", notice.getTitle());
        assertEquals("明天巡检", notice.getMsg());
    }

    @Test
    public void sosReachesTheOrg() throws Exception {
        Inbox<SosMessage> alarms = new Inbox<>();
        Done done = new Done();
        login("leader").getCellsysOrg().subcriseSos(context, alarms, done);
        done.ok();
        SosMessage sos = new SosMessage();
        sos.macId = "A1B2C3D4E5F6";
        sos.userId = 3;
        // The SOS fields are public and set directly. A field left unset here, such as voltage,
        // stays null after the round trip, as asserted below.
        sos.isSingleMac = 1;
        sos.longitude = 116.4;
        sos.latitude = 39.9;
        sos.deviceTimeStamp = 1700000000;
        login("member").getCellsysOrg().publishSos(context, "A1B2C3D4E5F6", sos, done);
        done.ok();
        SosMessage alarm = alarms.next();
        assertEquals("A1B2C3D4E5F6", alarm.macId);
        // userId and deviceTimeStamp are boxed Integers, hence the Integer.valueOf comparisons.
        assertEquals(Integer.valueOf(3), alarm.userId);
        assertEquals(39.9, alarm.latitude, 0);
        assertEquals(Integer.valueOf(1700000000), alarm.deviceTimeStamp);
        assertNull(alarm.voltage);
    }

    @Test
    public void deviceDataReachesTheMonitorsSubscriber() throws Exception {
        CellsysOrg org = login("admin").getCellsysOrg();
        // The monitor for device type 11 decides which device topic the subscription covers.
        CellsysDeviceTypeMonitor monitor = Rx.await(org.queryDeviceTypeMonitor(11));
        Inbox<DeviceDetailMessage> details = new Inbox<>();
        Done done = new Done();
        org.subcriseDeviceDetail(context, monitor, details, done);
        done.ok();
        // retained, so that the device's message meets the subscription whichever reaches the broker first
        MqttClient device = outsider();
        device.publish("1/equ/th/D1:00:00:00:00:01", utf8("{\"data\":{\"macid\":\"D1:00:00:00:00:01\","
                + "\"temperature\":21.5,\"humidity\":40.0,\"dateTime\":1700000000000}}"), 1, true);
        DeviceDetailMessage detail = details.next();
        // The message records the topic it arrived on, here the device's full topic with its MAC.
        assertEquals("1/equ/th/D1:00:00:00:00:01", detail.topic);
        assertEquals("D1:00:00:00:00:01", detail.getData().getMacid());
        assertEquals(21.5, detail.getData().getTemperature(), 0);
        // The test unsubscribes from the monitor and waits for success before disconnecting the
        // device.
        org.unSubcriseDeviceDetail(context, monitor, done);
        done.ok();
        device.disconnect();
    }
}

/*
 * Checks that a leader follows member 3's location and fence events over push. The leader
 * subscribes to the member's location and to the fence topics of the first marker and the first
 * polygon, both feeding one Inbox. Signed in as the member, the test sends one location and four
 * fence events: marker and polygon, each without and with an explicit user id. After the leader
 * unsubscribes from the location, one more location and one fence event are sent. The fence event
 * arriving shows that the location would have arrived too, had the subscription remained.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.core.CellsysMarker;
import com.lanbero.cellsys_rx.core.CellsysMember;
import com.lanbero.cellsys_rx.core.CellsysPolygon;
import com.lanbero.cellsys_rx.core.CellsysUser;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.MapFenceMessage;
import com.lanbero.cellsys_rx.push.message.MapLocMessage;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;

import org.junit.Test;
import org.robolectric.annotation.LooperMode;

/** Job 16: locations and fence events over push. */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PushLocationTest extends PushCase {

    @Test
    public void leaderFollowsMembersLocationAndFenceEvents() throws Exception {
        CellsysAccount leader = login("leader");
        CellsysMember member = member3(leader.getCellsysUser());
        // The first marker the query returns, and below the first fence polygon, give the two
        // fence topics.
        CellsysMarker marker = Rx.await(leader.getCellsysOrg().queryMarkers(1, 10)).get(0);
        CellsysPolygon polygon = Rx.await(leader.getCellsysOrg().queryFencePolygons()).get(0);
        Inbox<MapLocMessage> locations = new Inbox<>();
        Inbox<MapFenceMessage> fences = new Inbox<>();
        Done done = new Done();
        member.subcriseLoc(context, locations, done);
        done.ok();
        // Both fence subscriptions share one Inbox, so events for either fence land in a single
        // queue.
        new PushTask(TopicType.MapFence).subcrise(context, TopicFacts.buildMapFenceTopic(1, marker.getId()), fences, done);
        done.ok();
        new PushTask(TopicType.MapFence).subcrise(context, TopicFacts.buildMapFenceTopic(1, polygon.getId()), fences, done);
        done.ok();

        CellsysUser self = login("member").getCellsysUser();
        self.pushLocation(context, 116.4, 39.9, 1700000000000L, done);
        done.ok();
        MapLocMessage location = locations.next();
        assertEquals(3, location.getUserId());
        assertEquals(116.4, location.getLng(), 0);
        assertEquals(39.9, location.getLat(), 0);
        assertEquals(1700000000000L, location.getTimeStamp());
        self.publishFenceEvent(context, marker, 116.4, 39.9, 1700000000001L, done);
        done.ok();
        self.publishFenceEvent(context, polygon, 116.4, 39.9, 1700000000002L, done);
        done.ok();
        // These overloads name user 3 explicitly. The two before them take the user from the
        // signed-in member.
        self.publishFenceEvent(context, 3, marker, 116.4, 39.9, 1700000000003L, done);
        done.ok();
        self.publishFenceEvent(context, 3, polygon, 116.4, 39.9, 1700000000004L, done);
        done.ok();
        // One message is awaited per publish, four in all. Only their arrival is checked, not
        // their contents.
        for (int i = 0; i < 4; i++) {
            fences.next();
        }

        // The leader signs in again to drop the location subscription it made.
        login("leader");
        member.unSubcriseLoc(context, done);
        done.ok();
        login("member");
        self.pushLocation(context, 116.5, 39.8, 1700000000005L, done);
        done.ok();
        self.publishFenceEvent(context, marker, 116.5, 39.8, 1700000000006L, done);
        done.ok();
        // the fence event, sent after it over the same connection, arrives; the location did not
        fences.next();
        assertTrue(locations.messages.isEmpty());
    }
}

/*
 * Checks the manager interface that only a group leader gets. Its push half shows a member's
 * location and fence event, published by the leader, arriving on the member's topics. Its upload
 * half sends locations, fence events and an SOS for member 3, then reads them back through the
 * organisation's queries. It also moves an event and a copy of a marker into member 3's name,
 * querying each back by the id its insert answers. Positions go in as latitude then longitude and
 * come back as separate lng and lat values.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.core.CellsysEvent;
import com.lanbero.cellsys_rx.core.CellsysGeometry;
import com.lanbero.cellsys_rx.core.CellsysMarker;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.CellsysPolygon;
import com.lanbero.cellsys_rx.core.CellsysUserTrack;
import com.lanbero.cellsys_rx.core.GeoPoint;
import com.lanbero.cellsys_rx.core.ICellsysManager;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.MapFenceMessage;
import com.lanbero.cellsys_rx.push.message.MapLocMessage;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;

import org.junit.Test;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Job 18: a group leader reports and publishes for the members (positions are passed lat, lng). */
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PushManagerTest extends PushCase {

    /**
     * A fixed base time. Every upload below is offset from it by a few milliseconds, so the track
     * and event queries can bound them.
     */
    private static final long T = 1600000000000L;

    @Test
    public void onlyALeaderPublishesForMembers() throws Exception {
        // A plain member gets no manager at all (null), so none of these calls is open to it.
        assertNull(login("member").getCellsysUser().getICellsysManager());
        CellsysAccount leader = login("leader");
        ICellsysManager manager = leader.getCellsysUser().getICellsysManager();
        Inbox<MapLocMessage> locations = new Inbox<>();
        Inbox<MapFenceMessage> fences = new Inbox<>();
        Done done = new Done();
        member3(leader.getCellsysUser()).subcriseLoc(context, locations, done);
        done.ok();
        new PushTask(TopicType.MapFence).subcrise(context, TopicFacts.buildMapFenceTopic(1, 2), fences, done);
        done.ok();

        // Arguments are latitude 39.9 then longitude 116.4. The message below reports lng 116.4
        // and lat 39.9.
        manager.publishMemberLocation(context, 3, 39.9, 116.4, T, done);
        done.ok();
        MapLocMessage location = locations.next();
        assertEquals(3, location.getUserId());
        assertEquals(116.4, location.getLng(), 0);
        assertEquals(39.9, location.getLat(), 0);
        // Only the arrival of a message on the fence topic subscribed above is checked.
        manager.publishMemberFenceEvent(context, 3, 1, 2, 0, 1, 39.9, 116.4, T, done);
        done.ok();
        assertNotNull(fences.next());
    }

    @Test
    public void leaderUploadsForMembers() {
        CellsysAccount leader = login("leader");
        ICellsysManager manager = leader.getCellsysUser().getICellsysManager();
        CellsysOrg org = leader.getCellsysOrg();
        // The first upload reports success as code 200, while the variants with a 2 suffix expose
        // isSuccess().
        assertEquals(200, Rx.await(manager.uploadMemberLocation(3, 39.9, 116.4, T)).code);
        assertTrue(Rx.await(manager.uploadMemberLocation2(3, 39.91, 116.41, T + 1)).isSuccess());
        // The arrays run in parallel, each index one point: (39.92, 116.42, T + 2) and (39.93,
        // 116.43, T + 3).
        assertTrue(Rx.await(manager.uploadMemberLocationList2(3, new double[]{39.92, 39.93}, new double[]{116.42, 116.43},
                new long[]{T + 2, T + 3})).isSuccess());
        // The window from T to T + 3 holds the four points uploaded above: one, one, then two from
        // the list.
        List<CellsysUserTrack> track = Rx.await(org.queryMemberTrack(3, T, T + 3));
        assertEquals(4, track.size());
        // The last point of the track is the last one uploaded, at T + 3.
        assertEquals(116.43, track.get(3).getGeometry().getCellsysPoint().getLng(), 0);
        assertEquals(39.93, track.get(3).getGeometry().getCellsysPoint().getLat(), 0);

        CellsysMarker marker = Rx.await(org.queryMarkers(1, 10)).get(0);
        CellsysPolygon polygon = Rx.await(org.queryFencePolygons()).get(0);
        // Parallel arrays again: user 3, fence 11, type 0 at T + 4, and user 1, fence 12, type 0
        // at T + 5.
        Rx.await(manager.uploadFenceEvents(new int[]{3, 1}, new int[]{11, 12}, new int[]{0, 0}, new double[]{39.9, 39.9},
                new double[]{116.4, 116.4}, new long[]{T + 4, T + 5}));
        Rx.await(manager.uploadFenceEvent(3, 13, 0, 39.9, 116.4, T + 6));
        Rx.await(manager.uploadMemberFenceEvent(3, marker, 39.9, 116.4, T + 7));
        Rx.await(manager.uploadMemberFenceEvent(3, polygon, 39.9, 116.4, T + 8));
        List<String> events = Rx.await(org.queryFenceEventByUserIdList(Arrays.asList(3, 1), 100)).stream()
                .map(e -> e.getUser_id() + "/" + e.getFence_type() + "/" + e.getFence_id()).collect(Collectors.toList());
        // Each event becomes "user/fenceType/fenceId". The marker's event carries type 0 and the
        // polygon's type 2. containsAll allows other events to be present, and the list is printed
        // if the check fails.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("3/0/11", "1/0/12", "3/0/13", "3/0/" + marker.getId(), "3/2/" + polygon.getId())));

        assertEquals(200, Rx.await(manager.uploadSos(3, 39.9, 116.4, T)).code);

        CellsysEvent event = new CellsysEvent();
        event.setType(1);
        event.setName("倒伏树木");
        event.setDescription("路边");
        event.setGeometry(new CellsysGeometry(new GeoPoint(116.4, 39.9)));
        // newId reads the id from the insert's answer, and the event is read back by that id. Its
        // user_id of 3 and datetime of T come from the transfer's arguments.
        CellsysEvent transferred = Rx.await(org.queryEvent(Rx.newId(manager.transferEvent(event, 3, T))));
        assertEquals("倒伏树木", transferred.getName());
        assertEquals(3, transferred.getUser_id());
        assertEquals(T, transferred.getDatetime());
        // The marker is copied rather than moved: the copy keeps the original's name and position
        // under a new id.
        CellsysMarker copy = Rx.await(org.queryMarker(Rx.newId(manager.transferMarker(marker, 3, T))));
        assertEquals(marker.getName(), copy.getName());
        assertEquals(marker.getGeometry().getCellsysPoint().getLng(), copy.getGeometry().getCellsysPoint().getLng(), 0);
    }
}

package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.core.CellsysApplyOrgRecord;
import com.lanbero.cellsys_rx.core.CellsysDevice;
import com.lanbero.cellsys_rx.core.CellsysEvent;
import com.lanbero.cellsys_rx.core.CellsysFenceEvent;
import com.lanbero.cellsys_rx.core.CellsysGroup;
import com.lanbero.cellsys_rx.core.CellsysLine;
import com.lanbero.cellsys_rx.core.CellsysMarker;
import com.lanbero.cellsys_rx.core.CellsysMember;
import com.lanbero.cellsys_rx.core.CellsysObj;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.CellsysPolygon;
import com.lanbero.cellsys_rx.core.CellsysUser;
import com.lanbero.cellsys_rx.core.CellsysUserLocal;
import com.lanbero.cellsys_rx.core.CellsysUserTrack;
import com.lanbero.cellsys_rx.core.GeoPoint;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.UploadFileBean;
import com.lanbero.cellsys_rx.util.edit.EditResult;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.core.Observable;

/**
 * Jobs 8 to 14: the signed-in user's own calls. Calls that change state sign in as the users of the
 * seeded organisation "patrol" (walker, tracker) or as users kept for joining (joiner, scanner).
 */
public class UserTest extends StandInCase {

    private static final long MINUTE = 60_000L;

    /** Job 8. */
    @Test
    public void ownGroupsAndMembersAndRoles() {
        CellsysUser member = login("member").getCellsysUser();
        // The ids are collected into a set, so the order in which the groups come back does not
        // matter.
        assertEquals(Set.of(1, 2), Rx.await(member.queryGrouops()).stream().map(CellsysGroup::getId).collect(Collectors.toSet()));
        List<CellsysMember> members = Rx.await(member.queryMembers());
        assertTrue(members.stream().allMatch(m -> m.getGroup_id() == 1 || m.getGroup_id() == 2));
        // containsAll lets other members appear as well, but users 1, 2 and 3 must be among them.
        assertTrue(members.stream().map(CellsysMember::getUser_id).collect(Collectors.toSet()).containsAll(Set.of(1, 2, 3)));
        assertEquals("李组长", Rx.await(member.queryMembersByUserId(2)).getRealname());
        assertEquals(3, Rx.await(member.getMember()).getUser_id());
        // Both flags are checked for every role, which shows that admin does not imply leader.
        assertFalse(member.isAdmin() || member.isLeader());

        CellsysUser leader = login("leader").getCellsysUser();
        assertTrue(leader.isLeader() && !leader.isAdmin());
        CellsysUser admin = login("admin").getCellsysUser();
        assertTrue(admin.isAdmin() && !admin.isLeader());
    }

    /** Job 9. */
    @Test
    public void locationAndHistoryReports() {
        // a member of two groups has one current position in each
        CellsysUser member = login("member").getCellsysUser();
        Rx.await(member.uploadLocation(116.405, 39.915));
        for (CellsysGroup group : Rx.await(member.queryGrouops())) {
            List<CellsysUserLocal> locals = Rx.await(group.queryMemberLocal()).stream().filter(l -> l.getUser_id() == member.getId()).collect(Collectors.toList());
            assertEquals(1, locals.size());
            GeoPoint point = locals.get(0).getGeometry().getCellsysPoint();
            assertEquals(116.405, point.getLng(), 1e-9);
            assertEquals(39.915, point.getLat(), 1e-9);
        }

        CellsysUser user = login("walker").getCellsysUser();

        long now = System.currentTimeMillis();
        // The second call passes the caller's own id, so all three points belong to walker's
        // track.
        Rx.await(user.uploadHistoryLocation(new double[]{121.51, 121.52}, new double[]{31.21, 31.22}, new long[]{now - 3 * MINUTE, now - 2 * MINUTE}));
        Rx.await(user.uploadHistoryLocation(new double[]{121.53}, new double[]{31.23}, new long[]{now - MINUTE}, user.getId()));
        List<CellsysUserTrack> track = Rx.await(user.loadTrackOfLastHalfHour());
        // All three points lie inside the half-hour window, the oldest three minutes back, and
        // they must come back oldest first.
        assertEquals(List.of(now - 3 * MINUTE, now - 2 * MINUTE, now - MINUTE), datetimes(track));
        assertEquals(121.52, track.get(1).getGeometry().getCellsysPoint().getLng(), 1e-9);
    }

    @Test
    public void unequalLocationArraysFailWithCode3AndSendNothing() {
        CellsysUser user = login("walker").getCellsysUser();
        // The count taken here is the baseline: if it is unchanged afterwards, the rejected
        // uploads stored none of their points.
        int before = Rx.await(user.loadTrackOfToday()).size();
        long now = System.currentTimeMillis();
        // Two longitudes against one latitude, and in the next call an empty time array against
        // one coordinate; both must fail with code 3.
        assertEquals(3, Rx.errorCode(user.uploadHistoryLocation(new double[]{121.5, 121.6}, new double[]{31.2}, new long[]{now, now})));
        assertEquals(3, Rx.errorCode(user.uploadHistoryLocation(new double[]{121.5}, new double[]{31.2}, new long[0], user.getId())));
        assertEquals(before, Rx.await(user.loadTrackOfToday()).size());
    }

    /** Job 10: every overload stores rows with its fence type (0 marker, 1 line, 2 polygon). */
    @Test
    public void fenceEventsOfEachKind() {
        CellsysAccount account = login("walker");
        CellsysUser user = account.getCellsysUser();
        CellsysOrg org = account.getCellsysOrg();
        CellsysMarker marker = Rx.await(org.queryMarkers(1, 10)).get(0);
        CellsysLine line = Rx.await(org.queryLines(1, 10)).get(0);
        CellsysPolygon polygon = Rx.await(org.queryPolygons(1, 10)).get(0);
        long t = System.currentTimeMillis();
        double[] lats = {31.201, 31.202, 31.203};
        double[] lngs = {121.501, 121.502, 121.503};
        Rx.await(user.uploadFenceEvent(marker, t, 31.2, 121.5));
        Rx.await(user.uploadFenceEvent(line, t, 31.2, 121.5));
        Rx.await(user.uploadFenceEvent(polygon, t, 31.2, 121.5));
        // The cast reaches the general overload, which must still recognise a line and store fence
        // type 1.
        Rx.await(user.uploadFenceEvent((CellsysObj) line, t, 31.2, 121.5));
        Rx.await(user.uploadFenceEvnetHistory(new CellsysMarker[]{marker, marker}, new long[]{t, t}, new double[]{31.2, 31.2}, new double[]{121.5, 121.5}));
        Rx.await(user.uploadFenceEvnetHistory(new CellsysLine[]{line}, new long[]{t}, new double[]{31.2}, new double[]{121.5}));
        Rx.await(user.uploadFenceEvnetHistory(new CellsysPolygon[]{polygon}, new long[]{t}, new double[]{31.2}, new double[]{121.5}));
        Rx.await(user.uploadFenceEvnetHistory(new CellsysObj[]{marker, line, polygon}, new long[]{t, t, t}, lats, lngs));

        List<CellsysFenceEvent> events = Rx.await(org.queryFenceEvent());
        List<String> kinds = new ArrayList<>();
        String[] fenceNames = {marker.getName(), line.getName(), polygon.getName()};
        // The query lists the newest events first, so walking from the end rebuilds upload order.
        for (int i = events.size() - 1; i >= 0; i--) {
            CellsysFenceEvent event = events.get(i);
            assertEquals(user.getId(), event.getUser_id());
            assertEquals(user.getRealname(), event.getRealname());
            assertEquals(fenceNames[event.getFence_type()], event.getFence_name());
            kinds.add(event.getFence_type() + "/" + event.getFence_id());
        }
        // Eleven events in upload order: the four single uploads, the two-marker batch, the line
        // batch, the polygon batch, then the mixed batch.
        assertEquals(List.of("0/51", "1/52", "2/53", "1/52", "0/51", "0/51", "1/52", "2/53", "0/51", "1/52", "2/53"), kinds);
        // The newest event is the polygon of the mixed batch, so it carries the third coordinate
        // pair, 121.503 and 31.203.
        GeoPoint last = events.get(0).getUser_geom().getCellsysPoint();
        assertEquals(121.503, last.getLng(), 1e-9);
        assertEquals(31.203, last.getLat(), 1e-9);
        assertEquals(t, events.get(0).getDatetime());
    }

    @Test
    public void fenceEventsOfOtherClassesOrUnequalArraysFailWithCode3() {
        CellsysAccount account = login("walker");
        CellsysUser user = account.getCellsysUser();
        CellsysMarker marker = Rx.await(account.getCellsysOrg().queryMarkers(1, 10)).get(0);
        CellsysGroup group = Rx.await(user.queryGrouops()).get(0);
        long t = System.currentTimeMillis();
        // A group is not a fence of any kind, so the single call and a batch containing a group
        // both fail; the last call fails on two times against one marker.
        assertEquals(3, Rx.errorCode(user.uploadFenceEvent(group, t, 31.2, 121.5)));
        assertEquals(3, Rx.errorCode(user.uploadFenceEvnetHistory(new CellsysObj[]{marker, group}, new long[]{t, t}, new double[]{31.2, 31.2}, new double[]{121.5, 121.5})));
        assertEquals(3, Rx.errorCode(user.uploadFenceEvnetHistory(new CellsysMarker[]{marker}, new long[]{t, t}, new double[]{31.2}, new double[]{121.5})));
    }

    /** Job 11. */
    @Test
    public void eventReportsWithAnUploadedPhoto() throws Exception {
        CellsysAccount account = login("walker");
        CellsysUser user = account.getCellsysUser();
        String photo = Rx.await(user.uploadEventPhoto(Base64.getEncoder().encodeToString("jpeg".getBytes(StandardCharsets.UTF_8)), "jpg")).getPath();
        // The path doubles as the assertion message, so a mismatch shows the actual path.
        assertTrue(photo, photo.matches("/resources/basePic/cellsysApp/3/event//51\\d+\\.jpg"));

        List<UploadFileBean> pictures = List.of(new UploadFileBean(photo));
        long t = System.currentTimeMillis();
        // One call passes the type object and the other the bare id 51; both events must end up
        // with type 51.
        Rx.await(user.createEvent(Rx.await(account.getCellsysOrg().queryEventType()).get(0), "路面积水", "东段", 31.21, 121.51, t, pictures));
        Rx.await(user.createEvent(51, "倒伏树木", "西段", 31.22, 121.52, t, pictures));
        // The organisation may hold other events, so only the two named here are kept.
        List<CellsysEvent> events = Rx.await(account.getCellsysOrg().queryEvent()).stream()
                .filter(e -> e.getName().equals("路面积水") || e.getName().equals("倒伏树木")).collect(Collectors.toList());
        assertEquals(2, events.size());
        for (CellsysEvent event : events) {
            assertEquals(51, event.getType());
            assertEquals("巡逻发现", event.getType_name());
            assertEquals(user.getRealname(), event.getRealname());
            assertEquals(List.of(photo), event.getFile_path());
            // Reading the file through its absolute URL must return the uploaded bytes, which
            // closes the round trip from upload to event to stored file.
            try (InputStream in = new URL(BaseTask.getImgAbsolutePath(event.getImages().get(0).getPath())).openStream()) {
                assertEquals("jpeg", new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
    }

    /** Job 12. */
    @Test
    public void applyToJoinByAbbreviationAndJoinByScan() {
        CellsysUser joiner = login("joiner").getCellsysUser();
        Rx.await(joiner.applyJoinOrganization("patrol"));
        CellsysApplyOrgRecord record = Rx.await(joiner.queryApplyOrgRecord()).get(0);
        assertEquals(3, record.getOrg_id());
        assertEquals("巡逻队", record.getOrg_name());
        assertEquals(1, record.getStatus());
        assertEquals(joiner.getId(), Rx.await(joiner.queryApplyOrgRecordById(record.getId())).getUser_id());

        CellsysAccount scanner = login("scanner");
        Rx.await(scanner.getCellsysUser().scanJoin(2, "7f3c2a51-qr-patrol-group-51"));
        // The checks read the account only after it is refreshed, so they see the organisation and
        // the single group that the scan join wrote.
        Rx.await(scanner.refreshAccountInfo(context));
        assertEquals(3, scanner.getCellsysUser().getOrg_id());
        assertEquals(List.of(51), scanner.getCellsysUser().getGroups());
        assertEquals("巡逻队", scanner.getCellsysOrg().getName());
    }

    @Test
    public void applyingToAnUnknownAbbreviationFails() {
        assertEquals(400, Rx.errorCode(login("joiner").getCellsysUser().applyJoinOrganization("no-such-org")));
    }

    /** Job 13. */
    @Test
    public void bindAndUnbindDevices() {
        CellsysAccount account = login("walker");
        CellsysUser user = account.getCellsysUser();
        CellsysOrg org = account.getCellsysOrg();
        CellsysDevice device = Rx.await(org.queryDevice("PATROL-0051")).get(0);
        Rx.await(user.bindDevice(device));
        assertEquals(user.getId(), Rx.await(org.queryDevice("PATROL-0051")).get(0).getUser_id());
        Rx.await(user.unBindDevice(device));
        // Unbinding writes user id 0, so 0 is the unbound state.
        assertEquals(0, Rx.await(org.queryDevice("PATROL-0051")).get(0).getUser_id());

        Rx.await(user.bindDevice("PATROL-0052"));
        assertEquals(user.getId(), Rx.await(org.queryDevice("PATROL-0052")).get(0).getUser_id());
        Rx.await(user.unBindDevice("PATROL-0052"));
        assertEquals(0, Rx.await(org.queryDevice("PATROL-0052")).get(0).getUser_id());
        assertTrue(Rx.await(user.bindDevice2("PATROL-0052")).isSuccess());
        assertEquals(user.getId(), Rx.await(org.queryDevice("PATROL-0052")).get(0).getUser_id());
    }

    @Test
    public void bindingAnUnknownMacFails() {
        CellsysUser user = login("walker").getCellsysUser();
        assertEquals(400, Rx.errorCode(user.bindDevice("NO-SUCH-MAC")));
        EditResult result = Rx.await(user.bindDevice2("NO-SUCH-MAC"));
        assertEquals(400, result.code);
        assertEquals("设备不存在: NO-SUCH-MAC", result.msg);
    }

    /** Job 14: each track view gives the caller's own points inside its window. */
    @Test
    public void tracksOfEachWindow() {
        CellsysUser user = login("tracker").getCellsysUser();
        long now = System.currentTimeMillis();
        // These are points at 20, 40, 70 and 250 minutes back, plus one at noon on each of the
        // last three days; the noon(-3) point lies in no window. Expected lists are derived from
        // these times, so if the test runs at 00:30, the 40- and 70-minute points fall into
        // yesterday and are expected there.
        long[] times = {now - 20 * MINUTE, now - 40 * MINUTE, now - 70 * MINUTE, now - 250 * MINUTE, noon(-1), noon(-2), noon(-3)};
        double[] coordinates = new double[times.length];
        // Zeros are used for both coordinates, because only the datetimes are compared.
        Rx.await(user.uploadHistoryLocation(coordinates, coordinates, times));
        // This point goes under id 53 instead of the caller's, and because every window must equal
        // times exactly, it must not show up in any view.
        Rx.await(user.uploadHistoryLocation(new double[1], new double[1], new long[]{now - MINUTE}, 53));

        // Rolling windows start at now minus their length and have no upper bound, which is passed
        // as Long.MAX_VALUE; each rolling-window point sits at least ten minutes from an edge.
        assertWindow(user.loadTrackOfLastHalfHour(), times, now - 30 * MINUTE, Long.MAX_VALUE);
        assertWindow(user.loadTrackOfLast1Hour(), times, now - 60 * MINUTE, Long.MAX_VALUE);
        assertWindow(user.loadTrackOfLast4Hour(), times, now - 240 * MINUTE, Long.MAX_VALUE);
        assertWindow(user.loadTrackOfToday(), times, dayStart(0), Long.MAX_VALUE);
        assertWindow(user.loadTrackOfYesterday(), times, dayStart(-1), dayStart(0));
        assertWindow(user.loadTrackOfBeforeYesterday(), times, dayStart(-2), dayStart(-1));
    }

    private static void assertWindow(Observable<List<CellsysUserTrack>> track, long[] times, long from, long to) {
        List<Long> expected = new ArrayList<>();
        for (long time : times) {
            if (time >= from && time < to) {
                expected.add(time);
            }
        }
        assertEquals(expected, datetimes(Rx.await(track)));
    }

    private static List<Long> datetimes(List<CellsysUserTrack> track) {
        return track.stream().map(CellsysUserTrack::getDatetime).collect(Collectors.toList());
    }

    private static long dayStart(int days) {
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long noon(int days) {
        // Noon sits far from either day edge, so each of these points falls inside a single
        // whole-day window.
        return dayStart(days) + 12 * 60 * MINUTE;
    }
}

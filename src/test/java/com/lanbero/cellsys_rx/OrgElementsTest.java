/*
 * Checks the admin organisation's groups, apps, members, map elements (markers, lines, polygons),
 * their types with styles, and fence event records against seeded rows. Each test gets its
 * organisation through org(), reads results with the Rx helpers and picks rows with byId, so lists
 * are compared by id and not as whole objects. assertPaged checks, for any paged query, that page
 * and pageSize fit together. The create tests read each new row back to see which fields the
 * server fills in or keeps.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysApp;
import com.lanbero.cellsys_rx.core.CellsysElementStyleFacts;
import com.lanbero.cellsys_rx.core.CellsysFenceEvent;
import com.lanbero.cellsys_rx.core.CellsysGeometry;
import com.lanbero.cellsys_rx.core.CellsysGroup;
import com.lanbero.cellsys_rx.core.CellsysIcon;
import com.lanbero.cellsys_rx.core.CellsysLine;
import com.lanbero.cellsys_rx.core.CellsysLineType;
import com.lanbero.cellsys_rx.core.CellsysMarker;
import com.lanbero.cellsys_rx.core.CellsysMarkerType;
import com.lanbero.cellsys_rx.core.CellsysMember;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.CellsysPolygon;
import com.lanbero.cellsys_rx.core.CellsysPolygonType;
import com.lanbero.cellsys_rx.core.CellsysUserLocal;
import com.lanbero.cellsys_rx.core.GeoPoint;
import com.lanbero.cellsys_rx.util.BaseTask;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import io.reactivex.rxjava3.core.Observable;

/** Jobs 19 to 22: the organisation's groups and apps, map elements, element types, fence event records. */
public class OrgElementsTest extends StandInCase {

    /**
     * Logs in as admin on each call; no organisation object is kept between tests.
     */
    private CellsysOrg org() {
        return login("admin").getCellsysOrg();
    }

    /**
     * Maps rows to their ids in list order, keeping duplicates, so the result can be compared with
     * ordered lists.
     */
    private static <T> List<Integer> ids(List<T> rows, ToIntFunction<T> id) {
        return rows.stream().map(id::applyAsInt).collect(Collectors.toList());
    }

    /**
     * Returns the first row with the wanted id, or null when there is none; the remove checks rely
     * on that null through assertNull.
     */
    private static <T> T byId(List<T> rows, ToIntFunction<T> id, int wanted) {
        return rows.stream().filter(r -> id.applyAsInt(r) == wanted).findFirst().orElse(null);
    }

    /** Page 2 (size 1) holds the row after page 1: together they are the first page of size 2. */
    private static <T> void assertPaged(BiFunction<Integer, Integer, Observable<List<T>>> query, ToIntFunction<T> id) {
        // Called as query(page, size): pages 1 and 2 of size 1, joined, must equal page 1 of size
        // 2; for example ids [3] then [5] must match [3, 5]. This passes only if pages start at 1
        // and the order stays the same across calls.
        List<Integer> pages = new ArrayList<>(ids(Rx.await(query.apply(1, 1)), id));
        pages.addAll(ids(Rx.await(query.apply(2, 1)), id));
        assertEquals(ids(Rx.await(query.apply(1, 2)), id), pages);
        // Two distinct ids rule out page 2 repeating page 1, so the query needs at least two rows.
        assertEquals(2, pages.stream().distinct().count());
    }

    @Test
    public void publishedGroupsAppsMembersAndTheirPositions() {
        CellsysOrg org = org();
        List<CellsysGroup> groups = Rx.await(org.queryGroups());
        // Groups come in the order 1, 2; queryGroupsByIdList keeps only ids the org has, dropping
        // 3 and 4.
        assertEquals(List.of(1, 2), ids(groups, CellsysGroup::getId));
        assertEquals("二组", Rx.await(org.queryGroupById(2)).getName());
        assertEquals(List.of(1), ids(Rx.await(org.queryGroupsByIdList(List.of(1, 3, 4))), CellsysGroup::getId));

        List<CellsysApp> apps = Rx.await(org.queryApps());
        // App ids are strings, unlike the int ids of the other rows.
        List<String> appIds = apps.stream().map(CellsysApp::getId).collect(Collectors.toList());
        // app 2 is unpublished, app 3 belongs to another organisation
        assertTrue(appIds.contains("1") && !appIds.contains("2") && !appIds.contains("3"));
        // App 1's options carry the group list [1, 2].
        assertEquals(List.of(1, 2), apps.get(appIds.indexOf("1")).getOptions().getGroup());

        // Members are read through the group object, and each carries that group's id.
        List<CellsysMember> members = Rx.await(groups.get(0).queryMember());
        assertTrue(ids(members, CellsysMember::getUser_id).containsAll(List.of(1, 2, 3)));
        assertTrue(members.stream().allMatch(m -> m.getGroup_id() == 1));
        // The location row of user 2 holds its group and a point geometry; latitude 39.9102 is
        // compared exactly.
        CellsysUserLocal local = byId(Rx.await(groups.get(0).queryMemberLocal()), CellsysUserLocal::getUser_id, 2);
        assertEquals(1, local.getGroup_id());
        assertEquals(39.9102, local.getGeometry().getCellsysPoint().getLat(), 0);
    }

    @Test
    public void elementsArePagedAndFencesHaveAnAction() {
        CellsysOrg org = org();
        // The method references fit assertPaged because queryMarkers, queryLines and queryPolygons
        // each take (page, size).
        assertPaged(org::queryMarkers, CellsysMarker::getId);
        assertPaged(org::queryLines, CellsysLine::getId);
        assertPaged(org::queryPolygons, CellsysPolygon::getId);
        // Fence queries list only elements whose action is non-zero; marker 2 and polygons 2 and 3
        // are seeded fences.
        List<CellsysMarker> markers = Rx.await(org.queryFenceMarkers());
        assertTrue(ids(markers, CellsysMarker::getId).contains(2));
        assertTrue(markers.stream().allMatch(m -> m.getAction() != 0));
        List<CellsysPolygon> polygons = Rx.await(org.queryFencePolygons());
        assertTrue(ids(polygons, CellsysPolygon::getId).containsAll(List.of(2, 3)));
        assertTrue(polygons.stream().allMatch(p -> p.getAction() != 0));
    }

    @Test
    public void markersAreCreatedEditedMovedAndRemoved() {
        CellsysOrg org = org();
        // The last argument 0 creates a marker; the next call passes the new id there and edits
        // that marker instead of adding one.
        int id = Rx.newId(org.createMarker("哨位", "新哨位", 39.95, 116.45, 5, 2.5, 1, 1, 1, 0));
        CellsysMarker marker = Rx.await(org.queryMarker(id));
        assertEquals("集合点", marker.getType_name());
        assertEquals(3, marker.getRadius(), 0);
        assertEquals(116.45, marker.getGeometry().getCellsysPoint().getLng(), 0);
        // Same shape of call with id last: name and latitude change on the existing row.
        Rx.await(org.createMarker("哨位二", "改过", 39.96, 116.46, 5, 2.5, 1, 1, 2, id));
        marker = Rx.await(org.queryMarker(id));
        assertEquals("哨位二", marker.getName());
        assertEquals(39.96, marker.getGeometry().getCellsysPoint().getLat(), 0);

        // updateMarkerInfo and updateMarkerLoc each send part of the object, the name first and
        // then the geometry; both changes survive and action stays 1.
        marker.setName("哨位三");
        Rx.await(org.updateMarkerInfo(marker));
        // GeoPoint takes longitude first and latitude second, so 40.0 is read back as the
        // latitude.
        marker.setGeometry(new CellsysGeometry(new GeoPoint(116.5, 40.0)));
        Rx.await(org.updateMarkerLoc(marker));
        marker = Rx.await(org.queryMarker(id));
        assertEquals("哨位三", marker.getName());
        assertEquals(1, marker.getAction());
        assertEquals(40.0, marker.getGeometry().getCellsysPoint().getLat(), 0);

        // On the marker object, update's fourth argument 4 is read back as radius and its last
        // argument 0 as action.
        Rx.await(marker.update("哨位四", "再改", 8, 4, 2, 1, 0));
        marker = Rx.await(org.queryMarker(id));
        assertEquals("哨位四", marker.getName());
        assertEquals(0, marker.getAction());
        assertEquals(4, marker.getRadius(), 0);
        Rx.await(marker.delete());

        // A draft needs only name, type, function and geometry; posting it three times gives three
        // distinct rows, and function 2 is read back as action 2.
        CellsysMarker draft = new CellsysMarker();
        draft.setName("补给点");
        draft.setType(2);
        draft.setFunction(2);
        draft.setGeometry(new CellsysGeometry(new GeoPoint(116.47, 39.97)));
        int first = Rx.newId(org.createMarker(draft));
        int second = Rx.newId(org.createMarker(draft));
        int third = Rx.newId(org.createMarker(draft));
        assertEquals(2, Rx.await(org.queryMarker(first)).getAction());
        // Single and batch removal; queryMarkers(0, 0) is then used as the whole list to check
        // that none of the four markers remain.
        Rx.await(org.removeMarker(first));
        Rx.await(org.removeMarkers(List.of(second, third)));
        List<Integer> left = ids(Rx.await(org.queryMarkers(0, 0)), CellsysMarker::getId);
        assertFalse(left.contains(id) || left.contains(first) || left.contains(second) || left.contains(third));
    }

    @Test
    public void linesAndPolygonsAreCreatedUpdatedAndDeleted() {
        CellsysOrg org = org();
        // Latitudes and longitudes come as parallel arrays, index i of each making point i; the
        // second point reads back as longitude 116.31, latitude 39.91.
        int lineId = Rx.newId(org.createLine("新线", "测试", new double[]{39.9, 39.91}, new double[]{116.3, 116.31}, 5, 1, 1, 0));
        CellsysLine line = Rx.await(org.queryLineById(lineId)).data.get(0);
        // Line geometry nests: the polyline list, then the first polyline, then its points.
        GeoPoint end = line.getGeometry().getCellsysPolylineList().get(0).getGeoPoints().get(1);
        assertEquals(116.31, end.getLng(), 0);
        assertEquals(39.91, end.getLat(), 0);
        // After update, radius reads 2, the fourth argument.
        Rx.await(line.update("新线二", "改", 6, 2, 1, 1, 1));
        line = Rx.await(org.queryLineById(lineId)).data.get(0);
        assertEquals("新线二", line.getName());
        assertEquals(2, line.getRadius(), 0);
        Rx.await(line.delete());
        // queryLineById answers with a QueryResult whose data is empty once the line is deleted.
        assertTrue(Rx.await(org.queryLineById(lineId)).data.isEmpty());

        // Three points make the polygon's ring; point 2 keeps longitude 116.31.
        int polygonId = Rx.newId(org.createPolygon("新区", "测试", new double[]{39.9, 39.9, 39.91}, new double[]{116.3, 116.31, 116.31}, 0, 1, 1));
        CellsysPolygon polygon = byId(Rx.await(org.queryPolygons(0, 0)), CellsysPolygon::getId, polygonId);
        assertEquals(116.31, polygon.getGeometry().getCellsysPolygonList().get(0).getGeoPoints().get(2).getLng(), 0);
        Rx.await(polygon.update("新区二", "改", 3, 1, 1, 2));
        // byId would give null, and getName would throw, unless the updated polygon is now among
        // the fence polygons, that is, has a non-zero action.
        polygon = byId(Rx.await(org.queryFencePolygons()), CellsysPolygon::getId, polygonId);
        assertEquals("新区二", polygon.getName());
        Rx.await(polygon.delete());
        assertNull(byId(Rx.await(org.queryPolygons(0, 0)), CellsysPolygon::getId, polygonId));
    }

    @Test
    public void badCoordinateArraysAndUnknownIdsFail() {
        CellsysOrg org = org();
        // A null array, empty arrays or arrays of unequal length all fail with code 3.
        assertEquals(3, Rx.errorCode(org.createLine("空", "", null, new double[]{116.3}, 0, 0, 1, 0)));
        assertEquals(3, Rx.errorCode(org.createPolygon("空", "", new double[0], new double[0], 0, 1, 0)));
        assertEquals(3, Rx.errorCode(org.createPolygon("空", "", new double[]{39.9, 39.91}, new double[]{116.3}, 0, 1, 0)));
        // Removing an unknown marker id is an error with code 400, not a no-op.
        assertEquals(400, Rx.errorCode(org.removeMarker(9999)));
    }

    @Test
    public void elementTypesAreCreatedWithOrWithoutStyleUpdatedAndRemoved() {
        CellsysOrg org = org();
        // Without a style, the type still has a style object, but it serialises to null JSON, as
        // checked below.
        int plain = Rx.newId(org.createMarkerType("哨点", "无样式"));
        CellsysIcon tent = Rx.await(org.queryIconById(2)).get(0);
        // The style factory takes an icon, a colour and an opacity; the stored style keeps the
        // icon id and an absolute path built by BaseTask.getImgAbsolutePath from the icon's
        // relative path.
        int styled = Rx.newId(org.createMarkerType("岗亭", "红", CellsysElementStyleFacts.createMarkerTypeStyle(tent, "#ff0000", 0.6f)));
        List<CellsysMarkerType> markerTypes = Rx.await(org.queryMarkerTypes(0, 0));
        // Seeded type 1 already has a colour.
        assertEquals("#e53935", byId(markerTypes, CellsysMarkerType::getId, 1).getStyle().getColor());
        assertNull(byId(markerTypes, CellsysMarkerType::getId, plain).getStyle().toJSONString());
        CellsysMarkerType markerType = byId(markerTypes, CellsysMarkerType::getId, styled);
        assertEquals("#ff0000", markerType.getStyle().getColor());
        assertEquals(2, markerType.getStyle().getIconId());
        assertEquals(BaseTask.getImgAbsolutePath("/resources/icon/tent.png"), markerType.getStyle().getPath());
        // Opacity is a float, so it is compared with a 1e-6 tolerance.
        assertEquals(0.6f, markerType.getStyle().getOpacity(), 1e-6);
        Rx.await(markerType.update("岗亭二", "蓝", CellsysElementStyleFacts.createMarkerTypeStyle(tent, "#0000ff", 1f)));
        markerType = byId(Rx.await(org.queryMarkerTypes(0, 0)), CellsysMarkerType::getId, styled);
        assertEquals("岗亭二", markerType.getName());
        assertEquals("#0000ff", markerType.getStyle().getColor());
        Rx.await(markerType.remove());
        assertNull(byId(Rx.await(org.queryMarkerTypes(0, 0)), CellsysMarkerType::getId, styled));

        Rx.newId(org.createLineType("小路", "无样式"));
        int lineTypeId = Rx.newId(org.createLineType("大路", "绿", CellsysElementStyleFacts.createPolylineTypeStyle("#00ff00")));
        CellsysLineType lineType = byId(Rx.await(org.queryLineTypes(0, 0)), CellsysLineType::getId, lineTypeId);
        assertEquals("#00ff00", lineType.getStyle().getColor());
        // Passing the type's own style back keeps its colour.
        Rx.await(lineType.update("大路二", "原样", lineType.getStyle()));
        lineType = byId(Rx.await(org.queryLineTypes(0, 0)), CellsysLineType::getId, lineTypeId);
        assertEquals("大路二", lineType.getName());
        assertEquals("#00ff00", lineType.getStyle().getColor());
        Rx.await(lineType.remove());
        assertNull(byId(Rx.await(org.queryLineTypes(0, 0)), CellsysLineType::getId, lineTypeId));

        Rx.newId(org.createPolygonType("空地", "无样式"));
        int polygonTypeId = Rx.newId(org.createPolygonType("禁区", "黄", CellsysElementStyleFacts.createPolygonTypeStyle("#ffff00")));
        CellsysPolygonType polygonType = byId(Rx.await(org.queryPolygonTypes(0, 0)), CellsysPolygonType::getId, polygonTypeId);
        assertEquals("#ffff00", polygonType.getStyle().getColor());
        // A null style in update leaves the stored style as it was, as the unchanged colour shows.
        Rx.await(polygonType.update("禁区二", "样式不变", null));
        polygonType = byId(Rx.await(org.queryPolygonTypes(0, 0)), CellsysPolygonType::getId, polygonTypeId);
        assertEquals("禁区二", polygonType.getName());
        assertEquals("#ffff00", polygonType.getStyle().getColor());
        Rx.await(polygonType.remove());
        assertNull(byId(Rx.await(org.queryPolygonTypes(0, 0)), CellsysPolygonType::getId, polygonTypeId));
    }

    @Test
    public void fenceEventsNewestFirstAndOfChosenUsers() {
        CellsysOrg org = org();
        List<CellsysFenceEvent> all = Rx.await(org.queryFenceEvent());
        List<Integer> ids = ids(all, CellsysFenceEvent::getId);
        // Event 5 is not listed for this org, and ids come in descending order.
        assertTrue(ids.containsAll(List.of(1, 2, 3, 4)) && !ids.contains(5));
        assertEquals(ids.stream().sorted(Comparator.reverseOrder()).collect(Collectors.toList()), ids);

        // The expected result is computed locally: events of users 2 and 3, newest datetime first,
        // first 2; queryFenceEventByUserIdList with limit 2 must give the same ids in the same
        // order.
        List<Integer> newestOfTwoUsers = all.stream().filter(e -> e.getUser_id() == 2 || e.getUser_id() == 3)
                .sorted(Comparator.comparingLong(CellsysFenceEvent::getDatetime).reversed()).limit(2)
                .map(CellsysFenceEvent::getId).collect(Collectors.toList());
        assertEquals(newestOfTwoUsers, ids(Rx.await(org.queryFenceEventByUserIdList(List.of(2, 3), 2)), CellsysFenceEvent::getId));
    }
}

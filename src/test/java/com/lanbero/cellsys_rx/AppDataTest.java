/*
 * Checks that a CellsysApp's reads and writes follow its options: queryUserLocal is limited to the
 * option's group, queryMap to its layer group and queryEvent to its eventIds. app() fetches the
 * app list again on each call, so options written by associateEvents or createEventAndAssociate
 * show on a fresh object.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysApp;
import com.lanbero.cellsys_rx.core.CellsysEvent;
import com.lanbero.cellsys_rx.core.CellsysEventType;
import com.lanbero.cellsys_rx.core.CellsysMap;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.CellsysUserLocal;
import com.lanbero.cellsys_rx.util.query.QueryResult;

import org.junit.Test;

import java.util.List;

/** Job 33: an app's data, from the options (group, layer_group, eventIds) of the apps queryApps gives. */
public class AppDataTest extends OrgJobsCase {

    private static CellsysApp app(CellsysOrg org, String id) {
        // get() throws NoSuchElementException when no app has that id.
        return Rx.await(org.queryApps()).stream().filter(a -> a.getId().equals(id)).findFirst().get();
    }

    @Test
    public void appReadsItsGroupsLocationsMapsAndEvents() {
        CellsysApp patrol = app(adminOrg(), "21");
        QueryResult<CellsysUserLocal> locals = Rx.await(patrol.queryUserLocal());
        // Every location must come from group 2, the group in app 21's options, and user 3 must be
        // among them.
        assertTrue(locals.isSuccess() && locals.data.stream().allMatch(l -> l.getGroup_id() == 2));
        assertTrue(map(locals.data, CellsysUserLocal::getUser_id).contains(3));
        assertEquals(List.of("救援专题图"), map(Rx.await(patrol.queryMap()).data, CellsysMap::getName));
        assertEquals(List.of(1, 3), map(Rx.await(patrol.queryEvent()), CellsysEvent::getId));
    }

    @Test
    public void associatedAndNewEventsLandInTheAppsOptions() {
        CellsysOrg org = adminOrg();
        CellsysApp snap = app(org, "22");
        // App 22 starts without eventIds, so queryEvent ends in error code 3.
        assertEquals(3, Rx.errorCode(snap.queryEvent())); // no eventIds yet

        Rx.await(snap.associateEvents(List.of(Rx.await(org.queryEvent(2)))));
        assertEquals(List.of(2), map(Rx.await(snap.queryEvent()), CellsysEvent::getId)); // same instance
        snap = app(org, "22");
        // A fresh copy from queryApps shows the server stored the list.
        assertEquals(List.of(2), snap.getOptions().getEventIds());

        CellsysEventType injury = Rx.await(org.queryEventTypeById(2)).data.get(0);
        Rx.await(snap.createEventAndAssociate(injury, "路面结冰", "北坡结冰", 39.91, 116.41, T0 + 90 * MINUTE, null));
        // The new event is appended after the associated one, so index 1 is the event just
        // created.
        List<Integer> eventIds = app(org, "22").getOptions().getEventIds();
        assertEquals(2, eventIds.size());
        assertEquals("路面结冰", Rx.await(org.queryEvent(eventIds.get(1))).getName());

        Rx.await(app(org, "23").associateEvents(List.of(Rx.await(org.queryEvent(2))))); // an app without options
        // Associating on an app with no options creates options holding just this list.
        assertEquals(List.of(2), app(org, "23").getOptions().getEventIds());
    }
}

/*
 * Reads offline fences and polygons from the org, then stores the polygons in the per-user Room
 * database that RxSDKDataBase.getInstance opens for a user id. Each DAO call goes through offMain,
 * which runs it on the io scheduler and indexes the returned rows by id. The test expects
 * re-inserting an id to replace the row, update to change one field, another user id to see an
 * empty store, and deleteAll to empty it.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.core.CellsysOfflinePolygon;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.CellsysPolygon;
import com.lanbero.cellsys_rx.inner.dao.CellsysPolygonDao;
import com.lanbero.cellsys_rx.inner.dao.RxSDKDataBase;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import standin.StandIn;

/** Job 28: offline fences, and polygons kept in the local store. */
public class OfflineFenceTest extends StandInCase {

    @Test
    public void offlineFencesAndPolygonsKeptInTheLocalStore() {
        CellsysAccount account = login("admin");
        CellsysOrg org = account.getCellsysOrg();

        List<CellsysOfflinePolygon> offline = Rx.await(org.queryOfflinePolygon());
        assertEquals(1, offline.size());
        assertEquals("城区离线图", offline.get(0).getName());
        assertEquals("Polygon", offline.get(0).getGeometry().getType());
        assertEquals(StandIn.baseUrl() + "/resources/maptile/test/1/1.zip", offline.get(0).getDownLoadUrl());

        List<CellsysPolygon> polygons = Rx.await(org.queryPolygons(1, 100));
        // At least two polygons are needed so insert is exercised with a real list.
        assertTrue(polygons.size() >= 2);
        CellsysPolygonDao dao = RxSDKDataBase.getInstance(context, account.getCellsysUser().getId()).cellsysPolygonDao();
        Map<Integer, CellsysPolygon> stored = offMain(() -> {
            dao.insert(polygons);
            return dao.getAll();
        });
        assertEquals(polygons.size(), stored.size());
        for (CellsysPolygon polygon : polygons) {
            CellsysPolygon back = stored.get(polygon.getId());
            assertEquals(polygon.getName(), back.getName());
            // Geometry and style must come back as the same JSON text after passing through the
            // table's TEXT columns.
            assertEquals(polygon.getGeometry().toJSONString(), back.getGeometry().toJSONString());
            assertEquals(polygon.getStyle().toJSONString(), back.getStyle().toJSONString());
        }

        CellsysPolygon first = polygons.get(0);
        first.setName("改名后");
        stored = offMain(() -> {
            dao.insert(first);
            return dao.getAll();
        });
        // The count is unchanged after re-inserting first: id is the key, so the row is replaced
        // rather than added.
        assertEquals(polygons.size(), stored.size());
        assertEquals("改名后", stored.get(first.getId()).getName());

        first.setBuffer_distance(7.5);
        stored = offMain(() -> {
            dao.update(first);
            return dao.getAll();
        });
        // update rewrites the stored row, so the new buffer distance 7.5 is read back exactly.
        assertEquals(7.5, stored.get(first.getId()).getBuffer_distance(), 0);

        // User id 5 opens a separate store, which holds none of this user's rows.
        CellsysPolygonDao othersDao = RxSDKDataBase.getInstance(context, 5).cellsysPolygonDao();
        assertTrue(offMain(othersDao::getAll).isEmpty());
        assertTrue(offMain(() -> {
            dao.deleteAll();
            return dao.getAll();
        }).isEmpty());
    }

    /** Runs store calls off the main thread, as Room requires; the stored polygons by id. */
    private static Map<Integer, CellsysPolygon> offMain(Callable<List<CellsysPolygon>> calls) {
        Map<Integer, CellsysPolygon> byId = new HashMap<>();
        // Schedulers.io keeps the Room calls off the calling thread, and Rx.await waits for the
        // list they return.
        for (CellsysPolygon polygon : Rx.await(Observable.fromCallable(calls).subscribeOn(Schedulers.io()))) {
            // If two rows shared an id, the later one would win in the map.
            byId.put(polygon.getId(), polygon);
        }
        return byId;
    }
}

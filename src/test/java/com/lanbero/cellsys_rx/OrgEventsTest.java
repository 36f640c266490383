/*
 * Checks the admin organisation's events and event types against seeded rows: listing and lookups,
 * creation with plain file paths or uploaded picture beans, updates of info and files, removal, an
 * image upload read back over HTTP, and the event type lifecycle. Seeded events 1 to 3 belong to
 * org 1 and event 4 to another organisation. Event times build on T0 and MINUTE from OrgJobsCase.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysEvent;
import com.lanbero.cellsys_rx.core.CellsysEventType;
import com.lanbero.cellsys_rx.core.CellsysGeometry;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.GeoPoint;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.UploadFileBean;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.query.QueryResult;
import com.lanbero.cellsys_rx.util.upload.UploadItemFactory;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Jobs 23 and 24: the organisation's events and event types. */
public class OrgEventsTest extends OrgJobsCase {

    @Test
    public void eventQueriesReadTheOrgsEventsNewestFirst() {
        CellsysOrg org = adminOrg();
        List<CellsysEvent> all = Rx.await(org.queryEvent());
        List<Integer> ids = map(all, CellsysEvent::getId);
        assertTrue(ids.containsAll(List.of(1, 2, 3)));
        assertFalse(ids.contains(4)); // org 2's
        // Adjacent pairs are compared with >=, so equal datetimes are allowed: newest first, not
        // strictly ordered.
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).getDatetime() >= all.get(i).getDatetime());
        }
        CellsysEvent smoke = Rx.await(org.queryEvent(1));
        assertEquals("东门烟雾", smoke.getName());
        assertEquals(List.of("smoke.jpg"), smoke.getFile_path());
        // Type 1 holds events 3 and 1, listed 3 first; id-list queries keep the newest-first order
        // and not the order of the ids passed.
        assertEquals(List.of(3, 1), map(Rx.await(org.queryEventByTypeIdList(List.of(1))), CellsysEvent::getId));
        assertEquals(List.of(2, 1), map(Rx.await(org.queryEventStreamByIdList(List.of(1, 2))), CellsysEvent::getId));
        List<CellsysEvent> injuries = Rx.await(org.queryEventByTypeId(2));
        assertTrue(injuries.stream().allMatch(e -> e.getType() == 2) && map(injuries, CellsysEvent::getId).contains(2));
        // An id of another organisation gives an error carrying the server's message, not an empty
        // result.
        assertEquals("找不到该Id的数据", Rx.error(org.queryEvent(4)).getMessage());
    }

    @Test
    public void eventsAreCreatedUpdatedAndRemoved() {
        CellsysOrg org = adminOrg();
        // The same event object is posted twice, once with its own file paths and once with
        // picture beans.
        CellsysEvent event = new CellsysEvent();
        event.setType(2);
        event.setName("新事件");
        event.setDescription("北坡");
        event.setGeometry(new CellsysGeometry(new GeoPoint(116.4, 39.9)));
        event.setDatetime(T0 + 60 * MINUTE);
        event.setFile_path(List.of("a.jpg"));
        int plain = Rx.newId(org.createEvent(event));
        assertEquals(List.of("a.jpg"), Rx.await(org.queryEvent(plain)).getFile_path());

        String picture = "/resources/basePic/cellsysApp/1/event//1/p.jpg";
        // Picture beans replace the event's own file_path with their paths, and the creator's
        // user_id reads back as 1.
        int withPictures = Rx.newId(org.createEvent(event, List.of(new UploadFileBean(picture))));
        CellsysEvent created = Rx.await(org.queryEvent(withPictures));
        assertEquals(List.of(picture), created.getFile_path());
        assertEquals(1, created.getUser_id());

        created.setName("改名");
        Rx.await(org.updateEventInfo(created));
        assertEquals("改名", Rx.await(org.queryEvent(withPictures)).getName());
        // updateEventInfo with a bean list overwrites the file paths with the list's paths.
        Rx.await(org.updateEventInfo(created, List.of(new UploadFileBean("/q.jpg"))));
        assertEquals(List.of("/q.jpg"), Rx.await(org.queryEvent(withPictures)).getFile_path());

        CellsysEventType injury = Rx.await(org.queryEventTypeById(2)).data.get(0);
        // updateInfo takes the type object, name, description, two coordinates, a datetime and an
        // upload list; the list built from the first event puts back its path a.jpg.
        Rx.await(created.updateInfo(injury, "已处理", "已送医", 39.91, 116.41, T0 + 61 * MINUTE,
                UploadItemFactory.createListFromEvent(event)));
        CellsysEvent updated = Rx.await(org.queryEvent(withPictures));
        assertEquals("已处理", updated.getName());
        assertEquals(T0 + 61 * MINUTE, updated.getDatetime());
        assertEquals(List.of("a.jpg"), updated.getFile_path());

        // After both removals, querying the plain event gives the not-found error.
        Rx.await(org.removeEvent(plain));
        Rx.await(org.removeEvent(withPictures));
        assertEquals("找不到该Id的数据", Rx.error(org.queryEvent(plain)).getMessage());
    }

    @Test
    public void uploadImgPostsTheFileAndTheStandInKeepsIt() throws Exception {
        // A temp file with known text is uploaded for event 3; the returned item has id 3 and a
        // path that, made absolute by BaseTask.getImgAbsolutePath, serves the same bytes.
        File file = File.createTempFile("scene", ".jpg");
        Files.write(file.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        EditItem item = Rx.await(adminOrg().uploadImg(3, file));
        assertEquals(3, item.getJsonObject().getIntValue("id"));
        Request read = new Request.Builder().url(BaseTask.getImgAbsolutePath(item.getJsonObject().getString("path"))).build();
        // try-with-resources closes the OkHttp response and its body.
        try (Response response = new OkHttpClient().newCall(read).execute()) {
            assertEquals("picture bytes", response.body().string());
        }
    }

    @Test
    public void eventTypesAreQueriedCreatedUpdatedAndRemoved() {
        CellsysOrg org = adminOrg();
        List<String> names = map(Rx.await(org.queryEventType()), CellsysEventType::getName);
        assertTrue(names.containsAll(List.of("火情", "伤员")));
        // An event type of another organisation is not listed.
        assertFalse(names.contains("外队类型"));
        int id = Rx.newId(org.createEventType("塌方", "道路塌方"));
        QueryResult<CellsysEventType> byId = Rx.await(org.queryEventTypeById(id));
        assertTrue(byId.isSuccess());
        CellsysEventType type = byId.data.get(0);
        assertEquals("道路塌方", type.getDescription());
        Rx.await(type.update("滑坡", "山体滑坡"));
        assertEquals("滑坡", Rx.await(org.queryEventTypeById(id)).data.get(0).getName());
        // Once the type is removed, the by-id query still succeeds but with empty data.
        Rx.await(type.remove());
        assertTrue(Rx.await(org.queryEventTypeById(id)).data.isEmpty());
    }
}

/*
 * Checks the admin organisation's device operations against seeded rows: type and device lookups,
 * device creation with refusal of a taken mac, the device list's event-type edits, and the monitor
 * topic and detail records of a device. Each test gets its organisation through adminOrg and reads
 * results with the Rx helpers. Seeded devices carry ids 21 to 25 and macs ending in those ids.
 * Detail records are stamped at T0 plus whole minutes, so their order and time windows can be
 * compared as exact lists.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysDevice;
import com.lanbero.cellsys_rx.core.CellsysDeviceDetail;
import com.lanbero.cellsys_rx.core.CellsysDeviceType;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.GetDeviceListSuccessBean;
import com.lanbero.cellsys_rx.util.edit.EditResult;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryNoBody;
import com.lanbero.cellsys_rx.util.query.QueryResult;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/** Jobs 25 and 26 (its queries): the organisation's device types, devices and device records. */
public class OrgDevicesTest extends OrgJobsCase {

    @Test
    public void deviceQueriesReadTheOrgsTypesAndDevices() {
        CellsysOrg org = adminOrg();
        // Type order is asserted exactly: org 1 owns types 1 and 11, while 12 belongs to org 2, as
        // the next lookup shows.
        assertEquals(List.of(1, 11), map(Rx.await(org.queryDeviceType()), CellsysDeviceType::getId));
        CellsysDeviceType terminal = Rx.await(org.queryDeviceTypeById(1));
        assertEquals(1, terminal.getType());
        // A type id of another organisation is not treated as an empty result: the call ends in an
        // IndexOutOfBoundsException, so it must be read with Rx.error.
        assertTrue(Rx.error(org.queryDeviceTypeById(12)) instanceof IndexOutOfBoundsException); // org 2's

        List<Integer> all = map(Rx.await(org.queryDevice()), CellsysDevice::getId);
        assertTrue(all.containsAll(List.of(21, 22, 23, 25)));
        // Device 24 is absent from the org's full list, so queryDevice filters by organisation;
        // containsAll instead of equality leaves room for devices that other tests create.
        assertFalse(all.contains(24));
        // Filtering by the terminal type object yields only type-1 devices.
        List<CellsysDevice> terminals = Rx.await(org.queryDevice(terminal));
        assertTrue(terminals.stream().allMatch(d -> d.getType() == 1));
        assertTrue(map(terminals, CellsysDevice::getId).containsAll(List.of(21, 22)));
        // A mac string gives exactly the one matching device, 22.
        assertEquals(List.of(22), map(Rx.await(org.queryDevice("860000000000022")), CellsysDevice::getId));
        // queryDevice2 wraps the same lookup in a QueryResult, so success and rows are read from
        // its fields instead of from a bare list.
        QueryResult<CellsysDevice> byMac = Rx.await(org.queryDevice2("860000000000023"));
        assertTrue(byMac.isSuccess());
        assertEquals("仓库温湿度", byMac.data.get(0).getName());
        assertEquals("860000000000021", Rx.await(org.queryDeviceById(21)).getMacid());
        // queryDeviceByTypeId takes the raw type id 11, the type of devices 23 and 25.
        assertTrue(map(Rx.await(org.queryDeviceByTypeId(11)), CellsysDevice::getId).containsAll(List.of(23, 25)));
    }

    @Test
    public void devicesAreCreatedAndATakenMacIsRefused() {
        CellsysOrg org = adminOrg();
        CellsysDeviceType terminal = Rx.await(org.queryDeviceTypeById(1));
        // Creation is tried through each overload: by type object or by type id, with newId
        // reading the created id or createDevice2 returning the EditResult; only b passes false in
        // the last argument, and only b is later checked for status 0.
        int a = Rx.newId(org.createDevice(terminal, "861000000000001", "新终端甲", "出厂号 A", true));
        int b = Rx.newId(org.createDevice(1, "861000000000002", "新终端乙", "出厂号 B", false));
        EditResult c = Rx.await(org.createDevice2(terminal, "861000000000003", "新终端丙", "出厂号 C", true));
        EditResult d = Rx.await(org.createDevice2(1, "861000000000004", "新终端丁", "出厂号 D", true));
        // createEqueipment takes type 11, a mac and an int; the new row is found among type 11's
        // devices below.
        int e = Rx.newId(org.createEqueipment(11, "861000000000005", 1));
        assertTrue(c.isSuccess() && d.isSuccess());

        // Reading device a back shows what creation fills in: type and type_id both 1, the type's
        // name joined in, org 1 from the login, and user_id 0.
        CellsysDevice first = Rx.await(org.queryDeviceById(a));
        assertEquals("861000000000001", first.getMacid());
        assertEquals(1, first.getType());
        assertEquals(1, first.getType_id());
        assertEquals("北斗终端", first.getType_name());
        assertEquals(1, first.getOrg_id());
        assertEquals(0, first.getUser_id());
        assertTrue(map(Rx.await(org.queryDeviceByTypeId(1)), CellsysDevice::getId).contains(a));
        assertTrue(map(Rx.await(org.queryDevice(Rx.await(org.queryDeviceTypeById(11)))), CellsysDevice::getId).contains(e));
        assertEquals(0, Rx.await(org.queryDeviceById(b)).getStatus());
        assertEquals("新终端丙", Rx.await(org.queryDevice2("861000000000003")).data.get(0).getName());
        // createDevice2's EditResult carries the new row as JSON, and its id must be the one
        // device found by d's mac.
        assertEquals(List.of(d.data.getJsonObject().getIntValue("id")), map(Rx.await(org.queryDevice("861000000000004")), CellsysDevice::getId));
        assertEquals(11, Rx.await(org.queryDeviceById(e)).getType_id());

        // The mac of seeded device 21 is refused with code 400 and a message naming the mac,
        // returned in the EditResult and not as an error.
        EditResult taken = Rx.await(org.createDevice2(1, "860000000000021", "重号", "", true));
        assertEquals(400, taken.code);
        assertEquals("macid 860000000000021 已存在", taken.msg);
    }

    /** A device list entry's update and remove are the event-type edits of its id (see GetDeviceListSuccessBean). */
    @Test
    public void deviceListReadsTheThermometersAndItsEntriesEditTheEventTypeOfTheirId() {
        CellsysOrg org = adminOrg();
        List<GetDeviceListSuccessBean> list = Rx.await(org.queryDeviceList());
        // Entry 23 carries the seeded readings: temperature 21.5 and top humidity 80, compared
        // with zero tolerance.
        GetDeviceListSuccessBean store = list.stream().filter(x -> x.getId() == 23).findFirst().get();
        assertEquals("仓库温湿度", store.getDevice_name());
        assertEquals(21.5, store.getTemperature(), 0);
        assertEquals(80.0, store.getTop_humidity(), 0);
        GetDeviceListSuccessBean cold = list.stream().filter(x -> x.getId() == 25).findFirst().get();
        // The edit is checked through queryEventTypeById(25), the entry's own id, so the entry id
        // must also be a valid event type id.
        Rx.await(cold.update("冷库超温", "高于零下十度"));
        assertEquals("冷库超温", Rx.await(org.queryEventTypeById(25)).data.get(0).getName());
        // After remove, the same event type query returns empty data and not an error.
        Rx.await(cold.remove());
        assertTrue(Rx.await(org.queryEventTypeById(25)).data.isEmpty());
    }

    @Test
    public void monitoringReadsTheTypesMonitorAndTheDevicesRecords() throws Exception {
        CellsysOrg org = adminOrg();
        // Type 11's monitor reports its MQ topic path.
        assertEquals("/equ/th/", Rx.await(org.queryDeviceTypeMonitor(11)).getMqTopic());
        // Asking for the last 2 records of device 23's mac gives the newest first: T0 + 3 min,
        // then T0 + 2 min.
        List<CellsysDeviceDetail> last = Rx.await(org.queryDeiveDetailLastCountData("860000000000023", 2));
        assertEquals(List.of(T0 + 3 * MINUTE, T0 + 2 * MINUTE), map(last, CellsysDeviceDetail::getDateTime));
        assertEquals(23.0, last.get(0).getData().getTemperature(), 0);
        // Round trip through Java serialization: writeObject throws NotSerializableException
        // unless the record and every non-transient object it references are Serializable.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(last.get(0));
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(last.get(0).getId(), ((CellsysDeviceDetail) copy).getId());
        // Builds the same query by hand: page 1 of size 2, filtered on the mac and ordered by
        // createTime descending; matching timestamps show that the last-count query gives the same
        // rows as this paging.
        QueryResult<CellsysDeviceDetail> viaExecute2 = Rx.await(new QueryTask<CellsysDeviceDetail>(QueryType.DeviceDetail)
                .execute2(new QueryNoBody(new Query.Builder().page(1).pageSize(2).filterEq("macid", "860000000000023").order("createTime", "desc"))));
        assertEquals(map(last, CellsysDeviceDetail::getDateTime), map(viaExecute2.data, CellsysDeviceDetail::getDateTime));
        // The window T0 to T0 + 3 min yields T0 + 1 and T0 + 2 min, oldest first; the record at T0
        // + 3 min, which the last-count query showed exists, is left out.
        List<CellsysDeviceDetail> between = Rx.await(org.queryDeiveDetaiBetweenTime("860000000000023", T0, T0 + 3 * MINUTE));
        assertEquals(List.of(T0 + MINUTE, T0 + 2 * MINUTE), map(between, CellsysDeviceDetail::getDateTime));
        // another organisation doesn't see them
        assertTrue(Rx.await(login("other").getCellsysOrg().queryDeiveDetailLastCountData("860000000000023", 3)).isEmpty());
    }
}

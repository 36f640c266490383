/*
 * Declares the organization-level operations, mostly server calls that hand back RxJava 3
 * Observables. Each call emits either a result list, a single entity, or a status object: EditItem
 * for writes in the plain methods, and EditResult or QueryResult in the methods ending in 2. The
 * subcrise methods differ: they take a Context, a typed PushMsgListener and a PushCallBack, and
 * deliver messages through the listener instead of an Observable. Paged queries take page and
 * limit, and the fence queries take no arguments.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.message.OrgMessage;
import com.lanbero.cellsys_rx.push.message.SosMessage;
import com.lanbero.cellsys_rx.util.UploadFileBean;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditResult;
import com.lanbero.cellsys_rx.util.query.QueryResult;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.List;

public interface ICellsysOrg {

    Observable<List<CellsysGroup>> queryGroups();

    Observable<EditItem> createEqueipment(int typeId, String macid, int status);

    Observable<List<CellsysApp>> queryApps();

    /**
     * Markers, lines, polygons and their type lists are fetched a page at a time, with page and
     * limit supplied by the caller.
     */
    Observable<List<CellsysMarker>> queryMarkers(int page, int limit);

    Observable<List<CellsysLine>> queryLines(int page, int limit);


    Observable<List<CellsysPolygon>> queryPolygons(int page, int limit);


    Observable<List<CellsysFenceEvent>> queryFenceEvent();


    Observable<List<CellsysPolygon>> queryFencePolygons();


    Observable<List<CellsysMarker>> queryFenceMarkers();


    Observable<List<CellsysMarkerType>> queryMarkerTypes(int page, int limit);


    Observable<List<CellsysLineType>> queryLineTypes(int page, int limit);


    Observable<List<CellsysPolygonType>> queryPolygonTypes(int page, int limit);


    /**
     * Each create*Type call comes in two overloads, one without a CellsysElementStyle and one that
     * also carries the style.
     */
    Observable<EditItem> createMarkerType(String name, String remark);


    Observable<EditItem> createMarkerType(String name, String remark, CellsysElementStyle style);


    Observable<EditItem> createLineType(String name, String remark);


    Observable<EditItem> createLineType(String name, String remark, CellsysElementStyle style);


    Observable<EditItem> createPolygonType(String name, String remark);


    Observable<EditItem> createPolygonType(String name, String remark, CellsysElementStyle style);


    /**
     * The only way here to create a marker from loose fields; the int arguments typeId, action,
     * createFlag and markerId are passed alongside the coordinates, and the overload taking a
     * CellsysMarker covers the object form.
     */
    Observable<EditItem> createMarker(String name, String remark, double latitude, double longitude, double bufferDistance, double radius, int typeId, int action, int createFlag, int markerId);


    /**
     * Vertices are passed as two separate arrays of latitudes and longitudes rather than as point
     * objects.
     */
    Observable<EditItem> createLine(String name, String remark, double[] latitudes, double[] longitudes, double bufferDistance, double radius, int typeId, int action);


    /**
     * Same shape as createLine minus the radius argument.
     */
    Observable<EditItem> createPolygon(String name, String remark, double[] latitudes, double[] longitudes, double bufferDistance, int typeId, int action);


    Observable<List<CellsysMap>> queryThematic();


    Observable<List<CellsysLayer>> queryLayer();


    /**
     * Nothing is returned; announcements arrive as OrgMessage objects through the listener.
     */
    void subcriseAnnouncement(Context context, PushMsgListener<OrgMessage> onMsgArrivedListener, PushCallBack pushCallBack);


    Observable<List<CellsysEventType>> queryEventType();


    Observable<List<GetDeviceListSuccessBean>> queryDeviceList();


    Observable<List<CellsysEvent>> queryEvent();


    Observable<EditItem> createEventType(String name, String description);


    Observable<List<CellsysDeviceType>> queryDeviceType();


    Observable<List<CellsysDevice>> queryDevice();


    /**
     * Overloads of queryDevice narrow the list by device type or by macid; the no-argument form
     * applies no filter.
     */
    Observable<List<CellsysDevice>> queryDevice(CellsysDeviceType deviceType);


    Observable<List<CellsysDevice>> queryDevice(String macid);


    /**
     * A device is identified either by a CellsysDeviceType plus macid, or by a numeric device type
     * id plus macid.
     */
    Observable<EditItem> createDevice(CellsysDeviceType deviceType, String macid, String name, String factoryNumber, boolean enable);


    Observable<List<CellsysOfflinePolygon>> queryOfflinePolygon();


    Observable<List<CellsysIcon>> queryIcon();


    Observable<List<CellsysIconType>> queryIconType();


    Observable<List<CellsysMapLayer>> queryMapLayer();

    /**
     * Numeric-id counterpart of the CellsysDeviceType form; the fourth string is named description
     * here but factoryNumber there.
     */
    Observable<EditItem> createDevice(int deviceTypeId, String macid, String name, String description, boolean enable);

    Observable<EditItem> removeMarker(int markerId);

    /**
     * Takes a list of marker ids and emits one EditItem for the whole batch.
     */
    Observable<EditItem> removeMarkers(List<Integer> markerArray);

    Observable<EditItem> createMarker(CellsysMarker marker);

    Observable<CellsysMarker> queryMarker(int markerId);

    /**
     * Marker changes are split: updateMarkerInfo and updateMarkerLoc are separate calls.
     */
    Observable<EditItem> updateMarkerInfo(CellsysMarker marker);

    Observable<EditItem> updateMarkerLoc(CellsysMarker marker);

    Observable<EditItem> removeEvent(int eventId);

    /**
     * Events can be written with or without attached UploadFileBean media; both forms emit an
     * EditItem.
     */
    Observable<EditItem> updateEventInfo(CellsysEvent event, List<UploadFileBean> medias);

    Observable<EditItem> updateEventInfo(CellsysEvent event);

    Observable<CellsysEvent> queryEvent(int eventId);

    Observable<EditItem> createEvent(CellsysEvent event, List<UploadFileBean> medias);

    Observable<EditItem> createEvent(CellsysEvent event);

    /**
     * Same arguments as createDevice, but the result is an EditResult instead of an EditItem.
     */
    Observable<EditResult> createDevice2(CellsysDeviceType deviceType, String macid, String name, String factoryNumber, boolean enable);


    Observable<EditResult> createDevice2(int deviceTypeId, String macid, String name, String description, boolean enable);

    /**
     * Unlike queryDevice(String), the matches come wrapped in a QueryResult rather than a bare
     * List.
     */
    Observable<QueryResult<CellsysDevice>> queryDevice2(String macid);

    Observable<QueryResult<CellsysEventType>> queryEventTypeById(int id);

    Observable<QueryResult<CellsysMap>> queryThematic2();

    Observable<QueryResult<CellsysLine>> queryLineById(int id);

    Observable<QueryResult<CellsysMapLayer>> queryMapLayer2();

    Observable<EditItem> uploadImg(int type, File imageFile);

    /**
     * Follows the subcriseAnnouncement pattern, with SosMessage as the listener type.
     */
    void subcriseSos(Context application, PushMsgListener<SosMessage> onMsgArrivedListener, PushCallBack pushCallBack);
}

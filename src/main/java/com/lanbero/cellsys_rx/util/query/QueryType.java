/*
 * Maps each kind of query to the server path it calls and to the CellsysType its rows are built
 * as. QueryTask sends LayerMarker, LayerLine, LayerPolygon and ThirdData to getUrl2, DeviceDetail
 * to getUrl3 and the rest to getUrl. Several constants share one CellsysType, so one object class
 * serves many endpoints. For example, the four broker configs all map to Push and the track
 * windows all map to UserTrack.
 */
package com.lanbero.cellsys_rx.util.query;

import com.lanbero.cellsys_rx.core.CellsysType;
import com.lanbero.cellsys_rx.util.BaseTaskType;

public enum QueryType implements BaseTaskType {
    Org("/rpc/view_org_basic", CellsysType.Org),
    User("/rpc/cellsysUserInfoSelect", CellsysType.User),
    Map("/rpc/view_org_layer_group", CellsysType.Map),
    Layer("/rpc/view_org_layer_basic", CellsysType.Layer),
    MapLayer("/rpc/view_org_layer_group_res", CellsysType.MapLayer),
    Group("/rpc/view_org_group", CellsysType.Group),
    Member("/rpc/view_org_group_member", CellsysType.Member),
    MemberType("/rpc/view_org_member_type", CellsysType.MemberType),
    App("/rpc/view_app_basic", CellsysType.App),
    AppModel("/rpc/view_app_model", CellsysType.AppModel),
    Marker("/rpc/view_org_fence_point", CellsysType.Marker),
    MarkerType("/rpc/view_org_fence_point_type_basic", CellsysType.MarkerType),
    Line("/rpc/view_org_fence_line", CellsysType.Line),
    LineType("/rpc/view_org_fence_line_type_basic", CellsysType.LineType),
    Polygon("/rpc/view_org_fence", CellsysType.Polygon),
    PolygonType("/rpc/view_org_fence_type_basic", CellsysType.PolygonType),
    FenceEvent("/rpc/view_org_fence_event", CellsysType.FenceEvnet),
    Event("/rpc/view_org_event_report", CellsysType.Event),
    EventType("/rpc/view_org_event_type", CellsysType.EventType),
    DeviceList("/rpc/view_org_equipment", CellsysType.DeviceList),
    AppVeron("/rpc/view_app_version", CellsysType.AppVerson),
    SystemBroker("/rpc/view_push_config_system", CellsysType.Push),
    EquBroker("/rpc/view_push_config_equipment", CellsysType.Push),
    LocationBroker("/rpc/view_push_config_location", CellsysType.Push),
    ChatBroker("/rpc/view_push_config_chat", CellsysType.Push),
    /**
     * These three start with an empty path, which setUrl can fill in at run time.
     */
    LayerMarker("", CellsysType.Marker),
    LayerLine("", CellsysType.Line),
    LayerPolygon("", CellsysType.Polygon),
    UserLocal("/rpc/view_user_local", CellsysType.UserLocal),
    ApplyOrgRecord("/rpc/view_org_user_record", CellsysType.ApplyOrgRecord),
    DeviceType("/rpc/view_org_equipment_type", CellsysType.DeviceType),
    /**
     * Same path as DeviceList, but rows are built as Device objects instead.
     */
    Device("/rpc/view_org_equipment", CellsysType.Device),
    OfflinePolygon("/rpc/view_org_offline_fence", CellsysType.OfflinePolygon),
    Icon("/rpc/view_icon", CellsysType.Icon),
    IconType("/rpc/view_icon_type", CellsysType.IconType),
    //最新轨迹
    UserTrackHalfHour("/rpc/view_user_event_30minute", CellsysType.UserTrack),
    UserTrack1Hour("/rpc/view_user_event_1hour", CellsysType.UserTrack),
    UserTrack4Hour("/rpc/view_user_event_4hour", CellsysType.UserTrack),
    UserTrackToday("/rpc/view_user_event_today", CellsysType.UserTrack),
    UserTrackYesterday("/rpc/view_user_event_yesterday", CellsysType.UserTrack),
    UserTrackBeforeYesterday("/rpc/view_user_event_anteayer", CellsysType.UserTrack),

    /**
     * Same path as Org, but rows become OrgConfig objects.
     */
    OrgBasic("/rpc/view_org_basic", CellsysType.OrgConfig),
    /**
     * Not an rpc view path; QueryTask sends this type to getUrl3 instead of getUrl.
     */
    DeviceDetail("/cellsys/api/equipment/data/list", CellsysType.DeviceDetail),
    DeviceTypeMonitor("/rpc/view_equipment_type_monitors", CellsysType.DeviceTypeMonitor),
    UserTrack("/rpc/view_user_event_his", CellsysType.UserTrack),
    // 第三方数据查询
    ThirdDateQuuery("/rpc/view_org_thirdparty_type_rel", CellsysType.ThirdDateQuuery),
    /**
     * Empty path like the layer types; execute fetches this type by GET rather than POST.
     */
    ThirdData("", CellsysType.ThirdData),
    Announcement("/rpc/view_org_notice_message",CellsysType.Announcement)
    ;

    /**
     * Not final: setUrl changes the path for every user of the constant in the process, since each
     * enum constant is a single shared instance.
     */
    String url;
    CellsysType cellsysType;

    QueryType(String url, CellsysType cellsysType) {
        this.url = url;
        this.cellsysType = cellsysType;
    }

    @Override
    public String url() {
        return url;
    }

    public CellsysType getCellsysType() {
        return cellsysType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Lists each server-side edit operation as an enum constant that carries the path BaseTask appends
 * to its base URL; EditTask takes one of these constants to decide where its request goes. Most
 * paths begin with /rpc/, while Upload uses a different prefix and a few constants have an empty
 * path. Several constants share the same path, so they send identical requests and differ only in
 * name.
 */
package com.lanbero.cellsys_rx.util.edit;

import com.lanbero.cellsys_rx.util.BaseTaskType;

public enum EditType implements BaseTaskType {
    Org_Update("/rpc/cellsysOrganizationUpdate"),//更新组织信息，组织行政区

    /**
     * With an empty path, getUrl returns BASE_URL alone, so these constants post to the base
     * address itself; the same holds for User_Delete and the AppModel constants.
     */
    User_Create(""),//增加用户
    User_Delete(""),//删除用户
    User_Update("/rpc/cellsysUserInfoUpdate"),//更新用户信息
    Password_Update("/rpc/cellsysUserPasswordUpdate"),//修改用户密码

    Map_Create("/rpc/cellsysOrgLayerGroupInsert"),//增加地图
    Map_Delete("/rpc/cellsysOrgLayerGroupDelete"),//删除地图
    Map_Update("/rpc/cellsysOrgLayerGroupUpdate"),//更新地图属性

    Layer_Create("/rpc/cellsysOrgLayerGroupRelationInsert"),//增加图层
    Layer_Delete("/rpc/cellsysOrgLayerGroupRelationDelete"),//删除图层
    Layer_Update("/rpc/cellsysOrgLayerGroupRelationUpdate"),//修改图层


    Group_Create("/rpc/cellsysOrgGroupInsert"),//增加组
    Group_Delete("/rpc/cellsysOrgGroupDelete"),//删除组
    Group_Update("/rpc/cellsysOrgGroupUpdate"),//更新组信息

    Member_Create("/rpc/cellsysOrgMemberInsert"),//增加成员
    Member_Delete("/rpc/cellsysOrgMemberDelete"),//删除成员
    Member_Update("/rpc/cellsysOrgMemberUpdate"),//更新成员信息

    MemberType_Create("/rpc/cellsysOrgMemberTypeInsert"),//增加职位
    MemberType_Delete("/rpc/cellsysOrgMemberTypeDelete"),//删除职位
    MemberType_Update("/rpc/cellsysOrgMemberTypeUpdate"),//更新职位信息

    App_Create("/rpc/cellsysOrgAppInsert"),//增加应用
    App_Delete("/rpc/cellsysOrgAppDelete"),//删除应用
    App_Update("/rpc/cellsysOrgAppUpdate"),//更新应用信息

    AppModel_Create(""),//增加应用模型
    AppModel_Delete(""),//删除应用模型
    AppModel_Update(""),//更新应用模型

    /**
     * Batch insert with its own plural path, separate from the single-point Marker_Create below.
     */
    Marker_List_Create("/rpc/cellsysOrgFencePointsInsert"),//批量增加点
    Marker_Create("/rpc/cellsysOrgFencePointInsert"),//增加点
    Marker_Delete("/rpc/cellsysOrgFencePointDelete"),//删除点
    /**
     * Geometry and property updates use separate paths, so changing both the coordinates and the
     * attributes of a point takes two requests; lines and polygons below follow the same split.
     */
    Marker_Update_Geometry("/rpc/cellsysOrgFencePointGeomUpdate"),//修改点坐标
    Marker_Update_Property("/rpc/cellsysOrgFencePointUpdate"),//修改点属性

    MarkerType_Create("/rpc/cellsysOrgFencePointTypeInsert"),//增加点类别
    MarkerType_Delete("/rpc/cellsysOrgFencePointTypeDelete"),//删除点类别
    MarkerType_Update("/rpc/cellsysOrgFencePointTypeUpdate"),//更新点类别

    Line_Create("/rpc/cellsysOrgFenceLineInsert"),//增加线
    Line_Delete("/rpc/cellsysOrgFenceLineDelete"),//删除线
    Line_Update_Geometry("/rpc/cellsysOrgFenceLineGeomUpdate"),//修改线的坐标
    Line_Update_Property("/rpc/cellsysOrgFenceLineUpdate"),//修改线的属性

    LineType_Create("/rpc/cellsysOrgFenceLineTypeInsert"),//增加线类别
    LineType_Delete("/rpc/cellsysOrgFenceLineTypeDelete"),//删除线类别
    LineType_Update("/rpc/cellsysOrgFenceLineTypeUpdate"),//更新线类别

    Polygon_Create("/rpc/cellsysOrgFenceInsert"),//增加多边形
    Polygon_Delete("/rpc/cellsysOrgFenceDelete"),//删除多边形
    Polygon_Update_Geometry("/rpc/cellsysOrgFenceGeomUpdate"),//修改多边形坐标
    Polygon_Update_Property("/rpc/cellsysOrgFenceUpdate"),//修改多边形属性

    PolygonType_Create("/rpc/cellsysOrgFenceTypeInsert"),//增加多边形类别
    PolygonType_Delete("/rpc/cellsysOrgFenceTypeDelete"),//删除多边形类别
    PolygonType_Update("/rpc/cellsysOrgFenceTypeUpdate"),//更新多边形类别

    FenceEvent_Create("/rpc/cellsysOrgFenceEventInsert"),//电子围栏事件记录增加
    /**
     * Batch form of FenceEvent_Create; the two paths differ only in the plural "Events".
     */
    FenceEventHistory_Create("/rpc/cellsysOrgFenceEventsInsert"),//电子围栏事件记录批量增加

    Event_Create("/rpc/cellsysOrgEventReportInsert"),//增加事件(无照片)
    /**
     * This path is not under /rpc/; execute3 appends paths to BASE_URL_NO_PORT, so a file upload
     * with this type posts to the host root plus this path.
     */
    Upload("/cellsys/api/eventReport/uploadPicture"),//图片上传
    Event_Delete("/rpc/cellsysOrgEventReportDelete"),//删除事件
    Event_Update("/rpc/cellsysOrgEventReportUpdate"),//修改事件属性

    EventType_Create("/rpc/cellsysOrgEventTypeInsert"),//增加事件类别
    EventType_Delete("/rpc/cellsysOrgEventTypeDelete"),//删除事件类别
    EventType_Update("/rpc/cellsysOrgEventTypeUpdate"),//修改事件类别属性

    Equeipment_Create("/rpc/cellsysOrgEquipmentInsert"),//增加设备

    UserEvent_Update("/rpc/cellsysUserEventUpdate"),//更新用户当前状态的事件
    UserEventHistory_Insert("/rpc/cellsysUserEventHistoryInsert"),//用户状态转换事件记录

    /**
     * Binding and unbinding each have their own path, so undoing a bind is a separate request and
     * not a flag on the same one.
     */
    Bind_Device("/rpc/cellsysOrgEquipmentBind"),//绑定设备
    Unbind_Device("/rpc/cellsysOrgEquipmentUnbind"),//取消绑定设备

    OfflinePolygon_Create("/rpc/cellsysOrgOfflineFenceInsert"),//离线多边形增加
    /**
     * Reuses the online polygon paths for update and delete; only OfflinePolygon_Create has a path
     * of its own.
     */
    OfflinePolygon_Property_Update("/rpc/cellsysOrgFenceUpdate"),//离线多边形属性修改
    OfflinePolygon_Graph_Update("/rpc/cellsysOrgFenceGeomUpdate"),//离线多边形图形修改
    OfflinePolygon_Delete("/rpc/cellsysOrgFenceDelete"),//离线多边形删除

    SOS_Create("/rpc/cellsysSosRecordInsert"),//创建紧急呼叫
    ScanJoin("/rpc/cellsysUserScanJoin");//扫码加入

    /**
     * Read back by url(), which BaseTask appends to BASE_URL or BASE_URL_NO_PORT.
     */
    String url;

    EditType(String url) {
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }
}

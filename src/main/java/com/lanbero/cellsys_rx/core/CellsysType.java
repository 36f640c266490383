/*
 * Names the kinds of Cellsys objects. Model classes pass their constant to the CellsysObj
 * constructor, as OrgConfig, Polygon, PolygonType and Push do here.
 */
package com.lanbero.cellsys_rx.core;

import java.io.Serializable;

public enum  CellsysType implements Serializable {
    Org,
    Group,
    Member,
    MemberType,
    User,
    App,
    AppModel,
    Map,
    Layer,
    MapLayer,
    Marker,
    MarkerType,
    Line,
    LineType,
    Polygon,
    PolygonType,
    FenceEvnet,//围栏事件
    Event,
    EventType,
    DeviceList,
    AppVerson,
    Push,//推送方式
    UserLocal,
    ApplyOrgRecord,
    Account,
    Device,
    DeviceType,
    OfflinePolygon,//围栏
    Icon,//图标
    IconType,//图标分类
    UserTrack,
    OrgConfig,
    DeviceDetail,
    DeviceTypeMonitor,//实时监控
    ThirdDateQuuery,
    ThirdData,
    Announcement,//公告
    Upload
}

/*
 * Groups plain int codes used across the package: fence functions and shapes, geometry kinds,
 * apply-record states, device and offline-polygon states, app roles, update states, gender, model
 * kinds and third-party data kinds. Only the name prefix ties a constant to its group.
 */
package com.lanbero.cellsys_rx.core;

/**
 * 常量类
 */

public class CellsysConstant {

    //围栏函数
    public static final int FENCE_FUNCATION_DISABLE = 0;
    public static final int FENCE_FUNCATION_IN = 1;
    public static final int FENCE_FUNCATION_OUT = 2;
    public static final int FENCE_FUNCATION_STAY = 3;

    //围栏类型
    public static final int FENCE_TYPE_MARKER = 0;
    public static final int FENCE_TYPE_LINE = 1;
    public static final int FENCE_TYPE_POLYGON = 2;

    //geo类型
    public static final int GEO_TYPE_POINT = 0;
    /**
     * GEO_TYPE values reuse the FENCE_TYPE numbers 0, 1 and 2, so a raw int does not show which
     * group it belongs to.
     */
    public static final int GEO_TYPE_LINE = 1;
    public static final int GEO_TYPE_POLYGON = 2;

    //申请记录类型
    public static final int APPLY_RECORD_STATUS_WAITNG = 1;//待审核
    /**
     * These match the status codes stored by CellsysApplyOrgRecord.
     */
    public static final int APPLY_RECORD_STATUS_AGREE = 2;//同意
    public static final int APPLY_RECORD_STATUS_DISAGREE = 3;//拒绝

    //设备可用状态
    public static final int DEVICE_STATUS_DISABLE = 0;//禁用
    public static final int DEVICE_STATUS_ENABLE = 1;//可用

    //设备围栏可用状态
    public static final int OFFLINE_POLYGON_STATUS_DISABLE = 0;//禁用
    public static final int OFFLINE_POLYGON_STATUS_ENABLE = 1;//可用

    //app角色
    public static final int APP_VIEWER = 1;//查看者
    public static final int APP_MANAGER = 2;//管理者
    public static final int APP_COMMANDER = 3;//指挥者
    public static final int APP_CHAT = 4;//聊天者
    public static final int APP_COLLECTOR = 5;
    public static final int APP_OPERATOR = 6;

    //更新状态
    public static final int UPDATE_STATU_RECOMMEND = 1;
    /**
     * Update states start at 1, so 0 belongs to none of them.
     */
    public static final int UPDATE_STATU_FORCE = 2;
    public static final int UPDATE_STATU_NO_TIP = 3;

    //性别
    public static final int USER_GANDER_UNKNOW = 0;
    public static final int USER_GANDER_MAN = 1;
    public static final int USER_GANDER_WOMAN = 2;

    //模板业务
    public static final int MODEL_COMM = 1;//常用
    public static final int MODEL_MAP = 2;//地图
    public static final int MODEL_MULTI_SCREEN = 3;//多屏
    public static final int MODEL_EQUIEMENT = 4;//设备
    public static final int MODEL_EVENT = 5;//事件
    public static final int MODEL_LAYERGROUP_EDIT = 6;//图层编辑
    public static final int MODEL_WRITE_ANYWHERE = 7;//随手记
    public static final int MODEL_TYPE_STATISTICS = 8;//数据统计
    public static final int MODEL_TASK_REPLAY = 9;//轨迹回放
    /**
     * Model codes jump from 9 to 16; values from 10 to 15 have no constant here.
     */
    public static final int MODEL_EVENT_STREAM = 16;//事件流

    //第三方数据传入类型
    public static final int THIRD_DATA_TEXT = 0;
    /**
     * Only 0 and 1 are defined for third-party data kinds.
     */
    public static final int THIRD_DATA_IMAGE = 1;
}

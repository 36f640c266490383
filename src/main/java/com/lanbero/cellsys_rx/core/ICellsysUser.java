package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.message.ChatMessage;
import com.lanbero.cellsys_rx.push.message.ManagerChatTransferMessage;
import com.lanbero.cellsys_rx.util.UploadFileBean;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;
import com.lanbero.cellsys_rx.util.upload.UploadItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * Operations of the logged-in member. Coordinate order differs between methods: uploadLocation and
 * pushLocation take longitude first, while the fence-event uploads and createEvent take latitude
 * first. Check the order when moving a call between them.
 */
public interface ICellsysUser {

    /**
     * 获取组织内所有组列表
     */
    Observable<List<CellsysGroup>> queryGrouops();


    /**
     * 获取组织内（登陆者所在组织）所有用户列表
     */
    Observable<List<CellsysMember>> queryMembers();

    /**
     * 上传当前位置到服务器
     *
     * @param longitude 经度
     * @param latitude  纬度
     */
    Observable<EditItem> uploadLocation(double longitude, double latitude);


    /**
     * 上传历史轨迹
     */
    Observable<EditItem> uploadHistoryLocation(double longitude[], double latitude[], long time[]);

    /**
     * 即刻上传一个当前点位
     */
    void pushLocation(Context application, double lon, double lat, long time, PushCallBack pushCallBack);


    /**
     * 向方订阅一对一消息侦听上传数据
     */
    void subcriseSingleChat(Context context, PushMsgListener<ChatMessage> onMsgArrivedListener, PushCallBack callBack);


    /**
     * 订阅温湿度推送
     */
    void subcriseSingleHumid(Context context, PushMsgListener<PublishMsgBean> onMsgArrivedListener, PushCallBack callBack);


    /**
     * 取消订阅一对一消息
     */
    void unSubcriseSingleChat(Context application, PushCallBack callBack);

    /**
     * 向指定用户发送即时消息
     */
    void chat(Context application, CellsysMember accepter, String msg, int type, PushCallBack callBack);

    /**
     * 向指定组发送即时消息
     */
    void chat(Context application, CellsysGroup accepter, String msg, int type, PushCallBack callBack);


    /**
     * 上传电子围栏消息
     *
     * @param marker    与电子围栏相关的点
     * @param time      事件发生时间
     * @param latitude  事件发生位置 纬度
     * @param longitude 事件发生位置 经度
     */
    Observable<EditItem> uploadFenceEvent(CellsysMarker marker, long time, double latitude, double longitude);


    /**
     * 上传电子围栏消息
     *
     * @param line      与电子围栏相关的线
     * @param time      事件发生时间
     * @param latitude  事件发生位置 纬度
     * @param longitude 事件发生位置 经度
     */
    Observable<EditItem> uploadFenceEvent(CellsysLine line, long time, double latitude, double longitude);


    /**
     * 上传电子围栏消息
     *
     * @param polygon   与电子围栏相关的面
     * @param time      事件发生时间
     * @param latitude  事件发生位置 纬度
     * @param longitude 事件发生位置 经度
     */
    Observable<EditItem> uploadFenceEvent(CellsysPolygon polygon, long time, double latitude, double longitude);



    /**
     * 上传电子围栏消息
     *
     * @param cellsysObj      与电子围栏相关的对象
     * @param time      事件发生时间
     * @param latitude  事件发生位置 纬度
     * @param longitude 事件发生位置 经度
     */
    Observable<EditItem> uploadFenceEvent(CellsysObj cellsysObj, long time, double latitude, double longitude);


    /**
     * 上传电子围栏历史消息
     *
     * @param markers   与电子围栏相关的点
     * @param time      事件发生时间
     * @param latitude  事件发生位置 纬度
     * @param longitude 事件发生位置 经度
     */
    Observable<EditItem> uploadFenceEvnetHistory(CellsysMarker markers[], long time[], double latitude[], double longitude[]);


    /**
     * 上传电子围栏历史消息
     *
     * @param lines     与电子围栏相关的线
     * @param time      事件发生时间
     * @param latitude  事件发生位置 纬度
     * @param longitude 事件发生位置 经度
     */
    Observable<EditItem> uploadFenceEvnetHistory(CellsysLine lines[], long time[], double latitude[], double longitude[]);


    /**
     * 上传电子围栏历史消息
     *
     * @param polygons  与电子围栏相关的面
     * @param time      事件发生时间
     * @param latitude  事件发生位置 纬度
     * @param longitude 事件发生位置 经度
     */
    Observable<EditItem> uploadFenceEvnetHistory(CellsysPolygon polygons[], long time[], double latitude[], double longitude[]);


    /**
     * 上传电子围栏历史消息
     *
     * @param cellsysObjs     与电子围栏相关的对象
     * @param time      事件发生时间
     * @param latitude  事件发生位置 纬度
     * @param longitude 事件发生位置 经度
     */
    Observable<EditItem> uploadFenceEvnetHistory(CellsysObj cellsysObjs[], long time[], double latitude[], double longitude[]);

    /**
     * 电子围栏实时报警接口
     */
    void publishFenceEvent(Context application, CellsysMarker marker, double longitude, double latitude, long time, PushCallBack pushCallBack);


    /**
     * 电子围栏实时报警接口
     */
    void publishFenceEvent(Context application, CellsysPolygon polygon, double longitude, double latitude, long time, PushCallBack pushCallBack);

    /**
     * 修改用户信息
     */
    Observable<EditItem> updateUserInfo(String cellNum, String realName, String email, int gender, String birthday, boolean is_username, boolean is_mobile);


    /**
     * The current password is sent together with the new one. The result comes back as an
     * EditItem, like the other edits.
     */
    Observable<EditItem> updatePassword(String oldPassword, String newPassword);


    /**
     * Unlike the other uploads, this emits an UploadItem. The photo is given as Base64 text and
     * its file extension without the dot.
     */
    Observable<UploadItem> uploadEventPhoto(String base64, String extension);


    /**
     * Latitude comes before longitude here, the same order as the fence uploads and the reverse of
     * uploadLocation.
     */
    Observable<EditItem> createEvent(CellsysEventType type, String name, String description, double latitude, double longitude, long time, List<UploadFileBean> uploadFiles);
    /**
     * 申请加入组织
     */
    Observable<SubmitItem> applyJoinOrganization(String code);



    /**
     * 查询加入组织记录
     */
    Observable<List<CellsysApplyOrgRecord>> queryApplyOrgRecord();



    /**
     * 查询加入组织记录
     *
     * @param id 主键ID
     */
    Observable<CellsysApplyOrgRecord> queryApplyOrgRecordById(int id);


    /**
     * 绑定设备
     */
    Observable<EditItem> bindDevice(CellsysDevice device);



    /**
     * 绑定设备
     */
    Observable<EditItem> bindDevice(String macid);


    /**
     * 解绑设备
     */
    Observable<EditItem> unBindDevice(CellsysDevice device);



    /**
     * 解绑设备
     */
    Observable<EditItem> unBindDevice(String macid);



    /**
     * 根据userId查询成员信息
     */
    Observable<CellsysMember> queryMembersByUserId(int userId);


    /**
     * 加载半个小时内的轨迹
     */
    Observable<List<CellsysUserTrack>> loadTrackOfLastHalfHour();

    /**
     * 加载一个小时内的轨迹
     */
    Observable<List<CellsysUserTrack>> loadTrackOfLast1Hour();


    /**
     * 加载4个小时内的轨迹
     */
    Observable<List<CellsysUserTrack>> loadTrackOfLast4Hour();


    /**
     * 加载今天内的轨迹
     */
    Observable<List<CellsysUserTrack>> loadTrackOfToday();

    /**
     * 加载昨天内的轨迹
     */
    Observable<List<CellsysUserTrack>> loadTrackOfYesterday();


    /**
     * 加载前天内的轨迹
     */
    Observable<List<CellsysUserTrack>> loadTrackOfBeforeYesterday();


    /**
     * 加入客服订阅
     */
    void subcriseManagerChatTransfer(Context application, PushMsgListener<ManagerChatTransferMessage> onMsgArrivedListener, PushCallBack callBack);

    /**
     * 发送客服消息
     */
    void transferMemberMessageToManager(Context application, CellsysMember accepter, String msg, int type, long time, PushCallBack callBack);


    /**
     * Emits an EditItem, whereas applyJoinOrganization, which also takes a code, emits a
     * SubmitItem.
     */
    Observable<EditItem> scanJoin(int type, String code);
}

package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditResult;

import io.reactivex.rxjava3.core.Observable;

/**
 * The publish methods push a message, need a Context and report through PushCallBack. The upload
 * and transfer methods return Observables instead. Every position is passed lng before lat, with a
 * long datetime.
 */
public interface ICellsysManager {

	/**
	 * 发布人员的定位信息
	 */
	void publishMemberLocation(Context context, int userId, double lng, double lat, long datetime,
							   PushCallBack pushCallBack);

	/**
	 * 发送人员的围栏触发信息
	 */
	void publishMemberFenceEvent(Context context, int userId, int groupId,
								 int memberType, int fenceId, int status,
								 double lng, double lat, long datetime,
								 PushCallBack pushCallBack);

	/**
	 * 上传人员的定位信息
	 */
	Observable<EditItem> uploadMemberLocation(int userId, double lng, double lat, long datetime);
	/**
	 * Takes the same arguments as uploadMemberLocation but emits an EditResult instead of an
	 * EditItem.
	 */
	Observable<EditResult> uploadMemberLocation2(int userId, double lng, double lat, long datetime);
	/**
	 * 批量上传人员的定位信息
	 */
	Observable<EditResult> uploadMemberLocationList2(int userId, double[] lngs, double[] lats, long[] datetimes);
	/**
	 * 上传人员的围栏事件
	 */
	Observable<EditItem> uploadMemberFenceEvent(int userId, CellsysMarker marker, double lng, double lat, long datetime);
	/**
	 * 上传人员的围栏事件
	 */
	Observable<EditItem> uploadMemberFenceEvent(int userId, CellsysPolygon polygon, double lng, double lat, long datetime);
	/**
	 * 传递围栏上的事件信息
	 */
	Observable<EditItem> transferEvent(CellsysEvent fromEvent, int userId, long datetime);
	/**
	 * 传递围栏上的标注信息
	 */
	Observable<EditItem> transferMarker(CellsysMarker fromMarker, int userId, long datetime);

	/**
	 * 批量上传人员的围栏事件
	 */
	Observable<EditItem> uploadFenceEvents(int[] userIds, int[] groupIds, int[] fenceIds,
										   double[] lngs, double[] lats, long[] datetimes);
	/**
	 * 上传某人的围栏事件
	 */
	Observable<EditItem> uploadFenceEvent(int userId, int groupId, int fenceId, double lng, double lat, long datetime);

	/**
	 * 上传某人的SOS信号
	 */
	Observable<EditItem> uploadSos(int userId, double lng, double lat, long datetime);
}

package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditResult;

import io.reactivex.rxjava3.core.Observable;

/**
 * The publish methods push a message, need a Context and report through PushCallBack. The upload
 * and transfer methods return Observables instead. Every position is passed lat before lng, with a
 * long datetime.
 */
public interface ICellsysManager {

	/**
	 * 发布人员的定位信息
	 */
	void publishMemberLocation(Context context, int userId, double lat, double lng, long datetime,
							   PushCallBack pushCallBack);

	/**
	 * 发送人员的围栏触发信息
	 */
	void publishMemberFenceEvent(Context context, int userId, int orgId,
								 int fenceId, int fenceType, int status,
								 double lat, double lng, long datetime,
								 PushCallBack pushCallBack);

	/**
	 * 上传人员的定位信息
	 */
	Observable<EditItem> uploadMemberLocation(int userId, double lat, double lng, long datetime);
	/**
	 * Takes the same arguments as uploadMemberLocation but emits an EditResult instead of an
	 * EditItem.
	 */
	Observable<EditResult> uploadMemberLocation2(int userId, double lat, double lng, long datetime);
	/**
	 * 批量上传人员的定位信息
	 */
	Observable<EditResult> uploadMemberLocationList2(int userId, double[] lats, double[] lngs, long[] datetimes);
	/**
	 * 上传人员的围栏事件
	 */
	Observable<EditItem> uploadMemberFenceEvent(int userId, CellsysMarker marker, double lat, double lng, long datetime);
	/**
	 * 上传人员的围栏事件
	 */
	Observable<EditItem> uploadMemberFenceEvent(int userId, CellsysPolygon polygon, double lat, double lng, long datetime);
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
	Observable<EditItem> uploadFenceEvents(int[] userIds, int[] fenceIds, int[] fenceTypes,
										   double[] lats, double[] lngs, long[] datetimes);
	/**
	 * 上传某人的围栏事件
	 */
	Observable<EditItem> uploadFenceEvent(int userId, int fenceId, int fenceType, double lat, double lng, long datetime);

	/**
	 * 上传某人的SOS信号
	 */
	Observable<EditItem> uploadSos(int userId, double lat, double lng, long datetime);
}

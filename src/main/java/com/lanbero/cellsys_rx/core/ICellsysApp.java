package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.message.SysMessage;
import com.lanbero.cellsys_rx.util.UploadFileBean;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.query.QueryResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * The query and edit methods return Observables. The announcement methods need an Android Context
 * and report through PushCallBack. CreateEventAndAssociate takes lat before lng, and takes images
 * as UploadFileBean, not UploadItem.
 */
public interface ICellsysApp {
	/**
	 * 查询用户本地定位信息
	 */
	Observable<QueryResult<CellsysUserLocal>> queryUserLocal();
	/**
	 * 订阅公告
	 */
	void subcriseAnnouncement(Context context, PushMsgListener<SysMessage> pushMsgListener, PushCallBack callBack);

	/**
	 * 发布公告
	 */
	void publishAnnouncement(Context context, String title, String content, PushCallBack callBack);
	/**
	 * 查询地图
	 */
	Observable<QueryResult<CellsysMap>> queryMap();
	/**
	 * 查询事件信息
	 */
	Observable<List<CellsysEvent>> queryEvent();
	/**
	 * 关联事件
	 */
	Observable<EditItem> associateEvents(final List<CellsysEvent> events);
	/**
	 * 创建并关联事件
	 */
	Observable<EditItem> createEventAndAssociate(CellsysEventType type, String name, String description,
												 double lat, double lng, long datetime, List<UploadFileBean> images);
}

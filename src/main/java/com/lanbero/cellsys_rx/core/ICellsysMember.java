/*
 * Declares subscribing to and unsubscribing from a member's location pushes. Updates reach the
 * listener as MapLocMessage, and each call takes a Context and a PushCallBack that reports the
 * outcome.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.message.MapLocMessage;

public interface ICellsysMember {
	/**
	 * 订阅人员的定位
	 */
	void subcriseLoc(Context context, PushMsgListener<MapLocMessage> pushMsgListener, PushCallBack callBack);
	/**
	 * 取消订阅人员的定位
	 */
	void unSubcriseLoc(Context context, PushCallBack callBack);
}

/*
 * Declares the group operations. Subscribing to and unsubscribing from group chat pushes need a
 * Context and report through PushCallBack. Two queries return Observables of the group's members
 * and of those members' local positions as CellsysUserLocal.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;

import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.message.ChatMessage;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface ICellsysGroup {
	/**
	 * 订阅群通知消息的接口
	 */
	void subcriseGroupChat(Context context, PushMsgListener<ChatMessage> pushMsgListener, PushCallBack callBack);
	/**
	 * 取消订阅群通知消息的接口
	 */
	void unSubcriseGroupChat(Context context, PushCallBack callBack);
	/**
	 * 查询群下面的所有的成员
	 */
	Observable<List<CellsysMember>> queryMember();
	/**
	 * 查询群成员的定位信息
	 */
	Observable<List<CellsysUserLocal>> queryMemberLocal();
}

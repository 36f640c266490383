/*
 * Declares the two edits an event type supports, updating its name and description and removing
 * it, each returning an Observable of EditItem.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

public interface ICellsysEventType {
	/**
	 * 更新信息
	 */
	Observable<EditItem> update(String name, String description);
	/**
	 * 移除
	 */
	Observable<EditItem> remove();
}

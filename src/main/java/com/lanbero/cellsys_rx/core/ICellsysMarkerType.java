/*
 * Declares package-private edits on a marker type: update with a name, description and style, and
 * remove, each returning an Observable of EditItem.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

interface ICellsysMarkerType {
	/**
	 * 更新信息
	 */
	Observable<EditItem> update(String name, String description, CellsysElementStyle style);
	/**
	 * 移除
	 */
	Observable<EditItem> remove();
}

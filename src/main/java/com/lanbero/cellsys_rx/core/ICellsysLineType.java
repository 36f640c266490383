/*
 * Declares the edits on a line type: update with a name, description and CellsysElementStyle, and
 * remove, both returning an Observable of EditItem.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

public interface ICellsysLineType {
    /**
     * 更新信息
     */
    Observable<EditItem> update(String name, String description, CellsysElementStyle style);
    /**
     * 移除
     */
    Observable<EditItem> remove();
}

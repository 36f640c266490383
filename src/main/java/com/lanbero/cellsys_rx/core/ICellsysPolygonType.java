/*
 * Package-private update and removal of one polygon type, both emitting EditItem.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

interface ICellsysPolygonType {
    Observable<EditItem> update(String name, String remark, CellsysElementStyle style);
    Observable<EditItem> remove();
}

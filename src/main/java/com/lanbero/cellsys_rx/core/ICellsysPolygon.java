/*
 * Edit and delete operations on one polygon, each emitting an EditItem result.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

public interface ICellsysPolygon {
    Observable<EditItem> update(String name, String remark, double distance, int type, int status, int action);

    Observable<EditItem> delete();
}

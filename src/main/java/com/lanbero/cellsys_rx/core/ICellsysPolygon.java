package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

/**
 * Edits applied to one polygon. Both update and delete emit an EditItem.
 */
public interface ICellsysPolygon {
    Observable<EditItem> update(String name, String remark, double area, int groupId, int iconId, int status);

    Observable<EditItem> delete();
}

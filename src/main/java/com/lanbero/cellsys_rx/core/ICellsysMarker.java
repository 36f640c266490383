package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

public interface ICellsysMarker{
	/**
	 * Has the same signature as ICellsysLine.update; the position is given lng before lat.
	 */
	Observable<EditItem> update(String name, String description, double lng, double lat, int type, int styleId, int status);

	Observable<EditItem> delete();
}

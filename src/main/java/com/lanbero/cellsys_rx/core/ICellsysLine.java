package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

public interface ICellsysLine {

	/**
	 * The position is given lng before lat; the type, style and status are plain ints.
	 */
	Observable<EditItem> update(String name, String description, double lng, double lat, int type, int styleId, int status);

	Observable<EditItem> delete();
}

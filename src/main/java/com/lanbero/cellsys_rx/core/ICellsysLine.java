package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

public interface ICellsysLine {

	/**
	 * The buffer distance and radius are doubles; the type, status and action are plain ints.
	 */
	Observable<EditItem> update(String name, String description, double distance, double radius, int type, int status, int action);

	Observable<EditItem> delete();
}

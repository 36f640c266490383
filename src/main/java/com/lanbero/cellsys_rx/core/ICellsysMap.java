/*
 * Declares a single query returning an Observable of the map's layers as CellsysMapLayer objects.
 */
package com.lanbero.cellsys_rx.core;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface ICellsysMap {
	/**
	 * 查询地图下面所有的图层
	 */
	Observable<List<CellsysMapLayer>> queryLayer();
}

/*
 * Declares one query, returning an Observable of the layer's map elements as CellsysObj subtypes.
 */
package com.lanbero.cellsys_rx.core;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface ICellsysLayer {
	/**
	 * 查询图层下面的元素
	 */
	Observable<List<? extends CellsysObj>> queryMapElement();
}

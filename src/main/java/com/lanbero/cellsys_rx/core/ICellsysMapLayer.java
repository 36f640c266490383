/*
 * Declares the same element query as ICellsysLayer, an Observable of CellsysObj subtypes.
 */
package com.lanbero.cellsys_rx.core;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface ICellsysMapLayer {
	Observable<List<? extends CellsysObj>> queryMapElement();
}

/*
 * Reports the outcome of an operation that yields a value of type T.
 */
package com.lanbero.cellsys_rx.inner;

import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;

public interface IObjectCallBack<T> {
    void success(T t);

    void fail(CellsysErrorMsg err);
}

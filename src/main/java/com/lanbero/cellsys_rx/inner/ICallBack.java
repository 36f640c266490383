/*
 * Reports the outcome of an operation that returns no value.
 */
package com.lanbero.cellsys_rx.inner;

import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;

public interface ICallBack {
    void success();

    void fail(CellsysErrorMsg err);
}

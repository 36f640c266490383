/*
 * Reports the outcome of a subscribe, unsubscribe or publish request.
 */
package com.lanbero.cellsys_rx.push;

import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;

public interface PushCallBack {
     void success();
     void fail(CellsysErrorMsg cellsysErrorMsg);
}

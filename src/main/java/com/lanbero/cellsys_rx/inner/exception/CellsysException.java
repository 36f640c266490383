/*
 * Checked exception built around a CellsysErrorMsg. The message handed to Exception is that
 * object's msg, so getMessage and getCellsysErrorMsg().getMsg() agree. The error code is reachable
 * only through getCellsysErrorMsg.
 */
package com.lanbero.cellsys_rx.inner.exception;

/**
 * 带错误码的异常，getMessage 为错误信息
 */
public class CellsysException extends Exception {
    private static final long serialVersionUID = 1L;

    private final CellsysErrorMsg cellsysErrorMsg;

    public CellsysException(CellsysErrorMsg cellsysErrorMsg) {
        super(cellsysErrorMsg.getMsg());
        this.cellsysErrorMsg = cellsysErrorMsg;
    }

    /**
     * Keeps the underlying exception as the cause while the text still comes from the error
     * message object.
     */
    public CellsysException(CellsysErrorMsg cellsysErrorMsg, Exception cause) {
        super(cellsysErrorMsg.getMsg(), cause);
        this.cellsysErrorMsg = cellsysErrorMsg;
    }

    public CellsysErrorMsg getCellsysErrorMsg() {
        return cellsysErrorMsg;
    }
}

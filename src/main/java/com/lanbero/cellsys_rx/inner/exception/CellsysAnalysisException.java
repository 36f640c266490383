/*
 * Signals that returned data could not be parsed, always with error code 1. The Exception form
 * also takes the original's message and keeps it as the cause.
 */
package com.lanbero.cellsys_rx.inner.exception;

/**
 * 数据解析异常
 */
public class CellsysAnalysisException extends CellsysException {
    private static final long serialVersionUID = 1L;

    public CellsysAnalysisException(String msg) {
        super(new CellsysErrorMsg(1, msg));
    }

    public CellsysAnalysisException(Exception e) {
        super(new CellsysErrorMsg(1, e), e);
    }
}

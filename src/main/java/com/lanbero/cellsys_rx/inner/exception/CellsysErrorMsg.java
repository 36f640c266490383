/*
 * Pairs an error code with its text for CellsysException, which uses msg as its message. Both
 * values are fixed at construction.
 */
package com.lanbero.cellsys_rx.inner.exception;

import java.io.Serializable;

/**
 * 错误码及错误信息
 */
public class CellsysErrorMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;

    public CellsysErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * The message is the exception's own message.
     */
    public CellsysErrorMsg(int code, Exception e) {
        // e must not be null, since its message is read at once. A null message from e is stored
        // as null.
        this(code, e.getMessage());
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

/*
 * Holds log tag constants built by dotted concatenation, so PUSH is "cellsys.push" and PUSH_ACTION
 * is "cellsys.push.action".
 */
package com.lanbero.cellsys_rx.inner.log;

public class TAG {
    public static final String BASE           = "cellsys";
    public static final String PUSH           = BASE+".push";
    public static final String PUSH_LOAD_CLIENT      = TAG.PUSH + ".loadClient";
    public static final String PUSH_ACTION            = TAG.PUSH + ".action";
}

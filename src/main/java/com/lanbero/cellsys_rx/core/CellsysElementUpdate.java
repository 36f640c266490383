/*
 * Keeps a creator's or updater's JSON text exactly as given. It has no getter, so the text is only
 * carried along with the object.
 */
package com.lanbero.cellsys_rx.core;

import java.io.Serializable;

/**
 * 要素的创建人或更新人信息，保存行中的 json 字符串原文
 */
public class CellsysElementUpdate implements Serializable {
    private static final long serialVersionUID = 1L;

    private String jsonString;

    public CellsysElementUpdate(String jsonString) {
        this.jsonString = jsonString;
    }
}

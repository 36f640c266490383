/*
 * Holds an icon category read from a query row. The constructor registers the row with CellsysObj
 * as IconType, then init copies id and name from its JSON once through FastJsonUtil. The getters
 * return those copies.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 图标分类
 */
public class CellsysIconType extends CellsysObj {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;

    CellsysIconType(QRItem qrItem) {
        super(qrItem, CellsysType.IconType);
        init(qrItem);
    }

    private void init(QRItem qrItem) {
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        name = FastJsonUtil.getString(qrItem.getJsonObject(), "name");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

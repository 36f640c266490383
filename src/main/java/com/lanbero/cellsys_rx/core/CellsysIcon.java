/*
 * Holds an icon read from a query row. The constructor registers the row with CellsysObj as Icon,
 * then init copies id, name and path out of its JSON through FastJsonUtil. The getters return only
 * those copies.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 图标
 */
public class CellsysIcon extends CellsysObj {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String path;

    CellsysIcon(QRItem qrItem) {
        super(qrItem, CellsysType.Icon);
        init(qrItem);
    }

    /**
     * Called once from the constructor after super. Later changes to the row's JSON do not reach
     * these fields.
     */
    private void init(QRItem qrItem) {
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        name = FastJsonUtil.getString(qrItem.getJsonObject(), "name");
        path = FastJsonUtil.getString(qrItem.getJsonObject(), "path");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}

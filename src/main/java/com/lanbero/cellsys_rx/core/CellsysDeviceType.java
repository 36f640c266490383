/*
 * Holds a device type read from a query row. The constructor registers the row with CellsysObj as
 * DeviceType, then init reads the integer id and type once through FastJsonUtil. The getters
 * return those copies.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 设备类型
 */
public class CellsysDeviceType extends CellsysObj {
    private static final long serialVersionUID = 1L;

    private int id;
    private int type;

    CellsysDeviceType(QRItem qrItem) {
        super(qrItem, CellsysType.DeviceType);
        init(qrItem);
    }

    private void init(QRItem qrItem) {
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        type = FastJsonUtil.getInteger(qrItem.getJsonObject(), "type");
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}

/*
 * Holds a third-party data type read from a query row. The constructor registers the row with
 * CellsysObj as ThirdDateQuuery, then init copies id, name and api once through FastJsonUtil. The
 * getters return those copies.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 第三方数据类型，api 为读取该数据的地址
 */
public class ThirdDateType extends CellsysObj {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String api;

    ThirdDateType(QRItem qrItem) {
        super(qrItem, CellsysType.ThirdDateQuuery);
        init(qrItem);
    }

    /**
     * Runs after super. api is kept as read, with no check that it is a usable address.
     */
    private void init(QRItem qrItem) {
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        name = FastJsonUtil.getString(qrItem.getJsonObject(), "name");
        api = FastJsonUtil.getString(qrItem.getJsonObject(), "api");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getApi() {
        return api;
    }
}

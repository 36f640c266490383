/*
 * Holds one organisation announcement read from a query result row. The constructor hands the row
 * to CellsysObj tagged as Announcement, then init copies id, title and content out of the row's
 * JSON through FastJsonUtil. The getters only return those copies.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 组织公告
 */
public class CellsysAnnounce extends CellsysObj {
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String content;

    CellsysAnnounce(QRItem qrItem) {
        super(qrItem, CellsysType.Announcement);
        init(qrItem);
    }

    /**
     * Runs after super, so the row is already registered with CellsysObj. The values are read once
     * and are not re-read later.
     */
    private void init(QRItem qrItem) {
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        title = FastJsonUtil.getString(qrItem.getJsonObject(), "title");
        content = FastJsonUtil.getString(qrItem.getJsonObject(), "content");
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

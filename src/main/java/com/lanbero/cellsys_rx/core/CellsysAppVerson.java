/*
 * Holds one app version record copied field by field from a query row. It has getters and no
 * setters, and its only constructor is package-private, so instances come from query rows.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * cellsys app 的版本实体
 */
public class CellsysAppVerson extends CellsysObj {
    private static final long serialVersionUID = -5207142039532847676L;

    /**
     * "id": 23,
     * "type": 1,
     * "platform": 1,
     * "version": "v1.2.1",
     * "description": "description"
     * "url": "*.pkg",
     * "status": 1,
     * "created_time": 1234678567,
     * "update_time": 1234678567,
     * "publish_time": 1234678567,
     * "mandatory_version": "v1.0.0"
     */
    private int id;
    private int type;
    private int platform;
    /**
     * Version text in the form shown in the sample, such as "v1.2.1"; mandatory_version uses the
     * same form.
     */
    private String version;
    private String description;
    private String url;
    private int status;
    /**
     * Read from the key created_time, unlike the create_time key used by the other records in this
     * package.
     */
    private long created_time;
    private long update_time;
    private long publish_time;
    private String mandatory_version;

    /**
     * super runs first with CellsysType.AppVerson, then init reads the row's keys.
     */
    CellsysAppVerson(QRItem qrItem) {
        super(qrItem, CellsysType.AppVerson);
        init(qrItem);
    }

    /**
     * Reads the keys in a different order from the field list; the order has no effect because
     * each read is independent.
     */
    private void init(QRItem qrItem) {
        this.id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        this.url = FastJsonUtil.getString(qrItem.getJsonObject(), "url");
        this.type = FastJsonUtil.getInteger(qrItem.getJsonObject(), "type");
        this.status = FastJsonUtil.getInteger(qrItem.getJsonObject(), "status");
        this.version = FastJsonUtil.getString(qrItem.getJsonObject(), "version");
        this.description = FastJsonUtil.getString(qrItem.getJsonObject(), "description");
        this.created_time = FastJsonUtil.getLong(qrItem.getJsonObject(), "created_time");
        this.update_time = FastJsonUtil.getLong(qrItem.getJsonObject(), "update_time");
        this.publish_time = FastJsonUtil.getLong(qrItem.getJsonObject(), "publish_time");
        this.platform = FastJsonUtil.getInteger(qrItem.getJsonObject(), "platform");
        this.mandatory_version = FastJsonUtil.getString(qrItem.getJsonObject(), "mandatory_version");
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public long getCreated_time() {

        return created_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public String getMandatory_version() {
        return mandatory_version;
    }
}

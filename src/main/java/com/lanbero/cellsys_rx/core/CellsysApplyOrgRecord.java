/*
 * Holds one record of a request to join an organization, copied field by field from a query row.
 * It has only getters, and its package-private constructor reads every value once at construction.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 申请加入组织的状态实体
 */
public class CellsysApplyOrgRecord extends CellsysObj {

    private static final long serialVersionUID = 1233660230089078684L;
    /**
     * "id": 1,
     * "org_id": 3,
     * "user_id": 413,
     * "status": 1,
     * "feedback": "feedback",
     * "create_by": 223,
     * "create_time": 2567678543,
     * "update_by": 445,
     * "update_time": 5576767578,
     * "org_name": "name",
     * "realname": "realname"
     * "mobile": "mobile",
     * "email": "email"
     */
    private int id;
    private int org_id;
    private int user_id;
    /**
     * These values match CellsysConstant's APPLY_RECORD_STATUS_WAITNG, APPLY_RECORD_STATUS_AGREE
     * and APPLY_RECORD_STATUS_DISAGREE, so compare against those constants.
     */
    private int status;//1待审核 2 审核同意 3 审核拒绝
    private String feedback;
    private int create_by;
    private long create_time;
    private int update_by;
    private long update_time;
    /**
     * org_name, realname, mobile and email are read from the same row as the ids, so the record
     * carries these details alongside the numeric references.
     */
    private String org_name;
    private String realname;
    private String mobile;
    private String email;

    /**
     * super runs first with CellsysType.ApplyOrgRecord, then init copies the row's keys.
     */
    CellsysApplyOrgRecord(QRItem qrItem) {
        super(qrItem, CellsysType.ApplyOrgRecord);
        init(qrItem);
    }

    /**
     * Times are stored as longs exactly as they are read, with no unit conversion.
     */
    private void init(QRItem qrItem) {
        this.id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        this.org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "org_id");
        this.user_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "user_id");
        this.status = FastJsonUtil.getInteger(qrItem.getJsonObject(), "status");
        this.feedback = FastJsonUtil.getString(qrItem.getJsonObject(), "feedback");
        this.create_by = FastJsonUtil.getInteger(qrItem.getJsonObject(), "create_by");
        this.create_time = FastJsonUtil.getLong(qrItem.getJsonObject(), "create_time");
        this.update_by = FastJsonUtil.getInteger(qrItem.getJsonObject(), "update_by");
        this.update_time = FastJsonUtil.getLong(qrItem.getJsonObject(), "update_time");
        this.org_name = FastJsonUtil.getString(qrItem.getJsonObject(), "org_name");
        this.realname = FastJsonUtil.getString(qrItem.getJsonObject(), "realname");
        this.mobile = FastJsonUtil.getString(qrItem.getJsonObject(), "mobile");
        this.email = FastJsonUtil.getString(qrItem.getJsonObject(), "email");
    }


    public int getId() {
        return id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getStatus() {
        return status;
    }

    public String getFeedback() {
        return feedback;
    }

    public int getCreate_by() {
        return create_by;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getUpdate_by() {
        return update_by;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}

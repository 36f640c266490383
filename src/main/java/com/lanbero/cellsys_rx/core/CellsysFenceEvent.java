/*
 * Holds one fence event read from a query row: the user who acted and their position, the time, an
 * action code, and the fence's id, history id, type, name, description and outline. init copies
 * each value from the row's JSON by key and turns the user_geom and fence_geom strings into
 * CellsysGeometry objects. The remaining members only read and replace these values, and the class
 * offers no edit requests.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;

public class CellsysFenceEvent extends CellsysObj {

    /** serialVersionUID */
    private static final long serialVersionUID = 7509557302960701051L;

    private int id;                    //围栏事件id,
    private int org_id;                //组织id,
    /**
     * Read as an int through getInteger, unlike CellsysEvent, which keeps app_id as a String.
     */
    private int app_id;                //app id,
    private int user_id;               //用户id,
    private int action;                //动作
    private String realname;           //用户姓名
    private long datetime;             //时间戳
    private CellsysGeometry user_geom; //用户点位置
    private int fence_type;            //围栏分类
    private int fence_his_id;          //围栏历史版本id
    private int fence_id;              //围栏id
    private String fence_name;         //围栏名称
    private String fence_description;  //围栏描述
    private CellsysGeometry fence_geom; //围栏geom

    public void setId(int id) {
        this.id = id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setUser_geom(CellsysGeometry user_geom) {
        this.user_geom = user_geom;
    }

    /**
     * Parses the JSON string at once into a new CellsysGeometry.
     */
    public void setUser_geom(String jsonString) {
        this.user_geom = new CellsysGeometry(jsonString);
    }

    public void setFence_type(int fence_type) {
        this.fence_type = fence_type;
    }

    public void setFence_his_id(int fence_his_id) {
        this.fence_his_id = fence_his_id;
    }

    public void setFence_id(int fence_id) {
        this.fence_id = fence_id;
    }

    public void setFence_name(String fence_name) {
        this.fence_name = fence_name;
    }

    public void setFence_description(String fence_description) {
        this.fence_description = fence_description;
    }

    public void setFence_geom(CellsysGeometry fence_geom) {
        this.fence_geom = fence_geom;
    }

    /**
     * Same parsing as the user_geom overload, applied to the fence outline.
     */
    public void setFence_geom(String fence_geom) {
        this.fence_geom = new CellsysGeometry(fence_geom);
    }

    /**
     * Leaves every field at its default, so both geometries are null until set; the type tag
     * passed up is CellsysType.FenceEvnet.
     */
    public CellsysFenceEvent() {
        super(CellsysType.FenceEvnet);
    }

    /**
     * Package-private; the row goes to the superclass with the same type tag before init reads the
     * fields.
     */
    CellsysFenceEvent(QRItem qrItem) {
        super(qrItem, CellsysType.FenceEvnet);
        init(qrItem);
    }

    /**
     * Each key has the same name as its field, and all keys are read from the same JSON object.
     */
    private void init(QRItem qrItem) {
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "org_id");
        app_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "app_id");
        user_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "user_id");
        action = FastJsonUtil.getInteger(qrItem.getJsonObject(), "action");
        realname = FastJsonUtil.getString(qrItem.getJsonObject(), "realname");
        datetime = FastJsonUtil.getLong(qrItem.getJsonObject(), "datetime");
        //user_geom
        String struser_geom = FastJsonUtil.getString(qrItem.getJsonObject(), "user_geom");
        // The user position arrives as a JSON string and is parsed into type plus coordinate text.
        user_geom = new CellsysGeometry(struser_geom);
        //fence_type
        fence_type = FastJsonUtil.getInteger(qrItem.getJsonObject(), "fence_type");
        fence_his_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "fence_his_id");
        fence_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "fence_id");
        fence_name = FastJsonUtil.getString(qrItem.getJsonObject(), "fence_name");
        fence_description = FastJsonUtil.getString(qrItem.getJsonObject(), "fence_description");
        //fence_geom
        String strfence_geom = FastJsonUtil.getString(qrItem.getJsonObject(), "fence_geom");
        // The fence outline is parsed the same way; its type may be any geometry kind
        // CellsysGeometry accepts.
        fence_geom = new CellsysGeometry(strfence_geom);
    }

    public int getId() {
        return id;
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getApp_id() {
        return app_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getRealname() {
        return realname;
    }

    public long getDatetime() {
        return datetime;
    }

    public CellsysGeometry getUser_geom() {
        return user_geom;
    }

    public int getFence_type() {
        return fence_type;
    }

    public int getFence_his_id() {
        return fence_his_id;
    }

    public int getFence_id() {
        return fence_id;
    }

    public String getFence_name() {
        return fence_name;
    }

    public String getFence_description() {
        return fence_description;
    }

    public CellsysGeometry getFence_geom() {
        return fence_geom;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

}

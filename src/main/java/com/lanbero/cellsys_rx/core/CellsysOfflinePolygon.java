/*
 * Describes a polygon area used to set up offline maps. It holds geometry and style objects parsed
 * from JSON strings and builds the download URL of the area's zip tile package. Like other Cellsys
 * objects, it is either filled by setters after the no-argument constructor or parsed from a query
 * result. In the parsed case the raw item stays available through getItem.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.query.QRItem;

/**
 * 离线多边形，用于设置离线地图
 */
public class CellsysOfflinePolygon extends CellsysObj {

    private int org_id;
    private String org_name;
    private int id;
    private String name;
    private int type;
    private int status;
    private int action;
    private int buffer_distance;
    private int create_by;
    /**
     * The only long field here, read with getLong instead of getInteger, so values beyond the int
     * range are kept.
     */
    private long create_time;
    private String description;
    /**
     * Null after the no-argument constructor until a setGeometry overload runs; the query-result
     * path always creates it from the "geometry" string.
     */
    private CellsysGeometry geometry;
    private String type_name;
    private CellsysElementStyle style;
    private String type_description;
    private int is_tile;

    public int getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getAction() {
        return action;
    }

    public int getBuffer_distance() {
        return buffer_distance;
    }

    public int getCreate_by() {
        return create_by;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getDescription() {
        return description;
    }

    public CellsysGeometry getGeometry() {
        return geometry;
    }

    public String getType_name() {
        return type_name;
    }

    public CellsysElementStyle getStyle() {
        return style;
    }

    public String getType_description() {
        return type_description;
    }

    public int getIs_tile() {
        return is_tile;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setBuffer_distance(int buffer_distance) {
        this.buffer_distance = buffer_distance;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGeometry(CellsysGeometry geometry) {
        this.geometry = geometry;
    }

    /**
     * Parses the JSON string into a new geometry object, replacing the previous one as a whole.
     */
    public void setGeometry(String jsonString) {
        this.geometry = new CellsysGeometry(jsonString);
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    public void setStyle(String jsonString) {
        this.style = new CellsysElementStyle(jsonString);
    }

    public void setType_description(String type_description) {
        this.type_description = type_description;
    }

    public void setIs_tile(int is_tile) {
        this.is_tile = is_tile;
    }

    /**
     * No raw item is stored, so getItem returns null for polygons created this way.
     */
    public CellsysOfflinePolygon() {
        super(CellsysType.OfflinePolygon);
    }

    CellsysOfflinePolygon(QRItem qrItem) {
        // The base class keeps the query item before init copies the fields out of its JSON.
        super(qrItem, CellsysType.OfflinePolygon);
        this.init(qrItem);
    }

    private void init(QRItem qrItem) {
        this.org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "org_id");
        this.org_name = FastJsonUtil.getString(qrItem.getJsonObject(), "org_name");
        this.id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        this.name = FastJsonUtil.getString(qrItem.getJsonObject(), "name");
        this.type = FastJsonUtil.getInteger(qrItem.getJsonObject(), "type");
        this.status = FastJsonUtil.getInteger(qrItem.getJsonObject(), "status");
        this.action = FastJsonUtil.getInteger(qrItem.getJsonObject(), "action");
        this.buffer_distance = FastJsonUtil.getInteger(qrItem.getJsonObject(), "buffer_distance");
        this.create_by = FastJsonUtil.getInteger(qrItem.getJsonObject(), "create_by");
        this.create_time = FastJsonUtil.getLong(qrItem.getJsonObject(), "create_time");
        this.description = FastJsonUtil.getString(qrItem.getJsonObject(), "description");
        // Geometry and style come as JSON strings and are wrapped into their object types right
        // after being read, which matches the String overloads of their setters.
        String strgeometry = FastJsonUtil.getString(qrItem.getJsonObject(), "geometry");
        this.geometry = new CellsysGeometry(strgeometry);
        this.type_name = FastJsonUtil.getString(qrItem.getJsonObject(), "type_name");
        String strstyle = FastJsonUtil.getString(qrItem.getJsonObject(), "style");
        this.style = new CellsysElementStyle(strstyle);
        this.type_description = FastJsonUtil.getString(qrItem.getJsonObject(), "type_description");
        // Read as a raw integer flag from the "is_tile" key; the class does not interpret it.
        this.is_tile = FastJsonUtil.getInteger(qrItem.getJsonObject(), "is_tile");
    }

    // 下载离线地图的 URL
    public String getDownLoadUrl() {

        // Chooses the environment segment of the path. With the literals as written the first
        // comparison is false and the second true, so the segment is "test".
        String huanjing;
        if ("debug".equals("demo")) {
            huanjing = "demo";
        } else if ("debug".equals("debug")) {
            huanjing = "test";
        } else {
            huanjing = "prod";
        }

        // The URL is built from org_id and id. For example, org_id 12 and id 5 give
        // BASE_URL_NO_PORT + "/resources/maptile/test/12/5.zip", so both fields must be set before
        // calling.
        String url = BaseTask.BASE_URL_NO_PORT
                + "/resources/maptile/"
                + huanjing + "/"
                + this.org_id + "/"
                + this.id + ".zip";
        return url;
    }
}

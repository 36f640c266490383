/*
 * Represents a single map marker read from a query result row. init fills the fields from JSON,
 * parsing the "style" string into a CellsysElementStyle and the "geometry" string into a
 * CellsysGeometry. update and delete each send an EditTask keyed on this marker's id and return
 * its Observable<EditItem>. Neither one nor any setter changes the other, so the local fields stay
 * as they are after an edit unless a caller sets them too.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSONArray;

import io.reactivex.rxjava3.core.Observable;

/**
 * 图元
 */
@SuppressWarnings("unused")
public class CellsysMarker extends CellsysObj implements ICellsysMarker {
    private static final long serialVersionUID = 8918590174327400377L;
    private int id;
    private String name;
    private int type;
    private int or_id;
    private CellsysElementStyle style;
    private int org_id;
    private int status;
    private int function;
    private CellsysGeometry geometry;
    private String org_name;
    private String type_name;
    private String description;
    private double buffer_distance;
    private String type_description;
    private int create_by;
    private int update_by;
    private long create_time;
    private long update_time;
    private double radius;
    private int action;
    /**
     * This field is filled from the JSON key "thirdparty_api_count", not from a key matching the
     * field name.
     */
    private int thirdDpartyApiCount;//第三方地址配置个数
    public CellsysMarker() {
        super(CellsysType.Marker);
    }

    CellsysMarker(QRItem qrItem) {
        super(qrItem,CellsysType.Marker);
        init(qrItem);
    }

    /**
     * Every key is read from the same JSON object. Integer, double and long fields go through the
     * matching FastJsonUtil getter, and the two JSON-string fields are parsed into objects.
     */
    private void init(QRItem qrItem){
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"id");
        name = FastJsonUtil.getString(qrItem.getJsonObject(),"name");
        type = FastJsonUtil.getInteger(qrItem.getJsonObject(),"type");
        or_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"or_id");
        String strstyle =  FastJsonUtil.getString(qrItem.getJsonObject(),"style");
        this.style =new CellsysElementStyle(strstyle);
        org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"org_id");
        status = FastJsonUtil.getInteger(qrItem.getJsonObject(),"status");
        function = FastJsonUtil.getInteger(qrItem.getJsonObject(),"function");
        // The geometry is held in the row as a JSON string and is always wrapped in a new
        // CellsysGeometry, even when the key is missing.
        String strgeometry = FastJsonUtil.getString(qrItem.getJsonObject(),"geometry");
        geometry =  new CellsysGeometry(strgeometry);
        org_name = FastJsonUtil.getString(qrItem.getJsonObject(),"org_name");
        type_name =  FastJsonUtil.getString(qrItem.getJsonObject(),"type_name");
        description = FastJsonUtil.getString(qrItem.getJsonObject(),"description");
        buffer_distance = FastJsonUtil.getDouble(qrItem.getJsonObject(),"buffer_distance");
        radius = FastJsonUtil.getDouble(qrItem.getJsonObject(),"radius");
        type_description = FastJsonUtil.getString(qrItem.getJsonObject(),"type_description");
        update_by = FastJsonUtil.getInteger(qrItem.getJsonObject(),"update_by");
        create_by = FastJsonUtil.getInteger(qrItem.getJsonObject(),"create_by");
        // Both timestamps are read as long values, unlike the other numeric fields, which are read
        // as int or double.
        create_time = FastJsonUtil.getLong(qrItem.getJsonObject(),"create_time");
        update_time = FastJsonUtil.getLong(qrItem.getJsonObject(),"update_time");
        action = FastJsonUtil.getInteger(qrItem.getJsonObject(),"action");
        thirdDpartyApiCount = FastJsonUtil.getInteger(qrItem.getJsonObject(),"thirdparty_api_count");
    }

    public int getUpdate_by() {
        return update_by;
    }
    public int getCreate_by() {
        return create_by;
    }
    public long getCreate_time() {
        return create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_by(int update_by) {
        this.update_by = update_by;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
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

    public int getOr_id() {
        return or_id;
    }

    public CellsysElementStyle getStyle() {
        return style;
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getStatus() {
        return status;
    }

    public int getFunction() {
        return function;
    }

    public CellsysGeometry getGeometry() {
        return geometry;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getType_name() {
        return type_name;
    }

    public String getDescription() {
        return description;
    }

    public double getBuffer_distance() {
        return buffer_distance;
    }

    public void setBuffer_distance(double distance){
        this.buffer_distance = distance;
    }

    public String getType_description() {
        return type_description;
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

    public void setOr_id(int or_id) {
        this.or_id = or_id;
    }

    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    public void setStyle(String jsonString) {
        this.style = new CellsysElementStyle(jsonString);
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFunction(int function) {
        this.function = function;
    }

    public void setGeometry(CellsysGeometry geometry) {
        this.geometry = geometry;
    }

    public void setGeometry(String jsonString) {
        this.geometry = new CellsysGeometry(jsonString);
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setType_description(String type_description) {
        this.type_description = type_description;
    }

    public int getThirdDpartyApiCount() {
        return thirdDpartyApiCount;
    }

    public void setThirdDpartyApiCount(int thirdDpartyApiCount) {
        this.thirdDpartyApiCount = thirdDpartyApiCount;
    }

    /**
     * 更新图元
     */
    @Override
    public Observable<EditItem> update(String name, String desc,double distance,double radius,int type,int status,int action){
        // Sends the values passed in, not the fields of this object, and only id is taken from the
        // object. The parameter keys must match what the edit endpoint reads, which is why radius
        // goes under "radius" while the others carry a leading underscore.
        return new EditTask(EditType.Marker_Update_Property)
                .addParam("_id",id)
                .addParam("_name",name)
                .addParam("_buffer_distance",distance)
                .addParam("radius",radius)
                .addParam("_type",type)
                .addParam("_status",status)
                .addParam("_action",action)
                .addParam("_description",desc)
                .execute();
    }

    @Override
    public Observable<EditItem> delete() {
        // Wraps the single id in a JSON array, so id 42 is sent as "_ids": [42].
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(id);
        return new EditTask(EditType.Marker_Delete)
                .addParam("_ids",jsonArray)
                .execute();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}

/*
 * Represents one track line record with its geometry, style and type details, and sends edit
 * requests for it. Fields are set either by setters or by init from a query row, where geometry
 * and style arrive as JSON strings that are turned into objects. update and delete build an
 * EditTask keyed by this object's id and return its Observable result. Neither changes the local
 * fields, so a caller holding this object must reload it or set its fields to see the new values.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;

import io.reactivex.rxjava3.core.Observable;

public class CellsysLine extends CellsysObj implements ICellsysLine {
    private static final long serialVersionUID = 8975524122272610698L;
    private int org_id;
    private String org_name;
    private int id;
    private String name;
    private int type;
    private int status;
    /**
     * action, status and type are plain ints copied from the row; no range or meaning is checked
     * here.
     */
    private int action;
    private double buffer_distance;
    private double radius;
    private int create_by;
    private long create_time;
    private String description;
    /**
     * Built from the row's geometry string; update does not send it, so the shape is left
     * untouched by a property update.
     */
    private CellsysGeometry geometry;
    private String type_name;
    private CellsysElementStyle style;
    private String type_description;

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

    public void setBuffer_distance(double buffer_distance) {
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
     * Parses the text into a new CellsysGeometry, while the other overload stores the given object
     * by reference.
     */
    public void setGeometry(String json) {
        this.geometry = new CellsysGeometry(json);
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    public void setStyle(String json) {
        style = new CellsysElementStyle(json);
    }

    public void setType_description(String type_description) {
        this.type_description = type_description;
    }

    public CellsysLine() {
        super(CellsysType.Line);
    }

    /**
     * Package-private entry for query rows; the superclass takes the row first, then init copies
     * the line's keys.
     */
    CellsysLine(QRItem qRItem) {
        super(qRItem, CellsysType.Line);
        init(qRItem);
    }

    private void init(QRItem qRItem) {
        org_id = FastJsonUtil.getInteger(qRItem.getJsonObject(), "org_id");
        org_name = FastJsonUtil.getString(qRItem.getJsonObject(), "org_name");
        id = FastJsonUtil.getInteger(qRItem.getJsonObject(), "id");
        name = FastJsonUtil.getString(qRItem.getJsonObject(), "name");
        type = FastJsonUtil.getInteger(qRItem.getJsonObject(), "type");
        status = FastJsonUtil.getInteger(qRItem.getJsonObject(), "status");
        action = FastJsonUtil.getInteger(qRItem.getJsonObject(), "action");
        // buffer_distance and radius are read as doubles, unlike the integer fields around them.
        buffer_distance = FastJsonUtil.getDouble(qRItem.getJsonObject(), "buffer_distance");
        radius = FastJsonUtil.getDouble(qRItem.getJsonObject(), "radius");
        create_by = FastJsonUtil.getInteger(qRItem.getJsonObject(), "create_by");
        create_time = FastJsonUtil.getLong(qRItem.getJsonObject(), "create_time");
        description = FastJsonUtil.getString(qRItem.getJsonObject(), "description");
        // The geometry and style keys hold JSON text that is wrapped in new objects, so each
        // loaded line gets its own geometry and style instances.
        String strgeometry = FastJsonUtil.getString(qRItem.getJsonObject(), "geometry");
        geometry = new CellsysGeometry(strgeometry);
        type_name = FastJsonUtil.getString(qRItem.getJsonObject(), "type_name");
        String strstyle = FastJsonUtil.getString(qRItem.getJsonObject(), "style");
        style = new CellsysElementStyle(strstyle);
        type_description = FastJsonUtil.getString(qRItem.getJsonObject(), "type_description");
    }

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

    public double getBuffer_distance() {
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

    /**
     * 修改线路的属性值，geometry不变
     *
     * @param name        线路名称
     * @param desc        线路描述
     * @param distance    缓冲距离
     * @param radius      半径
     * @param type        该线路的类别
     * @param status      状态值
     * @param action      运动类型
     */
    @Override
    public Observable<EditItem> update(String name, String desc, double distance, double radius, int type, int status, int action) {
        // Every one of the seven given values is sent along with this object's id, and nothing but
        // the id is taken from the local fields. To change only the name, pass the current values
        // for the rest, as in update(newName, getDescription(), getBuffer_distance(), getRadius(),
        // getType(), getStatus(), getAction()).
        return new EditTask(EditType.Line_Update_Property)
                .addParam("_id", id)
                .addParam("_name", name)
                .addParam("_buffer_distance", distance)
                .addParam("radius", radius)
                .addParam("_type", type)
                .addParam("_status", status)
                .addParam("_action", action)
                .addParam("_description", desc)
                .execute();
    }

    /**
     * 删除该轨迹线
     */
    @Override
    public Observable<EditItem> delete() {
        // Only the id is sent; this object keeps its fields after the delete completes.
        return new EditTask(EditType.Line_Delete)
                .addParam("_id", id)
                .execute();
    }

    /**
     * radius is read in init and sent by update like the other properties, even though its
     * accessors sit after the edit methods.
     */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}

/*
 * Represents one polygon record that can be stored as a Room entity row and also built from a
 * query result. The QRItem constructor copies every column from the item's JSON and wraps the
 * geometry and style strings in CellsysGeometry and CellsysElementStyle objects. The no-argument
 * constructor and setters let Room or callers fill the fields directly. update and delete leave
 * local state untouched: each builds an EditTask keyed by this object's id and returns its
 * Observable of EditItem.
 */
package com.lanbero.cellsys_rx.core;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;

import io.reactivex.rxjava3.core.Observable;

/**
 * Room names each ColumnInfo column after its field. id is the primary key with generation turned
 * off, so its value must come from the record or from setId.
 */
@Entity
public class CellsysPolygon extends CellsysObj implements ICellsysPolygon{

  /**
   * An explicit serial version. Changing it makes previously serialized instances fail to
   * deserialize.
   */
  private static final long serialVersionUID = -4712294064093321882L;
  @ColumnInfo
  private int org_id;
  @ColumnInfo
  private String org_name;
  @PrimaryKey(autoGenerate = false)
  private int id;
  @ColumnInfo
  private String name;
  @ColumnInfo
  private int type;
  @ColumnInfo
  private int status;
  @ColumnInfo
  private int action;
  @ColumnInfo
  private double buffer_distance;
  @ColumnInfo
  private int create_by;
  @ColumnInfo
  private long create_time;
  @ColumnInfo
  private String description;
  @ColumnInfo
  private CellsysGeometry geometry;
  @ColumnInfo
  private String type_name;
  @ColumnInfo
  private CellsysElementStyle style;
  @ColumnInfo
  private String type_description;

  /**
   * No-argument constructor for building an instance field by field, as Room does when it reads
   * rows. It records CellsysType.Polygon without any QRItem.
   */
  public CellsysPolygon(){
    super(CellsysType.Polygon);
  }

  CellsysPolygon(QRItem qrItem) {
    super(qrItem,CellsysType.Polygon);
    init(qrItem);
  }

  /**
   * Reads each key from the item's JSON in turn. geometry and style are read as strings and
   * wrapped in new objects, and the other values are stored as read.
   */
  private void init(QRItem qrItem){
    this.org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"org_id");
    this.org_name = FastJsonUtil.getString(qrItem.getJsonObject(),"org_name");
    this.id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"id");
    this.name = FastJsonUtil.getString(qrItem.getJsonObject(),"name");
    this.type = FastJsonUtil.getInteger(qrItem.getJsonObject(),"type");
    this.status = FastJsonUtil.getInteger(qrItem.getJsonObject(),"status");
    this.action = FastJsonUtil.getInteger(qrItem.getJsonObject(),"action");
    this.buffer_distance = FastJsonUtil.getDouble(qrItem.getJsonObject(),"buffer_distance");
    this.create_by = FastJsonUtil.getInteger(qrItem.getJsonObject(),"create_by");
    this.create_time = FastJsonUtil.getLong(qrItem.getJsonObject(),"create_time");
    this.description = FastJsonUtil.getString(qrItem.getJsonObject(),"description");
    String geometry = FastJsonUtil.getString(qrItem.getJsonObject(),"geometry");
    this.geometry = new CellsysGeometry(geometry);
    this.type_name = FastJsonUtil.getString(qrItem.getJsonObject(),"type_name");
    String style = FastJsonUtil.getString(qrItem.getJsonObject(),"style");
    this.style =new CellsysElementStyle(style);
    this.type_description = FastJsonUtil.getString(qrItem.getJsonObject(),"type_description");
  }

  public int getOrg_id() {
    return org_id;
  }

  public void setOrg_id(int org_id) {
    this.org_id = org_id;
  }

  public String getOrg_name() {
    return org_name;
  }

  public void setOrg_name(String org_name) {
    this.org_name = org_name;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getAction() {
    return action;
  }

  public void setAction(int action) {
    this.action = action;
  }

  public double getBuffer_distance() {
    return buffer_distance;
  }

  public void setBuffer_distance(double buffer_distance) {
    this.buffer_distance = buffer_distance;
  }

  public int getCreate_by() {
    return create_by;
  }

  public void setCreate_by(int create_by) {
    this.create_by = create_by;
  }

  public long getCreate_time() {
    return create_time;
  }

  public void setCreate_time(long create_time) {
    this.create_time = create_time;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public CellsysGeometry getGeometry() {
    return geometry;
  }

  public void setGeometry(CellsysGeometry geometry) {
    this.geometry = geometry;
  }

  /**
   * This overload parses a JSON string into a new CellsysGeometry, while the other overload stores
   * the given object as is.
   */
  public void setGeometry(String jsonString){
    this.geometry = new CellsysGeometry(jsonString);
  }

  public String getType_name() {
    return type_name;
  }

  public void setType_name(String type_name) {
    this.type_name = type_name;
  }

  public CellsysElementStyle getStyle() {
    return style;
  }

  public void setStyle(CellsysElementStyle style) {
    this.style = style;
  }

  /**
   * Parses the string into a new CellsysElementStyle instead of storing an existing object.
   */
  public void setStyle(String jsonString){
    this.style = new CellsysElementStyle(jsonString);
  }

  public String getType_description() {
    return type_description;
  }

  public void setType_description(String type_description) {
    this.type_description = type_description;
  }

  /**
   * Sends this polygon's id together with the new name, description, buffer distance, type, status
   * and action as an EditType.Polygon_Update_Property task. The instance's own fields are not
   * changed, so a caller that keeps this object must use the setters or query again to see the new
   * values.
   */
  @Override
  public Observable<EditItem> update(String name, String desc, double distance, int type,
      int status, int action) {
    return new EditTask(EditType.Polygon_Update_Property)
        .addParam("_id",id)
        .addParam("_name",name)
        .addParam("_buffer_distance",distance)
        .addParam("_type",type)
        .addParam("_status",status)
        .addParam("_action",action)
        .addParam("_description",desc)
        .execute();
  }

  /**
   * Sends only _id. The instance keeps its field values after the delete task is built.
   */
  @Override
  public Observable<EditItem> delete() {
    return new EditTask(EditType.Polygon_Delete)
        .addParam("_id",id)
        .execute();
  }
}

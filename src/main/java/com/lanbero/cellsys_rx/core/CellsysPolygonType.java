/*
 * Represents one polygon type record read from a query result. It carries organisation ids, a
 * name, a description and a CellsysElementStyle parsed from the record's style string. Setters and
 * the no-argument constructor allow building an instance without a query. update and remove build
 * EditTask calls keyed by this type's id and return their Observable, without changing the local
 * fields.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSON;

import io.reactivex.rxjava3.core.Observable;

public class CellsysPolygonType extends CellsysObj implements ICellsysPolygonType{
    private static final long serialVersionUID = 1713267751804318615L;
    private int or_id;
    private int org_id;
    private String org_name;
    private int id;
    private String name;
    private String description;
    private CellsysElementStyle style;

    public void setOr_id(int or_id) {
      this.or_id = or_id;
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

    public void setDescription(String description) {
      this.description = description;
    }

    public void setStyle(CellsysElementStyle style) {
      this.style = style;
    }

    public void setStyle(String jsonString){
      this.style = new CellsysElementStyle(jsonString);
    }

    /**
     * Creates an empty instance typed as PolygonType, to be filled through the setters.
     */
    public CellsysPolygonType(){
      super(CellsysType.PolygonType);
    }

    CellsysPolygonType(QRItem qrItem) {
        super(qrItem,CellsysType.PolygonType);
        init(qrItem);
    }

    /**
     * Copies each key from the item's JSON, then turns the style string into a new
     * CellsysElementStyle.
     */
    private void init(QRItem qrItem){
        this.or_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"or_id");
        this.org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"org_id");
        this.org_name = FastJsonUtil.getString(qrItem.getJsonObject(),"org_name");
        this.id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"id");
        this.name = FastJsonUtil.getString(qrItem.getJsonObject(),"name");
        this.description = FastJsonUtil.getString(qrItem.getJsonObject(),"description");
        String style = FastJsonUtil.getString(qrItem.getJsonObject(),"style");
        this.style = new CellsysElementStyle(style);
    }

    public int getOr_id() {
        return or_id;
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

    public String getDescription() {
        return description;
    }

    public CellsysElementStyle getStyle() {
        return style;
    }

  /**
   * style is sent as a JSONObject made by serializing it and parsing the result. A null style
   * sends a null _style value instead of calling toJSONString on null. Only the parameters are
   * sent, so the local name, description and style keep their old values.
   */
  @Override
  public Observable<EditItem> update(String name, String desc,
      CellsysElementStyle style) {
    return new EditTask(EditType.PolygonType_Update)
        .addParam("_id",id)
        .addParam("_name",name)
        .addParam("_description",desc)
        .addParam("_style",style == null ? null : JSON.parseObject(style.toJSONString()))
        .execute();
  }

  /**
   * Sends EditType.PolygonType_Delete with only the _id parameter.
   */
  @Override
  public Observable<EditItem> remove() {
    return new EditTask(EditType.PolygonType_Delete)
        .addParam("_id",id)
        .execute();
  }
}

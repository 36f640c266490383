/*
 * Represents a line type record, the category a line refers to, with its name, description and
 * style. It is filled by setters or, inside this package, from a query row in init. update and
 * remove send edit requests keyed by this object's id and return the EditTask's Observable,
 * leaving the local fields unchanged.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSON;

import io.reactivex.rxjava3.core.Observable;

public class CellsysLineType extends CellsysObj implements ICellsysLineType {
    private static final long serialVersionUID = 8002773878084894857L;
    /**
     * or_id is a field separate from org_id and read from its own row key; it is only held
     * locally, and update does not send it.
     */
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

    /**
     * Parses the JSON text into a new style object, replacing the previous one.
     */
    public void setStyle(String json) {
        this.style = new CellsysElementStyle(json);
    }

    public CellsysLineType() {
        super(CellsysType.LineType);
    }

    /**
     * Package-private entry for query rows; the superclass processes the row before init reads the
     * type's keys.
     */
    CellsysLineType(QRItem qRItem) {
        super(qRItem, CellsysType.LineType);
        init(qRItem);
    }

    private void init(QRItem qRItem) {
        or_id = FastJsonUtil.getInteger(qRItem.getJsonObject(), "or_id");
        org_id = FastJsonUtil.getInteger(qRItem.getJsonObject(), "org_id");
        org_name = FastJsonUtil.getString(qRItem.getJsonObject(), "org_name");
        id = FastJsonUtil.getInteger(qRItem.getJsonObject(), "id");
        name = FastJsonUtil.getString(qRItem.getJsonObject(), "name");
        description = FastJsonUtil.getString(qRItem.getJsonObject(), "description");
        String strstyle = FastJsonUtil.getString(qRItem.getJsonObject(), "style");
        // The style key holds JSON text, which is wrapped here in a new CellsysElementStyle.
        style = new CellsysElementStyle(strstyle);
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
     * 更新线路类型的属性，更新内容不含or_id、org_id与org_name
     *
     * @param name  类型名称
     * @param desc  类型描述
     * @param style 类型样式
     */
    @Override
    public Observable<EditItem> update(String name, String desc, CellsysElementStyle style) {
        // Sends name, description and the style's JSON for the type picked by this object's id.
        // The or_id, org_id and org_name fields are not sent, and the local fields are not
        // changed.
        return new EditTask(EditType.LineType_Update)
                .addParam("_id", id)
                .addParam("_name", name)
                .addParam("_description", desc)
                .addParam("_style", style == null ? null : JSON.parseObject(style.toJSONString()))
                .execute();
    }

    /**
     * 删除该线路类型
     */
    @Override
    public Observable<EditItem> remove() {
        // Only the id is sent, so the type removed is the one whose id this object holds at call
        // time; with the no-arg constructor and no setId call, that id is 0.
        return new EditTask(EditType.LineType_Delete)
                .addParam("_id", id)
                .execute();
    }
}

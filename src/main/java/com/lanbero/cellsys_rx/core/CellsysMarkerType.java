/*
 * Represents a marker type (marker group) read from a query result row, including its publish,
 * update and unlock flags. init maps the snake_case JSON keys onto the camelCase fields and parses
 * the "style" string into a CellsysElementStyle. update and remove send EditTask requests keyed on
 * this type's id. They return the task's Observable, and the local fields are left unchanged.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSON;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * 图元组
 */
public class CellsysMarkerType extends CellsysObj implements ICellsysMarkerType{
    private static final long serialVersionUID = 5175155746575792355L;
    private int or_id;
    private int org_id;
    private String org_name;
    private int id;
    private String name;
    private String description;
    private int isPublish;
    private int publishRange;
    /**
     * init does not read this field, so it stays null unless setPublishOrgs is called.
     */
    private List<Integer> publishOrgs;
    private int isUpdate;
    private int isUnLock;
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

    public void setStyle(String jsonString) {
        this.style = new CellsysElementStyle(jsonString);
    }

    /**
     * Leaves every field at its default, so update and remove would send id 0 until setId is
     * called.
     */
    public CellsysMarkerType() {
        super(CellsysType.MarkerType);
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public int getPublishRange() {
        return publishRange;
    }

    public void setPublishRange(int publishRange) {
        this.publishRange = publishRange;
    }

    public List<Integer> getPublishOrgs() {
        return publishOrgs;
    }

    public void setPublishOrgs(List<Integer> publishOrgs) {
        this.publishOrgs = publishOrgs;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }


    public int getIsUnLock() {
        return isUnLock;
    }

    public void setIsUnLock(int isUnLock) {
        this.isUnLock = isUnLock;
    }

    CellsysMarkerType(QRItem qrItem) {
        super(qrItem,CellsysType.MarkerType);
        init(qrItem);
    }

    private void init(QRItem qrItem){
        or_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"or_id");
        org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"org_id");
        org_name = FastJsonUtil.getString(qrItem.getJsonObject(),"org_name");
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"id");
        name = FastJsonUtil.getString(qrItem.getJsonObject(),"name");
        description = FastJsonUtil.getString(qrItem.getJsonObject(),"description");
        String strstyle =  FastJsonUtil.getString(qrItem.getJsonObject(),"style");
        this.style =new CellsysElementStyle(strstyle);
        // The JSON keys are snake_case while the fields are camelCase: "is_publish" goes to
        // isPublish, and likewise for publish_range, is_update and is_unlock.
        isPublish = FastJsonUtil.getInteger(qrItem.getJsonObject(),"is_publish");
        publishRange = FastJsonUtil.getInteger(qrItem.getJsonObject(),"publish_range");
        isUpdate = FastJsonUtil.getInteger(qrItem.getJsonObject(),"is_update");
        isUnLock = FastJsonUtil.getInteger(qrItem.getJsonObject(),"is_unlock");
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
     * 更新图元组
     */
    @Override
    public Observable<EditItem> update(String name,String desc,CellsysElementStyle style){
        // Sends the id with the new name, description and the style's JSON. The fields of this object
        // are not changed.
        return new EditTask(EditType.MarkerType_Update)
                .addParam("_id",id)
                .addParam("_name",name)
                .addParam("_description",desc)
                .addParam("_style",style == null ? null : JSON.parseObject(style.toJSONString()))
                .execute();
    }

    /**
     * 删除图元组
     */
    @Override
    public Observable<EditItem> remove(){
        // Only the id is sent, as a single value under "_id". Marker deletion, by contrast, sends
        // an array under "_ids".
        return new EditTask(EditType.MarkerType_Delete)
                .addParam("_id",id)
                .execute();
    }
}

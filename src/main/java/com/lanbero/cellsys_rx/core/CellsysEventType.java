/*
 * Models one event type. A query row is unpacked into ids, name and description, and three nested
 * JSON strings (style, updater, creator) become CellsysElementStyle and CellsysElementUpdate
 * objects, next to integer flags for publishing, editing and unlocking. update and remove build
 * EditTask requests keyed by this object's id and return the Observable from execute, so id must
 * be set before either is called. publishOrgs is not read from the row; it holds a value only
 * after setPublishOrgs.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/**
 * update and remove below implement ICellsysEventType.
 */
public class CellsysEventType extends CellsysObj implements ICellsysEventType {

    /** serialVersionUID */
    private static final long serialVersionUID = 2236424155137388744L;

    /**
     * or_id and org_id are read from separate keys, "or_id" and "org_id".
     */
    private int or_id;
    private int org_id;
    private String org_name;
    private int id;
    private String name;
    private String description;
    private CellsysElementStyle style;

    //更新人员信息
    private CellsysElementUpdate update;

    //创建人员信息
    private CellsysElementUpdate creator;

    //是否发布
    private int isPublish;

    //发布范围
    private int publishRange;

    //发布范围指定的组织id
    private List<Integer> publishOrgs;

    //是否可修改
    private int isUpdate;

    //是否解锁
    private int isUnLock;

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
     * Parses the string at once into a new CellsysElementStyle.
     */
    public void setStyle(String jsonString) {
        this.style = new CellsysElementStyle(jsonString);
    }

    /**
     * All fields keep their defaults, so style, update, creator and publishOrgs are null until
     * set.
     */
    public CellsysEventType() {
        super(CellsysType.EventType);
    }

    /**
     * Package-private; the row goes to the superclass with CellsysType.EventType, then init fills
     * the fields.
     */
    CellsysEventType(QRItem qrItem) {
        super(qrItem, CellsysType.EventType);
        init(qrItem);
    }

    /**
     * The snake_case keys is_publish, publish_range, is_update and is_unlock fill the camelCase
     * fields; the other keys match their field names.
     */
    private void init(QRItem qrItem) {
        or_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "or_id");
        org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "org_id");
        org_name = FastJsonUtil.getString(qrItem.getJsonObject(), "org_name");
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(), "id");
        name = FastJsonUtil.getString(qrItem.getJsonObject(), "name");
        description = FastJsonUtil.getString(qrItem.getJsonObject(), "description");
        //解析Style
        String strstyle = FastJsonUtil.getString(qrItem.getJsonObject(), "style");
        //更新人信息
        String strupdate = FastJsonUtil.getString(qrItem.getJsonObject(), "update");
        //创建人信息
        String strcreator = FastJsonUtil.getString(qrItem.getJsonObject(), "creator");
        // The three nested objects are built from the raw strings read just above, one
        // CellsysElementStyle and two CellsysElementUpdate.
        style = new CellsysElementStyle(strstyle);
        update = new CellsysElementUpdate(strupdate);
        creator = new CellsysElementUpdate(strcreator);
        // Stored as plain ints; the meaning of each value is not defined in this class.
        isPublish = FastJsonUtil.getInteger(qrItem.getJsonObject(), "is_publish");
        publishRange = FastJsonUtil.getInteger(qrItem.getJsonObject(), "publish_range");
        isUpdate = FastJsonUtil.getInteger(qrItem.getJsonObject(), "is_update");
        isUnLock = FastJsonUtil.getInteger(qrItem.getJsonObject(), "is_unlock");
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

    public CellsysElementUpdate getUpdate() {
        return update;
    }

    public void setUpdate(CellsysElementUpdate update) {
        this.update = update;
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

    public CellsysElementUpdate getCreator() {
        return creator;
    }

    public void setCreator(CellsysElementUpdate creator) {
        this.creator = creator;
    }

    @Override
    public Observable<EditItem> update(String typeName, String description) {
        // Sends "_style" as an explicit null together with the new name and description; the local
        // name, description and style fields are left unchanged.
        return new EditTask(EditType.EventType_Update)
                .addParam("_id", id)
                .addParam("_name", typeName)
                .addParam("_description", description)
                .addParam("_style", null)
                .execute();
    }

    @Override
    public Observable<EditItem> remove() {
        // Only the id is sent, so it must match the stored type; this object's state is not
        // changed.
        return new EditTask(EditType.EventType_Delete)
                .addParam("_id", id)
                .execute();
    }
}

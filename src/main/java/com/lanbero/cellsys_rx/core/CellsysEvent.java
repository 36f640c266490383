/*
 * Models one event record. A query row (QRItem) is unpacked field by field into flat fields: the
 * geometry and style JSON strings become CellsysGeometry and CellsysElementStyle objects, and the
 * three path keys are read as string lists. Getters and setters then expose and replace these
 * values, with String overloads that parse JSON for geometry, style and file paths.
 * getAbsoluteFilePath builds full server URLs from BASE_URL_NO_PORT, org_id and id, so those
 * fields must be set before it is called. updateInfo sends this event's id and the new values
 * through an EditTask and returns the Observable from execute.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.edit.EditItem;
import com.lanbero.cellsys_rx.util.edit.EditTask;
import com.lanbero.cellsys_rx.util.edit.EditType;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.upload.UploadItem;
import com.lanbero.cellsys_rx.util.upload.UploadItemFactory;
import com.alibaba.fastjson.JSONArray;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements getImages and updateInfo from ICellsysEvent below; the rest of the class is plain
 * state with accessors.
 */
public class CellsysEvent extends CellsysObj implements ICellsysEvent {

    /** serialVersionUID */
    private static final long serialVersionUID = -1553661341125298427L;

    /**
     * org_id and id together form the directory part of every URL built in getAbsoluteFilePath.
     */
    private int org_id;
    private String org_name;
    private String app_id;
    private String app_name;
    private int user_id;
    private String realname;

    /**
     * Sent as "_id" by updateInfo, so it must identify the stored event before an update.
     */
    private int id;
    private String name;
    private int type;
    private String description;
    private CellsysGeometry geometry;
    private long datetime;

    private String type_name;
    private CellsysElementStyle style;
    /**
     * Three path lists filled from the row; litimg_paths is read from the key "litimg_path", so
     * the field name and the JSON key differ.
     */
    private List<String> file_path;
    private List<String> img_path;
    private List<String> litimg_paths;

    private int create_by;
    private int update_by;
    private long create_time;
    private long update_time;
    private int thirdparty_api_count;

    /**
     * Leaves every field at its default (0 or null), so geometry, style and the path lists stay
     * null until a setter fills them.
     */
    public CellsysEvent() {
        super(CellsysType.Event);
    }

    /**
     * Package-private, so only code in this package builds an event from a query row; the row goes
     * to the superclass with CellsysType.Event before init reads the fields.
     */
    CellsysEvent(QRItem qrItem) {
        super(qrItem,CellsysType.Event);
        init(qrItem);
    }

    /**
     * Every value is looked up on the same JSON object by key; the keys match the field names
     * except litimg_path.
     */
    private void init(QRItem qrItem) {

        org_id      = FastJsonUtil.getInteger(qrItem.getJsonObject(),"org_id");
        org_name    = FastJsonUtil.getString(qrItem.getJsonObject(),"org_name");
        app_id      = FastJsonUtil.getString(qrItem.getJsonObject(),"app_id");
        app_name    = FastJsonUtil.getString(qrItem.getJsonObject(),"app_name");
        user_id     = FastJsonUtil.getInteger(qrItem.getJsonObject(),"user_id");
        realname    = FastJsonUtil.getString(qrItem.getJsonObject(),"realname");
        id          = FastJsonUtil.getInteger(qrItem.getJsonObject(),"id");
        name        = FastJsonUtil.getString(qrItem.getJsonObject(),"name");
        type        = FastJsonUtil.getInteger(qrItem.getJsonObject(),"type");
        description = FastJsonUtil.getString(qrItem.getJsonObject(),"description");
        //解析Geometry
        String strgeometry = FastJsonUtil.getString(qrItem.getJsonObject(),"geometry");
        // The geometry arrives as a JSON string and is parsed here, keeping only its type and its
        // coordinates array as text.
        geometry = new CellsysGeometry(strgeometry);

        datetime    = FastJsonUtil.getLong(qrItem.getJsonObject(),"datetime");
        type_name   = FastJsonUtil.getString(qrItem.getJsonObject(),"type_name");
        //解析Style
        String strstyle = FastJsonUtil.getString(qrItem.getJsonObject(),"style");
        // Style is parsed the same way, from the raw "style" string into a CellsysElementStyle.
        style = new CellsysElementStyle(strstyle);

        // Each path key is read as a list of String elements.
        file_path   = FastJsonUtil.parseArray(qrItem.getJsonObject(),"file_path",String.class);
        img_path = FastJsonUtil.parseArray(qrItem.getJsonObject(),"img_path",String.class);
        litimg_paths = FastJsonUtil.parseArray(qrItem.getJsonObject(),"litimg_path",String.class);
        update_by   = FastJsonUtil.getInteger(qrItem.getJsonObject(),"update_by");
        create_by   = FastJsonUtil.getInteger(qrItem.getJsonObject(),"create_by");
        create_time = FastJsonUtil.getLong(qrItem.getJsonObject(),"create_time");
        update_time = FastJsonUtil.getLong(qrItem.getJsonObject(),"update_time");
        thirdparty_api_count = FastJsonUtil.getInteger(qrItem.getJsonObject(),"thirdparty_api_count");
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

    public void setCreate_by(int create_by) {
        this.create_by = create_by;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGeometry(CellsysGeometry geometry) {
        this.geometry = geometry;
    }

    /**
     * Parses at once, so the stored geometry reflects the string as it is at the time of the call.
     */
    public void setGeometry(String jsonString) {
        this.geometry = new CellsysGeometry(jsonString);
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    public void setStyle(String jsonString){
        this.style = new CellsysElementStyle(jsonString);
    }

    public void setFile_path(List<String> file_path) {
        this.file_path = file_path;
    }

    public List<String> getLitimg_paths() {
        return litimg_paths;
    }

    public void setLitimg_paths(List<String> litimg_paths) {
        this.litimg_paths = litimg_paths;
    }

    /**
     * Always replaces file_path with a new ArrayList, so afterwards it is non-null even when
     * parsing yields null or an empty array. Each element is cast to String, so a non-string
     * element such as a number throws ClassCastException. Example: "[\"a.jpg\",\"b.png\"]" gives
     * the list [a.jpg, b.png].
     */
    public void setFile_path(String jsonString){
        this.file_path = new ArrayList<>();
        JSONArray jsonArray = JSONArray.parseArray(jsonString);
        if(jsonArray != null && jsonArray.size() > 0){
            for(int i=0; i<jsonArray.size(); i++){
                String path = (String) jsonArray.get(i);
                file_path.add(path);
            }
        }
    }

    public int getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getRealname() {
        return realname;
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

    public String getDescription() {
        return description;
    }

    public CellsysGeometry getGeometry() {
        return geometry;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getType_name() {
        return type_name;
    }

    public CellsysElementStyle getStyle() {
        return style;
    }

    public List<String> getFile_path() {
        return file_path;
    }

    public List<String> getImg_path() {
        return img_path;
    }

    public void setImg_path(List<String> img_path) {
        this.img_path = img_path;
    }

    /**
     * Inverse of setFile_path(String): a null list gives "[]", and ["a.jpg"] gives the JSON text
     * ["a.jpg"].
     */
    public String getFile_path_JsonString(){
        JSONArray jsonArray = new JSONArray();
        if(getFile_path() != null){
            for(String path : getFile_path()){
                jsonArray.add(path);
            }
        }
        return jsonArray.toString();
    }

    @Override
    public List<UploadItem> getImages() {
        // List building is left to UploadItemFactory, which receives this whole event rather than
        // just its paths.
        return UploadItemFactory.createListFromEvent(this);
    }

    @Override
    public Observable<EditItem> updateInfo(CellsysEventType cellsysEventType, String title, String content, double latitude
            , double longitude, long timeStamp, List<UploadItem> uploadItems) {
        // The method takes latitude before longitude, but GeoPoint is given longitude first; the
        // point becomes the "_geom" value through toJSONObject.
        CellsysGeometry cellsysGeometry = new CellsysGeometry(new GeoPoint(longitude, latitude));
        // Only each upload item's path is sent; a null list sends an empty "_file_path" array.
        JSONArray filePathArray = new JSONArray();
        if (uploadItems != null) {
            for (UploadItem uploadItem : uploadItems) {
                filePathArray.add(uploadItem.getPath());
            }
        }
        // _id comes from this object's id and _type from cellsysEventType.getId(), so
        // cellsysEventType must not be null. None of this object's fields are changed by the call.
        return new EditTask(EditType.Event_Update)
                .addParam("_id", id)
                .addParam("_type", cellsysEventType.getId())
                .addParam("_name", title)
                .addParam("_description", content)
                .addParam("_geom", cellsysGeometry.toJSONObject())
                .addParam("_datetime", timeStamp)
                .addParam("_file_path", filePathArray)
                .execute();
    }

    /**
     * Example: org_id 5, id 12 and path "a.jpg" give BASE_URL_NO_PORT +
     * "/resources/basePic/cellsysApp/5/event/12/a.jpg". A null or empty file_path gives an empty
     * list, and each element must be non-null because contains is called on it.
     */
    public List<String> getAbsoluteFilePath() {
        List<String> results = new ArrayList<>();
        if (file_path != null && file_path.size() > 0) {
            for(String path : file_path) {
                if (!path.contains("local://")) {
                    results.add( BaseTask.BASE_URL_NO_PORT + "/resources/basePic/cellsysApp/" + org_id + "/event/" + id + "/" + path);
                } else {
                    results.add(path);
                }
            }
        }

        return results;
    }

    public int getThirdparty_api_count() {
        return thirdparty_api_count;
    }

    public void setThirdparty_api_count(int thirdparty_api_count) {
        this.thirdparty_api_count = thirdparty_api_count;
    }

    /**
     * Lists every field; geometry and style print through their own toString.
     */
    @Override
    public String toString() {
        return "CellsysEvent{" +
                "org_id=" + org_id +
                ", org_name='" + org_name + '\'' +
                ", app_id='" + app_id + '\'' +
                ", app_name='" + app_name + '\'' +
                ", user_id=" + user_id +
                ", realname='" + realname + '\'' +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", description='" + description + '\'' +
                ", geometry=" + geometry +
                ", datetime=" + datetime +
                ", type_name='" + type_name + '\'' +
                ", style=" + style +
                ", file_path=" + file_path +
                ", img_path=" + img_path +
                ", litimg_paths=" + litimg_paths +
                ", create_by=" + create_by +
                ", update_by=" + update_by +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", thirdparty_api_count=" + thirdparty_api_count +
                '}';
    }
}

/*
 * Represents a map group read from a query result row. The package-private constructor passes the
 * QRItem to the CellsysObj base with CellsysType.Map, then init copies each JSON field through
 * FastJsonUtil. The nested Options class turns the "options" JSON string into a zoom level, a
 * style and a center array, and it keeps the parsed object so the JSON can be written back out.
 * getPicture resolves relative image paths through BaseTask. queryLayer filters map layers on
 * layer_group_id equal to this group's id, so id must be filled in (by init or setId) before it is
 * called.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.log.LogUtil;
import com.lanbero.cellsys_rx.inner.log.TAG;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import java.io.Serializable;
import java.util.List;

/**
 * 地图组
 */
public class CellsysMap extends CellsysObj implements ICellsysMap{
    /**
     * Leaves every field at its default, so getOptions returns null and queryLayer filters on id 0
     * until the setters are used.
     */
    public CellsysMap(){  super(CellsysType.Map);}
    private static final long serialVersionUID = 171564394213788577L;
    /**
     * super runs first with the same QRItem, and only then does init read the subclass fields out
     * of the item's JSON.
     */
    CellsysMap(QRItem qrItem) {
        super(qrItem,CellsysType.Map);
        init(qrItem);
    }

    private int org_id;
    private String org_name;
    private int org_status;
    private int id;
    private String name;
    private String description;
    private String picture;
    private Options options;
    private int is_publish;

    public int getIs_publish() {
        return is_publish;
    }

    public void setIs_publish(int is_publish) {
        this.is_publish = is_publish;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public void setOrg_status(int org_status) {
        this.org_status = org_status;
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

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Parses the string into a new Options, which replaces the whole previous Options object
     * rather than merging into it.
     */
    public void setOptions(String jsonString) {
        this.options = new Options(jsonString);
    }

    private void init(QRItem qrItem){
        org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"org_id");
        org_name = FastJsonUtil.getString(qrItem.getJsonObject(),"org_name");
        org_status = FastJsonUtil.getInteger(qrItem.getJsonObject(),"org_status");
        is_publish = FastJsonUtil.getInteger(qrItem.getJsonObject(),"is_publish");
        id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"id");
        name = FastJsonUtil.getString(qrItem.getJsonObject(),"name");
        description = FastJsonUtil.getString(qrItem.getJsonObject(),"description");
        picture = FastJsonUtil.getString(qrItem.getJsonObject(),"picture");
        // The options value is held in the row as a JSON string, so it is read as a string and
        // then parsed a second time by Options.
        String strOptions = FastJsonUtil.getString(qrItem.getJsonObject(),"options");
        options = new Options(strOptions);

    }


    /**
     * This is a non-static inner class, so each instance holds a reference to the CellsysMap that
     * created it.
     */
    public class Options implements Serializable {
        private JSONObject jsonObject;
        private int zoom;
        private CellsysElementStyle style;
        private JSONArray center;

        Options(String jsonString) {
            JSONObject jsonObject = JSON.parseObject(jsonString);
            init(jsonObject);
        }

        Options(JSONObject jsonObject) {
            init(jsonObject);
        }

        /**
         * Keeps the parsed object itself, so toJSONString returns the full options, including any
         * keys that are not copied into fields.
         */
        private void init(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
            this.zoom = FastJsonUtil.getInteger(jsonObject,"zoom");
            String strstyle =  FastJsonUtil.getString(jsonObject,"style");
            this.style =new CellsysElementStyle(strstyle);
            // The array is read by position: getCenterLongitude uses index 0 and getCenterLatitude
            // uses index 1, so the expected order is [longitude, latitude].
            this.center = FastJsonUtil.getJSONArray(jsonObject,"center");
        }

        public String toJSONString() {
            return jsonObject.toJSONString();
        }

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public int getZoom() {
            return zoom;
        }

        public CellsysElementStyle getStyle() {
            return style;
        }

        public JSONArray getCenter() {
            return center;
        }

        /**
         * Any exception, such as a null center, an array shorter than two, or a value that is not
         * a number, is logged as a warning and gives null, so callers must check for null. For
         * center [116.4, 39.9] this returns 39.9.
         */
        public Double getCenterLatitude(){
            try {
                return center.getDouble(1);
            }catch (Exception e){
                LogUtil.w(TAG.BASE,"CellsysMap.Options.getCenterLatitude()-->" +
                        "坐标解析异常："+e.getMessage());
                return null;
            }
        }
        /**
         * Works like getCenterLatitude but reads index 0. For center [116.4, 39.9] it returns
         * 116.4, and it also gives null on any exception.
         */
        public Double getCenterLongitude(){
            try {
                return center.getDouble(0);
            }catch (Exception e){
                LogUtil.w(TAG.BASE,"CellsysMap.Options.getCenterLongitude()-->" +
                        "坐标解析异常："+e.getMessage());
                return null;
            }
        }
    }

    public int getOrg_id() {
        return org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public int getOrg_status() {
        return org_status;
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

    /**
     * A value containing "http" anywhere is returned as it is. Any other non-empty value, such as
     * "img/a.png", is passed through BaseTask.getImgAbsolutePath. A null or empty value is
     * returned unchanged.
     */
    public String getPicture() {
        if(picture!=null&&picture.length()>0){
            if(picture.contains("http")){
                return picture;
            }else{
                return BaseTask.getImgAbsolutePath(picture);
            }
        }else{
            return picture;
        }

    }

    public Options getOptions() {
        return options;
    }

    /**
     * 查询地图组下的图层
     */
    @Override
    public Observable<List<CellsysMapLayer>> queryLayer(){
        // The id is turned into a string for the filter, so id 12 gives the filter layer_group_id
        // = "12".
        Query query = new Query.Builder().filter("layer_group_id","=",Integer.toString(id) ).build();
        return new QueryTask<CellsysMapLayer>(QueryType.MapLayer).execute(query);
    }



}

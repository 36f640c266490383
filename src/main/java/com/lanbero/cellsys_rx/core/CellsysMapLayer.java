/*
 * Represents one map layer decoded from a query result row, holding where its data comes from
 * (data_api and data_param) and its geometry kind. queryMapElement builds equality filters from
 * data_param. It then chooses the marker, line or polygon query type from geometry_type, points
 * that type at data_api, and runs a QueryTask. An unknown geometry_type gives an error Observable
 * without sending any request. The setters change only the local fields.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

@SuppressWarnings("unused")
public class CellsysMapLayer extends CellsysObj implements ICellsysMapLayer {
    private static final long serialVersionUID = 2619316890090285156L;
    private int org_id;
    private int layer_id;
    private String layer_name;
    private int layer_type;
    private int geometry_type;// 0点图层，1线图层，2面图层
    private String layer_description;
    private String data_url;
    private String data_api;
    /**
     * Each key/value pair here becomes an equality filter in queryMapElement.
     */
    private JSONObject data_param;
    private CellsysElementStyle style;
    private int layer_index;
    private int layer_group_id;
    private String group_name;
    private int legend_order;
    private int layer_res_id;

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public void setLayer_id(int layer_id) {
        this.layer_id = layer_id;
    }

    public void setLayer_name(String layer_name) {
        this.layer_name = layer_name;
    }

    public void setLayer_type(int layer_type) {
        this.layer_type = layer_type;
    }

    public void setGeometry_type(int geometry_type) {
        this.geometry_type = geometry_type;
    }

    public void setLayer_description(String layer_description) {
        this.layer_description = layer_description;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public void setData_api(String data_api) {
        this.data_api = data_api;
    }

    public void setData_param(JSONObject data_param) {
        this.data_param = data_param;
    }

    /**
     * Parses the string into a new JSONObject that replaces the old one.
     */
    public void setData_param(String jsonString) {
        this.data_param = JSONObject.parseObject(jsonString);
    }


    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    public void setStyle(String jsonString) {
        this.style = new CellsysElementStyle(jsonString);
    }

    public void setLayer_index(int layer_index) {
        this.layer_index = layer_index;
    }

    public void setLayer_group_id(int layer_group_id) {
        this.layer_group_id = layer_group_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setLegend_order(int legend_order) {
        this.legend_order = legend_order;
    }

    public void setLayer_res_id(int layer_res_id) {
        this.layer_res_id = layer_res_id;
    }

    public CellsysMapLayer() {
        super(CellsysType.MapLayer);
    }

    CellsysMapLayer(QRItem qrItem) {
        super(qrItem, CellsysType.MapLayer);
        init(qrItem);
    }

    private void init(QRItem qrItem){
        org_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"org_id");
        layer_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"layer_id");
        layer_name = FastJsonUtil.getString(qrItem.getJsonObject(),"layer_name");
        layer_type = FastJsonUtil.getInteger(qrItem.getJsonObject(),"layer_type");
        geometry_type = FastJsonUtil.getInteger(qrItem.getJsonObject(),"geometry_type");
        layer_description = FastJsonUtil.getString(qrItem.getJsonObject(),"layer_description");
        data_url =  FastJsonUtil.getString(qrItem.getJsonObject(),"data_url");
        data_api = FastJsonUtil.getString(qrItem.getJsonObject(),"data_api");
        data_param = FastJsonUtil.getJSONObject(qrItem.getJsonObject(),"data_param");
        String strstyle =  FastJsonUtil.getString(qrItem.getJsonObject(),"style");
        // A CellsysElementStyle is built from whatever string is read, including when the key is
        // missing, and it is not left as null.
        this.style =new CellsysElementStyle(strstyle);
        layer_index = FastJsonUtil.getInteger(qrItem.getJsonObject(),"layer_index");
        layer_group_id =FastJsonUtil.getInteger(qrItem.getJsonObject(),"layer_group_id");
        group_name =  FastJsonUtil.getString(qrItem.getJsonObject(),"group_name");
        legend_order = FastJsonUtil.getInteger(qrItem.getJsonObject(),"legend_order");
        layer_res_id = FastJsonUtil.getInteger(qrItem.getJsonObject(),"layer_res_id");
    }

    public int getOrg_id() {
        return org_id;
    }

    public int getLayer_id() {
        return layer_id;
    }

    public String getLayer_name() {
        return layer_name;
    }

    public int getLayer_type() {
        return layer_type;
    }

    public int getGeometry_type() {
        return geometry_type;
    }

    public String getLayer_description() {
        return layer_description;
    }

    public String getData_url() {
        return data_url;
    }

    public String getData_api() {
        return data_api;
    }

    public JSONObject getData_param() {
        return data_param;
    }

    public CellsysElementStyle getStyle() {
        return style;
    }

    public int getLayer_index() {
        return layer_index;
    }

    public int getLayer_group_id() {
        return layer_group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getLegend_order() {
        return legend_order;
    }

    public int getLayer_res_id() {
        return layer_res_id;
    }

    /**
     * 查询图层地图元素
     */
    @Override
    public Observable<List<? extends CellsysObj>> queryMapElement(){
        // Each key of data_param becomes an equality filter with the value as a string, so
        // {"type_id":5} gives type_id = "5". A null data_param adds no filter.
        Query.Builder query = new Query.Builder();
        if (data_param != null) {
            for (String key : data_param.keySet()){
                query.filter(key,"=",data_param.getString(key));
            }
        }
        // Point, line and polygon layers differ only in the QueryType they use. All three share
        // the same filters and the same data_api.
        if(geometry_type==CellsysConstant.GEO_TYPE_POINT){
            QueryType queryType = QueryType.LayerMarker;
            // The URL is stored on the QueryType.LayerMarker value itself, not on a copy, just
            // before the task is built, so the task reads this layer's data_api.
            queryType.setUrl(data_api);
            // The identity map lets the element type be inferred as List<? extends CellsysObj>. A
            // direct return would not type-check, because Observable's type parameter is
            // invariant.
            return new QueryTask<>(queryType).execute(query.build()).map(list -> list);
        }else if(geometry_type==CellsysConstant.GEO_TYPE_LINE){
            QueryType queryType = QueryType.LayerLine;
            queryType.setUrl(data_api);
            return new QueryTask<>(queryType).execute(query.build()).map(list -> list);
        }else if(geometry_type==CellsysConstant.GEO_TYPE_POLYGON){
            QueryType queryType = QueryType.LayerPolygon;
            queryType.setUrl(data_api);
            return new QueryTask<>(queryType).execute(query.build()).map(list -> list);
        }else{
            // Any other value, for example 3, gives an error with code 3 straight away, and no
            // query is sent.
            return Observable.error(new CellsysException(new CellsysErrorMsg(3,"未定义的geometry_type")));
        }

    }
}

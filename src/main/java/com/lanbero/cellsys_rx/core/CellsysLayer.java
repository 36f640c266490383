/*
 * Represents a map layer record and turns its settings into a query for the elements drawn on that
 * layer. Fields come from setters or, inside this package, from a query row in init.
 * queryMapElement uses data_param as the filters, data_api as the request URL and geometry_type to
 * choose whether points, lines or polygons are fetched. Results come back as an Observable list
 * widened to CellsysObj, so all three shapes share one return type.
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

public class CellsysLayer extends CellsysObj implements ICellsysLayer {
    private static final long serialVersionUID = -225715553132901769L;
    private int org_id;
    private int id;
    private String name;
    private String description;
    private int geometry_type;
    private String data_url;
    private String data_api;
    /**
     * Kept as a parsed JSON object; queryMapElement turns each of its key-value pairs into a query
     * filter.
     */
    private JSONObject data_param;
    private CellsysElementStyle style;
    private int type;

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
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

    public void setGeometry_type(int geometry_type) {
        this.geometry_type = geometry_type;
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
     * Parses the text with fastjson, replacing any object stored earlier.
     */
    public void setData_param(String json) {
        data_param = JSONObject.parseObject(json);
    }

    public void setStyle(CellsysElementStyle style) {
        this.style = style;
    }

    public void setStyle(String json) {
        style = new CellsysElementStyle(json);
    }

    public void setType(int type) {
        this.type = type;
    }


    public CellsysLayer() {
        super(CellsysType.Layer);
    }

    /**
     * Package-private constructor for query rows: the superclass handles the row first, then init
     * reads the layer keys.
     */
    CellsysLayer(QRItem qRItem) {
        super(qRItem, CellsysType.Layer);
        init(qRItem);
    }

    private void init(QRItem qRItem) {
        org_id = FastJsonUtil.getInteger(qRItem.getJsonObject(), "org_id");
        id = FastJsonUtil.getInteger(qRItem.getJsonObject(), "id");
        name = FastJsonUtil.getString(qRItem.getJsonObject(), "name");
        description = FastJsonUtil.getString(qRItem.getJsonObject(), "description");
        geometry_type = FastJsonUtil.getInteger(qRItem.getJsonObject(), "geometry_type");
        data_url = FastJsonUtil.getString(qRItem.getJsonObject(), "data_url");
        data_api = FastJsonUtil.getString(qRItem.getJsonObject(), "data_api");
        // data_param is read as a JSON object, while style is read as a string and wrapped below.
        data_param = FastJsonUtil.getJSONObject(qRItem.getJsonObject(), "data_param");
        String strstyle = FastJsonUtil.getString(qRItem.getJsonObject(), "style");
        style = new CellsysElementStyle(strstyle);
        type = FastJsonUtil.getInteger(qRItem.getJsonObject(), "type");
    }

    @Override
    public Observable<List<? extends CellsysObj>> queryMapElement() {
        Query.Builder query = new Query.Builder();
        // Every key in data_param becomes an "=" filter with its value as a string. With the
        // no-arg constructor and no setData_param call, data_param is null and no filter is added.
        if (this.data_param != null) {
            for (String key : this.data_param.keySet()) {
                query.filter(key, "=", data_param.getString(key));
            }
        }
        // Only the three geometry constants are handled; any other value falls through to the
        // error Observable at the end.
        if (geometry_type == CellsysConstant.GEO_TYPE_POINT) {
            QueryType queryType = QueryType.LayerMarker;
            // data_api is attached to the query type before the task is created from that type.
            queryType.setUrl(data_api);
            // map(list -> list) changes nothing in the data; it re-emits the task's typed list as
            // List<? extends CellsysObj> so this branch matches the method's return type.
            return new QueryTask<>(queryType).execute(query.build()).map(list -> list);
        } else if (geometry_type == CellsysConstant.GEO_TYPE_LINE) {
            QueryType queryType = QueryType.LayerLine;
            queryType.setUrl(data_api);
            return new QueryTask<>(queryType).execute(query.build()).map(list -> list);
        } else if (geometry_type == CellsysConstant.GEO_TYPE_POLYGON) {
            QueryType queryType = QueryType.LayerPolygon;
            queryType.setUrl(data_api);
            return new QueryTask<>(queryType).execute(query.build()).map(list -> list);
        }
        // The failure is delivered as an error Observable with code 3 rather than thrown, so the
        // caller sees it in onError only after subscribing.
        return Observable.error(new CellsysException(new CellsysErrorMsg(3, "未定义的geometry_type")));
    }

    public int getOrg_id() {
        return org_id;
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

    public int getGeometry_type() {
        return geometry_type;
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

    public int getType() {
        return type;
    }
}

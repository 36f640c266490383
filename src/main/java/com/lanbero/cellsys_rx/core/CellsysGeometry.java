/*
 * Holds a GeoJSON-style geometry as a type name plus its coordinates array kept as JSON text.
 * Constructors fill these from a JSON object string, from two explicit strings, or from a
 * GeoPoint, GeoPolyline or GeoPolygon. The getters reparse the text into the shape that matches
 * the type and return null on empty coordinates or a different type. toJSONObject and toJSONString
 * rebuild the {type, coordinates} object and put an empty array in place of missing coordinates.
 */
package com.lanbero.cellsys_rx.core;

import android.text.TextUtils;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CellsysGeometry implements Serializable {

    /** serialVersionUID */
    private static final long serialVersionUID = 9221261200274584791L;

    /**
     * Compared by equals against type in the getters, so a type string with different case matches
     * none of them.
     */
    public static final String TYPE_POINT = "Point";
    public static final String TYPE_LINE = "LineString";
    public static final String TYPE_MULTI_LINE = "MultiLineString";
    public static final String TYPE_POLYGON = "Polygon";
    public static final String TYPE_MULTI_POLYGON = "MultiPolygon";

    private String type;

    /**
     * Kept as JSON text and reparsed on every read, so no parsed coordinate objects are held
     * between calls.
     */
    private String coordinates;

    /**
     * Example: {"type":"Point","coordinates":[120.1,30.2]} gives type "Point" and coordinates
     * "[120.1,30.2]"; with no "coordinates" array, coordinates is null.
     */
    public CellsysGeometry(String json_geometry) {
        JSONObject jsonObject = JSONObject.parseObject(json_geometry);
        this.type = FastJsonUtil.getString(jsonObject, "type");
        JSONArray coorArray = FastJsonUtil.getJSONArray(jsonObject, "coordinates");
        if (coorArray != null)
            this.coordinates = coorArray.toJSONString();
        else
            this.coordinates = null;
    }

    /**
     * Stores both strings as given, without checking that they form valid JSON.
     */
    public CellsysGeometry(String type, String coordinates) {
        this.type = type;
        this.coordinates = coordinates;
    }

    /**
     * Only Point, LineString and Polygon have shape constructors; the multi types come only from
     * JSON or explicit strings.
     */
    public CellsysGeometry(GeoPoint geoPoint) {
        this.type = TYPE_POINT;
        this.coordinates = geoPoint.getCoorArry().toJSONString();
    }

    public CellsysGeometry(GeoPolyline geoPolyline) {
        this.type = TYPE_LINE;
        this.coordinates = geoPolyline.getCoorArray().toJSONString();
    }

    public CellsysGeometry(GeoPolygon geoPolygon) {
        this.type = TYPE_POLYGON;
        this.coordinates = geoPolygon.getCoorArray().toJSONString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public GeoPoint getCellsysPoint() {
        if (TextUtils.isEmpty(coordinates)) return null;
        JSONArray jsonArray = JSONArray.parseArray(coordinates);
        if (type.equals(TYPE_POINT)) {
            return new GeoPoint(jsonArray);
        }
        else return null;
    }

    /**
     * LineString passes the whole array to GeoPolyline; MultiLineString uses only its first line.
     * Example: [[[1,2],[3,4]],[[5,6]]] yields one polyline from [[1,2],[3,4]]. The list therefore
     * holds at most one element.
     */
    public List<GeoPolyline> getCellsysPolylineList() {
        if (TextUtils.isEmpty(coordinates)) return null;
        JSONArray jsonArray = JSONArray.parseArray(coordinates);
        List<GeoPolyline> datas = new ArrayList<>();
        if (type.equals(TYPE_LINE)) {

        } else if (type.equals(TYPE_MULTI_LINE)) {
            if (jsonArray == null || jsonArray.size() <= 0) return null;
            jsonArray = jsonArray.getJSONArray(0);
        }
        else return null;
        GeoPolyline geoPolyline = new GeoPolyline(jsonArray);
        datas.add(geoPolyline);
        return datas;
    }

    /**
     * Same choice as the polyline getter: Polygon passes its whole ring array, MultiPolygon only
     * its first polygon, so at most one GeoPolygon is returned.
     */
    public List<GeoPolygon> getCellsysPolygonList() {
        if (TextUtils.isEmpty(coordinates)) return null;
        JSONArray jsonArray = JSONArray.parseArray(coordinates);
        List<GeoPolygon> datas = new ArrayList<>();
        if (type.equals(TYPE_POLYGON)) {

        }
        else if (type.equals(TYPE_MULTI_POLYGON)){
            if (jsonArray == null || jsonArray.size() <= 0) return null;
            jsonArray = jsonArray.getJSONArray(0);
        }
        else return null;
        GeoPolygon geoPolygon = new GeoPolygon(jsonArray);
        datas.add(geoPolygon);
        return datas;
    }

    /**
     * Empty coordinates become [] instead of null; for example type "Point" with no coordinates
     * gives {"type":"Point","coordinates":[]}.
     */
    public JSONObject toJSONObject() {
        JSONArray jsonArray = null;
        if (TextUtils.isEmpty(coordinates)) {
            jsonArray = new JSONArray();
        } else {
            jsonArray = JSONArray.parseArray(coordinates);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("coordinates", jsonArray);
        return jsonObject;
    }

    /**
     * Builds the same object as toJSONObject, returned as a string.
     */
    public String toJSONString() {
        JSONArray jsonArray = null;
        if (TextUtils.isEmpty(coordinates)) {
            jsonArray = new JSONArray();
        } else {
            jsonArray = JSONArray.parseArray(coordinates);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("coordinates", jsonArray);
        return jsonObject.toJSONString();
    }

}

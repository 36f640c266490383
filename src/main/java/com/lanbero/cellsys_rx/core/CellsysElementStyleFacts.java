package com.lanbero.cellsys_rx.core;

import com.alibaba.fastjson.JSONObject;

/**
 * Static factories that build a style from a one-key JSON object holding the given color.
 */
public class CellsysElementStyleFacts {

    public static CellsysElementStyle createMarkerTypeStyle(CellsysIcon cellsysIcon, String color, float op) {
        JSONObject object = new JSONObject();
        object.put("strokeColor", color);
        // The style keeps this text, so its toJSONString returns this one-key object.
        CellsysElementStyle cellsysElementStyle = new CellsysElementStyle(object.toJSONString());
        return cellsysElementStyle;
    }

    public static CellsysElementStyle createPolygonTypeStyle(String color) {
        JSONObject object = new JSONObject();
        object.put("strokeColor", color);
        CellsysElementStyle cellsysElementStyle = new CellsysElementStyle(object.toJSONString());
        return cellsysElementStyle;
    }

    public static CellsysElementStyle createPolylineTypeStyle(String color) {
        JSONObject object = new JSONObject();
        object.put("strokeColor", color);
        CellsysElementStyle cellsysElementStyle = new CellsysElementStyle(object.toJSONString());
        return cellsysElementStyle;
    }
}

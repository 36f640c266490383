/*
 * Parses a JSON style text once, in its constructor, into typed fields, and also keeps the text
 * itself, which toJSONString returns unchanged. Getters return the parsed values, except getPath,
 * which passes the stored path through BaseTask.getImgAbsolutePath on each call. There are no
 * setters, so a style's values are fixed after construction.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * CellsysElement 要素的样式，根据 json 字符串初始化。
 */
public class CellsysElementStyle implements Serializable {

    private static final long serialVersionUID = 4135896629484832479L;

    /**
     * 要素样式类型
     */
    private String type;

    /**
     * 要素图标
     */
    private String icon;

    /**
     * 要素线条或轮廓颜色值
     */
    private String color;
    /**
     * 要素线条或轮廓宽度
     */
    private int weight;

    /**
     * 要素线条或轮廓透明度，缺省为 1
     */
    private float opacity;

    /**
     * LINE - 虚线样式
     */
    private String dashArray;

    /**
     * 要素图形是否填充，缺省为填充
     */
    private boolean fill;

    /**
     * 要素图形填充颜色值
     */
    private String fillColor;

    /**
     * 要素图形填充透明度
     */
    private float fillOpacity;

    /**
     * 图标路径
     */
    private String path;

    private String data;

    private int iconId;

    private int rotate;
    /**
     * 样式名称
     */
    private String name;

    /**
     * Constructor input kept verbatim. It is assigned only in the constructor, so it matches the
     * text the fields were parsed from.
     */
    private String jsonString;

    public CellsysElementStyle(String jsonString) {
        this.jsonString = jsonString;

        JSONObject jsonObject = JSONObject.parseObject(jsonString);

        type = FastJsonUtil.getString(jsonObject, "type");
        path=FastJsonUtil.getString(jsonObject,"path");
        // The JSON's strokeColor and strokeOpacity keys feed the color and opacity fields, so any
        // code that builds style JSON must use those key names.
        color = FastJsonUtil.getString(jsonObject, "strokeColor");
        icon = FastJsonUtil.getString(jsonObject, "icon");
        weight = FastJsonUtil.getInteger(jsonObject, "weight");
        // The 1.0f and true passed here and below are the fallbacks handed to FastJsonUtil for
        // opacity, fill and fillOpacity. weight, iconId and rotate get no explicit fallback.
        opacity = FastJsonUtil.getFloat(jsonObject, "strokeOpacity", 1.0f);
        dashArray = FastJsonUtil.getString(jsonObject, "dashArray");
        fill = FastJsonUtil.getBoolean(jsonObject, "fill", true);
        fillColor = FastJsonUtil.getString(jsonObject, "fillColor");
        fillOpacity = FastJsonUtil.getFloat(jsonObject, "fillOpacity", 1.0f);
        data =FastJsonUtil.getString(jsonObject, "data");
        iconId = FastJsonUtil.getInteger(jsonObject, "iconId");
        rotate = FastJsonUtil.getInteger(jsonObject, "rotate");
        name= FastJsonUtil.getString(jsonObject, "name");
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getColor() {
        return color;
    }

    public int getWeight() {
        return weight;
    }

    public float getOpacity() {
        return opacity;
    }

    public String getDashArray() {
        return dashArray;
    }

    public boolean isFill() {
        return fill;
    }

    public String getFillColor() {
        return fillColor;
    }

    public float getFillOpacity() {
        return fillOpacity;
    }

    /**
     * Returns the path as resolved by BaseTask rather than the raw value; the raw path still
     * appears in toJSONString's text.
     */
    public String getPath(){
        return BaseTask.getImgAbsolutePath(path);
    }

    public String toJSONString() {
        return jsonString;
    }

    public String getData() {
        return data;
    }

    public int getIconId() {
        return iconId;
    }

    public int getRotate() {
        return rotate;
    }
}

/*
 * Wraps returned data as a fastjson JSONObject; the constructor is protected, so only subclasses
 * and classes in the same package can create instances.
 */
package com.lanbero.cellsys_rx.util;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * TaskResultItem基本返回数据
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TaskResultItem implements Serializable {
    private static final long serialVersionUID = -6963340564935317360L;

    private JSONObject jsonObject;

    protected TaskResultItem(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}

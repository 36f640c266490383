/*
 * Holds the path of an uploaded file and turns it into a {"path": …} object for an event's
 * _pictures list. Each toJSONObject call builds a new object, so callers may change it freely.
 */
package com.lanbero.cellsys_rx.util;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 已上传的文件，随事件的 _pictures 提交
 */
public class UploadFileBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;

    public UploadFileBean(String path) {
        this.path = path;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("path", path);
        return jsonObject;
    }
}

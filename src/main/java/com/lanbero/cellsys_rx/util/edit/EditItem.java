/*
 * Result of an edit call, built on TaskResultItem from the response JSON. The constructor sets
 * only what the parent sets, so code, message and data stay 0 and null until something assigns
 * them.
 */
package com.lanbero.cellsys_rx.util.edit;

import com.lanbero.cellsys_rx.util.TaskResultItem;
import com.alibaba.fastjson.JSONObject;

/**
 * 编辑接口的返回数据：data 为返回的 data 字段原文
 */
public class EditItem extends TaskResultItem {
    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    public String data;

    public EditItem(JSONObject jsonObject) {
        super(jsonObject);
    }
}

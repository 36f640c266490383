/*
 * Wraps the JSON object parsed from a third-party account reply; OtherTask builds one per
 * successful call.
 */
package com.lanbero.cellsys_rx.util.other;

import com.lanbero.cellsys_rx.util.TaskResultItem;
import com.alibaba.fastjson.JSONObject;

public class OtherItem extends TaskResultItem {

    private static final long serialVersionUID = 6835240255117592744L;

    protected OtherItem(JSONObject jsonObject) {
        super(jsonObject);
    }
}

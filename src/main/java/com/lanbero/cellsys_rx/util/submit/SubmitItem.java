/*
 * Result object for a submit call, built from the JSON data object the server returns.
 */
package com.lanbero.cellsys_rx.util.submit;

import com.lanbero.cellsys_rx.util.TaskResultItem;
import com.alibaba.fastjson.JSONObject;

public class SubmitItem extends TaskResultItem {

    private static final long serialVersionUID = 2693585752944287325L;


    SubmitItem(JSONObject obj) {
        super(obj);
    }
}

/*
 * Holds one row of a query reply as JSON; only this package creates it, one per data entry.
 */
package com.lanbero.cellsys_rx.util.query;

import com.lanbero.cellsys_rx.util.TaskResultItem;
import com.alibaba.fastjson.JSONObject;

public class QRItem extends TaskResultItem {

    private static final long serialVersionUID = -8245455595480229851L;

    QRItem(JSONObject jsonObject) {
        super(jsonObject);
    }

}

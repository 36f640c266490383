/*
 * One extra data field parsed from a QRItem's JSON object, keyed by fieldName and shown under
 * aliasName. The constructor hands the item to CellsysObj tagged CellsysType.ThirdData, then init
 * fills in either a text value or an image path list, chosen by type.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class ThirdData extends CellsysObj {
    protected String fieldName;
    protected String aliasName;
    protected int type;
    protected String strValue;
    protected List<String> imagePath;
    /**
     * Package-private, so only code in this package creates instances from query results.
     */
    ThirdData(QRItem qrItem) {
        super(qrItem, CellsysType.ThirdData);
        init(qrItem);
    }

    // type 0 carries a plain string value, any other type a list of image paths
    private void init(QRItem qrItem){
        fieldName = FastJsonUtil.getString(qrItem.getJsonObject(), "fieldName");
        aliasName = FastJsonUtil.getString(qrItem.getJsonObject(), "aliasName");
        type = FastJsonUtil.getInteger(qrItem.getJsonObject(), "type");
        // Exactly one of strValue and imagePath is filled in; the other stays null, so callers
        // should check getType before reading either.
        if(type == CellsysConstant.THIRD_DATA_TEXT){
            strValue = FastJsonUtil.getString(qrItem.getJsonObject(), "value");
        }else{
            JSONArray value = FastJsonUtil.getJSONArray(qrItem.getJsonObject(), "value");
            // Builds a fresh list by copying each array element with getString, in order.
            imagePath = new ArrayList<>();
            for (int i = 0; i < value.size(); i++) {
                String path = value.getString(i);
                imagePath.add(path);
            }
        }
    }

    public String getFieldName() {
        return fieldName;
    }

    /**
     * Returns the aliasName field despite the shorter method name.
     */
    public String getAliName() {
        return aliasName;
    }

    public int getType() {
        return type;
    }

    public String getStrValue() {
        return strValue;
    }

    public List<String> getImagePath(){
        return imagePath;
    }
}

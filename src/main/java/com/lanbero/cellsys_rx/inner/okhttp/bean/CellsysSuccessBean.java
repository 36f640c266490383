package com.lanbero.cellsys_rx.inner.okhttp.bean;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Body of a successful call: {"code":200,"msg":"…","data":{…}}. data is kept as JSON text, or
 * null when the body has none.
 */
public class CellsysSuccessBean {
    private int code;
    private String msg;
    private String data;

    public CellsysSuccessBean(String okhttpResponseBody) {
        JSONObject jsonObject = JSON.parseObject(okhttpResponseBody);
        code = FastJsonUtil.getInteger(jsonObject, "code");
        msg = FastJsonUtil.getString(jsonObject, "msg");
        Object value = jsonObject == null ? null : jsonObject.get("data");
        data = value == null ? null : JSON.toJSONString(value);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}

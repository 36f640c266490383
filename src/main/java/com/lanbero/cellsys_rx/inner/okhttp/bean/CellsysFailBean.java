/*
 * Parses an error response body into hint, details, code and message fields; both constructors
 * wrap any failure, including a body that is not valid JSON, in a CellsysAnalysisException.
 */
package com.lanbero.cellsys_rx.inner.okhttp.bean;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CellsysFailBean {
    private String hint;
    private String details;
    private int code;
    private String message;

    public CellsysFailBean(JSONObject jsonObject) throws CellsysAnalysisException{
        try{
            initDataByJSONObject(jsonObject);
        }catch (Exception e){
            throw new CellsysAnalysisException(e);
        }
    }

    /**
     * ErrorPredicate uses this constructor on the raw body of a non-200 response.
     */
    public CellsysFailBean(String OkhttpResponseBody) throws CellsysAnalysisException{
        try{
            JSONObject jsonObject = JSON.parseObject(OkhttpResponseBody);
            initDataByJSONObject(jsonObject);
        }catch (Exception e){
            throw new CellsysAnalysisException(e);
        }
    }

    /**
     * Public, so calling it again overwrites all four fields from the new object.
     */
    public void initDataByJSONObject(JSONObject jsonObject){
        hint = FastJsonUtil.getString(jsonObject,"hint");
        details = FastJsonUtil.getString(jsonObject,"details");
        // code holds the "code" field of the body, which can differ from the HTTP status.
        code = FastJsonUtil.getInteger(jsonObject,"code");
        message = FastJsonUtil.getString(jsonObject,"message");
    }

    public String getHint() {
        return hint;
    }

    public String getDetails() {
        return details;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Parses one page of query results from a reply body or object. It reads four paging counters and
 * a data array, then wraps each array entry as a QRItem for later conversion into typed objects.
 */
package com.lanbero.cellsys_rx.util.query;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CellsysQueryResult {

    private int currPage;
    private int pageSize;
    private int totalCount;
    private int totalPage;
    private JSONArray data;
    private List<QRItem> qrItems;

    public int getCurrPage() {
        return currPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public JSONArray getData() {
        return data;
    }

    public CellsysQueryResult(String okhttpResponseBody) {
        JSONObject jsonBody;

        // A reply wrapped in a JSON array is reduced to its first element, and any further
        // elements are ignored; an empty array makes getJSONObject(0) throw.
        if (okhttpResponseBody.trim().startsWith("[") && okhttpResponseBody.trim().endsWith("]")) {
            JSONArray jsonBodyArray = JSON.parseArray(okhttpResponseBody);
            jsonBody = jsonBodyArray.getJSONObject(0);
        } else {
            jsonBody = JSON.parseObject(okhttpResponseBody);
        }

        init(jsonBody);
    }


    public CellsysQueryResult(JSONObject jsonBody) {
        init(jsonBody);
    }

    /**
     * Public, so a second call resets every field from the new object, and qrItems is replaced by
     * a fresh list.
     */
    public void init(JSONObject jsonBody) {
        currPage = FastJsonUtil.getInteger(jsonBody, "currPage");
        pageSize = FastJsonUtil.getInteger(jsonBody, "pageSize");
        totalCount = FastJsonUtil.getInteger(jsonBody, "totalCount");
        totalPage = FastJsonUtil.getInteger(jsonBody, "totalPage");
        data = FastJsonUtil.getJSONArray(jsonBody, "data");

        qrItems = new ArrayList<>();
        // A missing data array leaves qrItems empty rather than null. A data array of three
        // objects gives three items in the same order.
        for (int i = 0; data != null && i < data.size(); i++) {
            qrItems.add(new QRItem(data.getJSONObject(i)));
        }
    }

    public List<QRItem> getQrItems() {
        return qrItems;
    }
}

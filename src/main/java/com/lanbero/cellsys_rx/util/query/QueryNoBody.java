/*
 * Serializes the same page, field, order and filter entries as Query, but as the top-level object
 * instead of nested under a wrapper key.
 */
package com.lanbero.cellsys_rx.util.query;

import com.alibaba.fastjson.JSONObject;

/**
 * 不带 body 属性的 query body
 *
 */
public class QueryNoBody extends Query {


    public QueryNoBody(Builder builder) {
        super(builder);
    }

    @Override
    public String toJsonString() {
        JSONObject body = new JSONObject();
        body.put("currPage", currpage);
        body.put("pageSize", pagesize);
        body.put("fields", fields);
        body.put("order", order);
        body.put("filter", filter);

        return body.toJSONString();
    }
}

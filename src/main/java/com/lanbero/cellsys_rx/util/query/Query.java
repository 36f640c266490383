/*
 * Builds the JSON request for a paged table query. A Query.Builder collects page number, page
 * size, field list, order map and filter list, storing each filter as a FilterObject whose own map
 * entries become its JSON. build hands these to the Query constructor, which drops empty
 * collections. toJsonString then wraps the rest under a "body" key for QueryTask to post.
 * QueryNoBody reuses the same fields but changes the outer shape.
 */
package com.lanbero.cellsys_rx.util.query;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Query {

    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";

    protected Integer currpage;
    protected Integer pagesize;
    protected JSONArray fields;
    protected JSONObject order;
    protected JSONArray filter;


    /**
     * A filter condition that is itself a JSON object. init copies the fields into map entries
     * once, so changing the fields after construction does not change the serialized filter.
     */
    public static class FilterObject extends JSONObject {
        private static final long serialVersionUID = -6335294731310253265L;
        String field;
        String operator;
        Object value;
        String type;

        /**
         * Only this form sets type; the other forms leave it null, and init then writes no type
         * key.
         */
        public FilterObject(String type, String field, String operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
            this.type = type;

            init();
        }

        public FilterObject(String field, String operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;

            init();
        }

        /**
         * Same map as the Object form; a JSONArray value serializes as a JSON list, which filterIn
         * relies on.
         */
        public FilterObject(String field, String operator, JSONArray value) {
            this.field = field;
            this.operator = operator;
            this.value = value;

            init();
        }

        private void init() {
            put("field", field);
            put("operator", operator);
            put("value", value);
            if (type != null) {
                put("type", type);
            }
        }

    }

    /**
     * Empty builder collections are left out, so those fields stay null. Non-empty ones are shared
     * with the builder rather than copied, so adding to a builder after build also changes the
     * earlier query.
     */
    Query(Builder builder) {
        this.currpage = builder.currpage;
        this.pagesize = builder.pagesize;
        if (!builder.fields.isEmpty()) this.fields = builder.fields;
        if (!builder.order.isEmpty()) this.order = builder.order;
        if (!builder.filter.isEmpty()) this.filter = builder.filter;
    }

    public static class Builder {
        public Integer currpage;
        public Integer pagesize;
        public JSONArray fields;
        /**
         * order starts empty here, while fields and filter are made in the constructor. All three
         * must be non-null because the Query constructor calls isEmpty on them.
         */
        public JSONObject order = new JSONObject();
        public JSONArray filter;

        public Builder() {
            fields = new JSONArray();
            filter = new JSONArray();
        }

        public Builder page(int page) {
            currpage = page;
            return this;
        }

        public Builder pageSize(int size) {
            pagesize = size;
            return this;
        }

        /**
         * A null or empty list adds nothing. Values append, so calls with [a] and then [b] give
         * [a, b]; fields is re-created if a caller set the public field to null.
         */
        public Builder fields(List<String> fieldsList) {
            if (fieldsList != null && fieldsList.size() > 0) {
                if (fields == null) {
                    fields = new JSONArray();
                }
                fields.addAll(fieldsList);
            }
            return this;
        }

        /**
         * All keys go into one object, so the same key given twice keeps the last value; ORDER_ASC
         * and ORDER_DESC are the direction strings offered.
         */
        public Builder order(String key, Object value) {
            order.put(key, value);
            return this;
        }

        public Builder filter(String field, String operator, Object value) {
            filter.add(new FilterObject(field, operator, value));
            return this;
        }

        public Builder filter(String type, String field, String operator, Object value) {
            filter.add(new FilterObject(type, field, operator, value));
            return this;
        }

        /**
         * Copies the list into a JSONArray so the value goes out as a JSON list; a null list
         * throws inside addAll.
         */
        public Builder filterIn(String field, List<String> valueList) {
            JSONArray valueArray = new JSONArray();
            valueArray.addAll(valueList);
            filter.add(new FilterObject(field, "in", valueArray));
            return this;
        }

        /**
         * Unlike filterIn, the value is stored as given, so a single id or a ready-made array both
         * go out under the in operator.
         */
        public Builder filterInById(String field, Object value) {
            filter.add(new FilterObject(field, "in", value));
            return this;
        }

        public Builder filterEq(String field, Object value) {
            filter.add(new FilterObject(field, "=", value));
            return this;
        }

        /**
         * Operator strings differ in style: equality is "=" while greater-than is the word "gt".
         */
        public Builder filterGt(String field, Object value) {
            filter.add(new FilterObject(field, "gt", value));
            return this;
        }

        public Query build() {
            return new Query(this);
        }

    }

    /**
     * Example: page 1, size 20 and filterEq("id", 5) give
     * {"body":{"currPage":1,"pageSize":20,"filter":[{"field":"id","operator":"=","value":5}]}},
     * with key order free. By fastjson's default, null entries are left out, so unset or dropped
     * parts produce no key.
     */
    public String toJsonString() {
        JSONObject body = new JSONObject();
        body.put("currPage", currpage);
        body.put("pageSize", pagesize);
        body.put("fields", fields);
        body.put("order", order);
        body.put("filter", filter);

        JSONObject returnObject = new JSONObject();
        returnObject.put("body", body);
        return returnObject.toJSONString();
    }

    public Integer getCurrpage() {
        return currpage;
    }

    public void setCurrpage(Integer currpage) {
        this.currpage = currpage;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public JSONArray getFields() {
        return fields;
    }

    public void setFields(JSONArray fields) {
        this.fields = fields;
    }

    public JSONObject getOrder() {
        return order;
    }

    public void setOrder(JSONObject order) {
        this.order = order;
    }

    public JSONArray getFilter() {
        return filter;
    }

    public void setFilter(JSONArray filter) {
        this.filter = filter;
    }
}

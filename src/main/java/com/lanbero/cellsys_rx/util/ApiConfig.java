/*
 * Holds five API connection strings and converts them to and from a flat JSON object. The string
 * constructor parses the JSON and reads each field through FastJsonUtil.getString, while
 * toJsonString writes the same five keys back, so the output of toJsonString can be passed to the
 * string constructor to rebuild an equal config. The no-argument constructor leaves every field
 * null until the setters fill it in.
 */
package com.lanbero.cellsys_rx.util;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.alibaba.fastjson.JSONObject;

/**
 * Api 配置
 */
@SuppressWarnings("unused")
public class ApiConfig {
    private String envirName;
    private String url;
    private String urlNoPort;
    private String uploadUrl;
    private String pathOfUploadEvent;

    public ApiConfig() {

    }

    /**
     * Expects the text of a JSON object; each key name read here must match the one written in
     * toJsonString, or that field is lost on a round trip.
     */
    public ApiConfig(String jsonString) {
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
        envirName = FastJsonUtil.getString(jsonObject, "envirName");
        url = FastJsonUtil.getString(jsonObject, "url");
        urlNoPort = FastJsonUtil.getString(jsonObject, "urlNoPort");
        uploadUrl = FastJsonUtil.getString(jsonObject, "uploadUrl");
        pathOfUploadEvent = FastJsonUtil.getString(jsonObject, "pathOfUploadEvent");
    }

    public String getEnvirName() {
        return envirName;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlNoPort() {
        return urlNoPort;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getPathOfUploadEvent() {
        return pathOfUploadEvent;
    }


    /**
     * Builds a new JSONObject on every call, so values changed through the setters since the last
     * call are included; the keys mirror the parsing constructor.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("envirName", envirName);
        jsonObject.put("url", url);
        jsonObject.put("urlNoPort", urlNoPort);
        jsonObject.put("uploadUrl", uploadUrl);
        jsonObject.put("pathOfUploadEvent", pathOfUploadEvent);
        return jsonObject.toJSONString();
    }

    public void setEnvirName(String envirName) {
        this.envirName = envirName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlNoPort(String urlNoPort) {
        this.urlNoPort = urlNoPort;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setPathOfUploadEvent(String pathOfUploadEvent) {
        this.pathOfUploadEvent = pathOfUploadEvent;
    }

    @Override
    public String toString() {
        return "ApiConfig{" +
                "envirName='" + envirName + '\'' +
                ", url='" + url + '\'' +
                ", urlNoPort='" + urlNoPort + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", pathOfUploadEvent='" + pathOfUploadEvent + '\'' +
                '}';
    }
}

/*
 * Sends one of the OtherType account calls as a JSON POST and turns a successful reply into an
 * OtherItem. A caller creates the task with its type, chains addParam calls to fill the shared
 * body object, then calls execute. execute wraps that body under a "body" key, posts it to
 * getUrl2(), and passes replies through ErrorPredicate. It then parses the reply's data field into
 * the item.
 */
package com.lanbero.cellsys_rx.util.other;

import com.lanbero.cellsys_rx.inner.okhttp.OkHttpHelper;
import com.lanbero.cellsys_rx.inner.okhttp.RequestBuilder;
import com.lanbero.cellsys_rx.inner.okhttp.bean.CellsysSuccessBean;
import com.lanbero.cellsys_rx.inner.rx.ErrorPredicate;
import com.lanbero.cellsys_rx.inner.rx.MyResponse;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public class OtherTask extends BaseTask {

    OtherType otherType;
    JSONObject body;

    public OtherTask(OtherType otherType) {
        super(otherType);
        this.otherType = otherType;
        this.body = new JSONObject();
    }

    /**
     * Both overloads write into the same body, so a repeated key replaces its earlier value;
     * returning this lets calls chain.
     */
    public OtherTask addParam(String key, JSON value) {
        this.body.put(key, value);

        return this;
    }

    public OtherTask addParam(String key, Object value) {
        this.body.put(key, value);

        return this;
    }

    public Observable<OtherItem> execute() {
        JSONObject requestData = new JSONObject();
        // The body is serialized right here, so parameters added after execute returns only reach
        // a later execute.
        requestData.put("body", body);
        return OkHttpHelper.getInstance()
                .post(RequestBuilder.postJson(getUrl2(), requestData.toJSONString()))
                .filter(new ErrorPredicate())
                .map(new Function<MyResponse, OtherItem>() {
                    @Override
                    public OtherItem apply(MyResponse myResponse) throws Exception {
                        String body = myResponse.body();
                        CellsysSuccessBean cellsysSuccessBean = new CellsysSuccessBean(body);
                        // Only the inner data object is kept, not the success wrapper around it.
                        JSONObject jsonObject = JSONObject.parseObject(cellsysSuccessBean.getData());
                        OtherItem otherItem = new OtherItem(jsonObject);
                        return otherItem;
                    }
                });
    }

}

/*
 * Builds a JSON request from chained parameters and posts it for one SubmitType, turning the
 * server's reply into a SubmitItem. Callers add parameters with addParam and then call execute,
 * which sends them in one of two shapes. For ForgotPasswordVerificationCode the parameters go bare
 * to getUrl3(). For every other type they are wrapped as {"body": {...}} and sent to getUrl().
 * Both paths drop responses rejected by ErrorPredicate, then parse the reply's data field into a
 * SubmitItem.
 */
package com.lanbero.cellsys_rx.util.submit;

import android.util.Log;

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

/**
 * 此task为可提交无返回具体实体数据的基本接口
 *
 */

public class SubmitTask extends BaseTask {

    /**
     * Kept so execute can choose the request shape and URL; it is also passed to BaseTask.
     */
    SubmitType submitType;
    /**
     * Collects parameters across addParam calls until execute reads it.
     */
    JSONObject body;
    public SubmitTask(SubmitType submitType) {
        super(submitType);
        this.submitType = submitType;
        body = new JSONObject();
    }
    /**
     * Putting the same key twice keeps only the last value; returns this so calls can be chained.
     */
    public SubmitTask addParam(String key, JSON value) {
        body.put(key, value);
        return this;
    }
    public SubmitTask addParam(String key, Object value) {
        body.put(key, value);
        return this;
    }
    /**
     * The JSON string is built when execute is called, not on subscription, so parameters added
     * afterwards are not sent. Responses rejected by ErrorPredicate emit no item.
     */
    public Observable<SubmitItem> execute() {
        String url = null;
        // Wrapper used only by the else branch; for example, addParam("a", 1) is sent as
        // {"body":{"a":1}}.
        JSONObject object = new JSONObject();
        object.put("body",body);

        // This type posts the bare parameters, for example {"a":1}, and uses getUrl3() instead of
        // getUrl().
        if (submitType.equals(SubmitType.ForgotPasswordVerificationCode)) {
            url = getUrl3();
            Log.e("SENDBODY",object.get("body").toString());
            return OkHttpHelper.getInstance().post(
                    RequestBuilder.postJson(url, object.get("body").toString()))
                    .filter(new ErrorPredicate())
                    .map(new Function<MyResponse, SubmitItem>() {
                        @Override
                        public SubmitItem apply(MyResponse myResponse) throws Exception {
                            // The reply text goes into CellsysSuccessBean, and its data string is
                            // parsed again into the object that SubmitItem wraps.
                            String s = myResponse.body();
                            CellsysSuccessBean bean = new CellsysSuccessBean(s);
                            JSONObject jsonObject = JSONObject.parseObject(bean.getData());
                            SubmitItem submitItem = new SubmitItem(jsonObject);
                            return submitItem;
                        }
                    });

        }else {
            url = getUrl();

            return OkHttpHelper.getInstance().post(
                    RequestBuilder.postJson(url, object.toJSONString()))
                    .filter(new ErrorPredicate())
                    .map(new Function<MyResponse, SubmitItem>() {
                        @Override
                        public SubmitItem apply(MyResponse myResponse)
                                throws Exception {
                            String s = myResponse.body();
                            CellsysSuccessBean bean = new CellsysSuccessBean(s);
                            JSONObject jsonObject = JSONObject.parseObject(bean.getData());
                            SubmitItem submitItem = new SubmitItem(jsonObject);
                            return submitItem;
                        }
                    });
        }

    }
}

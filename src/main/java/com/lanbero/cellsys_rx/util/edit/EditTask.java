/*
 * Sends one edit request, chosen by an EditType, and turns the reply into an EditItem. Callers
 * first collect parameters with addParam, or a file with addFlieParam, and then call one of the
 * execute methods. The JSON requests wrap the collected parameters under a "body" key and post
 * them to getUrl(), while execute3 posts the file to getUrl3(). execute and execute3 return
 * Observables that drop responses rejected by ErrorPredicate. executeSync blocks and folds every
 * HTTP or I/O outcome into an EditResult, and execute2 runs executeSync on the io scheduler.
 */
package com.lanbero.cellsys_rx.util.edit;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.okhttp.OkHttpHelper;
import com.lanbero.cellsys_rx.inner.okhttp.RequestBuilder;
import com.lanbero.cellsys_rx.inner.okhttp.bean.CellsysFailBean;
import com.lanbero.cellsys_rx.inner.okhttp.bean.CellsysSuccessBean;
import com.lanbero.cellsys_rx.inner.rx.ErrorPredicate;
import com.lanbero.cellsys_rx.inner.rx.MyResponse;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

@SuppressWarnings({"unused", "WeakerAccess", "ConstantConditions", "AccessStaticViaInstance"})
public class EditTask extends BaseTask {
    EditType editType;
    // Parameters collected by addParam; they are never cleared, so a second execute call on the
    // same task sends every earlier parameter again.
    JSONObject body;

    // Set only by addFlieParam and read only by execute3; if addFlieParam was never called, id
    // stays 0 and the file stays null.
    int id;
    File fileToUpload;

    public EditTask(EditType editType) {
        super(editType);
        this.editType = editType;
        body = new JSONObject();
    }

    // Chainable; body is a map, so adding a name that is already present replaces the earlier
    // value.
    public EditTask addParam(String param, JSON obj) {
        body.put(param, obj);
        return this;
    }

    public EditTask addParam(String param, Object obj) {
        body.put(param, obj);
        return this;
    }


    public EditTask addFlieParam(int id, File fileToUpload) {
        this.id = id;
        this.fileToUpload = fileToUpload;
        return this;
    }

    /**
     * 异步
     *
     * @return Observable<EditItem>
     */
    public Observable<EditItem> execute() {
        // Wraps the parameters in an outer object, so addParam("id", 5) sends {"body":{"id":5}}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("body", body);
        return OkHttpHelper.getInstance().post(RequestBuilder.postJson(this.getUrl(), jsonObject.toJSONString()))
                .filter(new ErrorPredicate())
                .map(new Function<MyResponse, EditItem>() {
                    @Override
                    public EditItem apply(MyResponse myResponse) throws Exception {
                        String response = myResponse.body();
                        CellsysSuccessBean lanbeRoSuccessBean = new CellsysSuccessBean(response);
                        // A reply with no data still emits an EditItem, built from null, with code
                        // and message left unset.
                        if (lanbeRoSuccessBean.getData() != null) {

                            JSONObject jsonObject = JSONObject.parseObject(lanbeRoSuccessBean.getData());
                            EditItem item = new EditItem(jsonObject);
                            item.code = lanbeRoSuccessBean.getCode();
                            item.message = lanbeRoSuccessBean.getMsg();
                            // Keeps the raw data string next to the parsed object so subscribers
                            // can read either form.
                            item.data = lanbeRoSuccessBean.getData();
                            return item;
                        } else {
                            return new EditItem(null);
                        }
                    }
                });
    }

    /**
     * 异步，上传文件，使用 getUrl3()
     * @return Observable<EditItem>
     */
    public Observable<EditItem> execute3() {
        // Sends none of the addParam values; only the id and fileToUpload from addFlieParam reach
        // this request.
        return OkHttpHelper.getInstance().post(RequestBuilder.postFileJson(getUrl3(), id, fileToUpload))
                .filter(new ErrorPredicate())
                .map(new Function<MyResponse, EditItem>() {
                    @Override
                    public EditItem apply(MyResponse myResponse) throws Exception {
                        String response = myResponse.body();
                        CellsysSuccessBean lanbeRoSuccessBean = new CellsysSuccessBean(response);
                        if (lanbeRoSuccessBean.getData() != null) {

                            JSONObject jsonObject = JSONObject.parseObject(lanbeRoSuccessBean.getData());
                            EditItem item = new EditItem(jsonObject);
                            item.code = lanbeRoSuccessBean.getCode();
                            item.message = lanbeRoSuccessBean.getMsg();
                            item.data = lanbeRoSuccessBean.getData();
                            return item;
                        } else {
                            return new EditItem(null);
                        }
                    }
                });
    }

    /**
     * 同步
     *
     * @return EditResult
     */
    public EditResult executeSync() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("body", body);
        try {
            MyResponse response = OkHttpHelper.getInstance().postSync(RequestBuilder.postJson(this.getUrl(), jsonObject.toJSONString()));
            // Only HTTP 200 counts as success; every other status goes to the error branch below.
            if (response.code() == 200) {
                String responseString = response.body();
                CellsysSuccessBean lanbeRoSuccessBean = new CellsysSuccessBean(responseString);
                // The result code is always set to 200 from the HTTP status, and the server's own
                // code lands only in item.code.
                if (lanbeRoSuccessBean.getData() != null) {

                    JSONObject jsonData = JSONObject.parseObject(lanbeRoSuccessBean.getData());
                    EditItem item = new EditItem(jsonData);
                    item.code = lanbeRoSuccessBean.getCode();
                    item.message = lanbeRoSuccessBean.getMsg();

                    EditResult editResult = new EditResult();
                    editResult.data = item;
                    editResult.code = 200;
                    editResult.msg = "";

                    return editResult;
                } else {

                    EditResult editResult = new EditResult();
                    editResult.data = new EditItem(null);
                    editResult.code = 200;
                    editResult.msg = "";
                    return editResult;
                }
            } else {
                String responseString = response.body();
                int code = response.code();
                // A 401 gets a fixed message asking the user to log in again, and the body is not
                // parsed; data stays null in every failure result.
                if (code == 401) {
                    EditResult editResult = new EditResult();
                    editResult.code = code;
                    editResult.msg = "账号验证过期或无效，请重新登录";
                    return editResult;
                } else {
                    try {
                        CellsysFailBean lanbeRoFailBaseBean = new CellsysFailBean(responseString);
                        EditResult editResult = new EditResult();
                        editResult.code = code;
                        editResult.msg = lanbeRoFailBaseBean.getMessage();
                        return editResult;
                    } catch (CellsysAnalysisException e) {
                        EditResult editResult = new EditResult();
                        editResult.code = -2;
                        editResult.msg = "CellsysFailBean解析异常：" + e.getMessage();
                        return editResult;
                    }
                }
            }
        } catch (IOException e) {

            // -1 marks an IOException from postSync, which keeps it apart from both HTTP statuses
            // and the -2 parse case.
            EditResult editResult = new EditResult();
            editResult.code = -1;
            editResult.msg = "API调用异常:" + e.getMessage();
            return editResult;
        }
    }

    /**
     * 异步
     *
     * @return Observable<EditResult>
     */
    public Observable<EditResult> execute2() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("body", body);
        // Defers executeSync until subscription and runs it on the io scheduler; HTTP and I/O
        // failures arrive as an EditResult item, not as onError, because executeSync catches them.
        return Observable.fromCallable(this::executeSync)
                .subscribeOn(Schedulers.io());
    }
}

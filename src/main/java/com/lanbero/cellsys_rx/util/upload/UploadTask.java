/*
 * Uploads one file's content as a JSON post to UPLOAD_URL and reports its stored path.
 */
package com.lanbero.cellsys_rx.util.upload;

import com.lanbero.cellsys_rx.inner.okhttp.OkHttpHelper;
import com.lanbero.cellsys_rx.inner.okhttp.RequestBuilder;
import com.lanbero.cellsys_rx.inner.rx.ErrorPredicate;
import com.lanbero.cellsys_rx.inner.rx.MyResponse;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

public class UploadTask extends BaseTask {


    public UploadTask(UploadType type) {
        super(type);
    }

    /**
     * Posts {"content", "name", "path"} and emits an item only for responses that pass
     * ErrorPredicate. path and name are final so the mapper can read them.
     */
    public Observable<UploadItem> excute(String content, final String path, final String name) {
        JSONObject object = new JSONObject();
        object.put("content", content);
        object.put("name", name);
        object.put("path", path);

        return OkHttpHelper.getInstance().post(
                RequestBuilder.postJson(UPLOAD_URL, object.toJSONString())).filter(new ErrorPredicate()).
                map(new Function<MyResponse, UploadItem>() {
                    @Override
                    public UploadItem apply(MyResponse myResponse) throws Exception {
                        // path and name are joined with no separator, so "img/" plus "a.jpg" gives
                        // PATH_OF_UPLOAD_EVENT + "img/a.jpg".
                        UploadItem item = new UploadItem( path + name);
                        return item;
                    }
                });
    }

}

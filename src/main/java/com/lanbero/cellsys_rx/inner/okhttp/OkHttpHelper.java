/*
 * Runs HTTP calls through one lazily created OkHttpClient with 15-second timeouts and the Cellsys
 * interceptor. get and post wrap a blocking execute in a cold Observable on the io scheduler. They
 * read the whole response into a MyResponse, log it, and pass it through ErrorPredicate, which
 * turns any non-200 status into an error. Exceptions from the call become a CellsysException with
 * code 4. postSync makes the same call on the caller's thread without the predicate.
 */
package com.lanbero.cellsys_rx.inner.okhttp;

import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.log.OkhttpLogHelper;
import com.lanbero.cellsys_rx.inner.rx.ErrorPredicate;
import com.lanbero.cellsys_rx.inner.rx.MyResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpHelper {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile OkHttpHelper mInstance;
    private static OkHttpClient mOkHttpClient;

    private static final long CONNECT_TIME_OUT = 15L;
    private static final long READ_TIME_OUT = 15L;
    private static final long WRITE_TIME_OUT = 15L;

    /**HTTP 缓存大小*/
    public static final int CACHE_SIZE = 10240 * 1024;

    private OkHttpHelper() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new CellsysInterceptor());

        mOkHttpClient = builder.build();
    }

    public static OkHttpHelper getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpHelper.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpHelper();
                }
            }
        }
        return mInstance;
    }

     /**
     * rx  get异步请求
     */
    public Observable<MyResponse> get(final String url) {
        return Observable.create(new ObservableOnSubscribe<MyResponse>() {
            @Override
            public void subscribe(ObservableEmitter<MyResponse> emitter) throws Exception {
                try {
                    final Request request = new Request.Builder()
                            .url(url)
                            .build();

                    Call call = mOkHttpClient.newCall(request);
                    // The body is read to a String here, inside the try, so read failures also end
                    // in the code-4 error.
                    final MyResponse response = new MyResponse(call, call.execute());
                    OkhttpLogHelper.logResult(call.request().url().toString(), response.code(), response.body());
                    emitter.onNext(response);
                    emitter.onComplete();
                } catch (Exception e) {
                    // onError goes straight to the subscriber; the filter below only sees onNext
                    // items, so this path never reaches ErrorPredicate.
                    emitter.onError(new CellsysException(new CellsysErrorMsg(4, e), e));
                    OkhttpLogHelper.logResult(url, 4, "okhttp3.callback.onFailure:" + e.getClass().getName() + ":" + e.getMessage());
                }
            }
        })
                .filter(new ErrorPredicate())
                .subscribeOn(Schedulers.io());
    }


    /**
     * rx post异步请求
     */
    public Observable<MyResponse> post(final Request request) {
        return Observable.create(new ObservableOnSubscribe<MyResponse>() {
            @Override
            public void subscribe(ObservableEmitter<MyResponse> emitter) throws Exception {
                try {
                    Call call = mOkHttpClient.newCall(request);
                    Response r = call.execute();
                    MyResponse response = new MyResponse(call, r);
                    OkhttpLogHelper.logResult(call.request().url().toString(), response.code(), response.body());

                    emitter.onNext(response);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(new CellsysException(new CellsysErrorMsg(4, e), e));
                    OkhttpLogHelper.logResult(request.url().toString(), 4, "okhttp3.callback.onFailure:" + e.getClass().getName() + ":" + e.getMessage());
                }
            }
        })
                .filter(new ErrorPredicate())
                .subscribeOn(Schedulers.io());
    }

    /**
     * 同步请求
     */
    public MyResponse postSync(Request request) throws IOException{
        Call call = mOkHttpClient.newCall(request);
        Response r = call.execute();
        MyResponse response = new MyResponse(call, r);
        OkhttpLogHelper.logResult(call.request().url().toString(), response.code(), response.body());
        return response;
    }

}

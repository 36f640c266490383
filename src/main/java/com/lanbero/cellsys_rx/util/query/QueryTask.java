/*
 * Runs a table query for one QueryType and converts each returned row into a CellsysObj of type T.
 * The endpoint depends on the type: layer types and ThirdData use getUrl2, DeviceDetail uses
 * getUrl3, and the rest use getUrl. execute goes through OkHttpHelper's observable and maps the
 * body through analysis; ThirdData is sent as a GET, the others as a POST of the query JSON.
 * execute2 instead runs excuteSync on an IO thread and emits one QueryResult, turning any
 * exception into code -1.
 */
package com.lanbero.cellsys_rx.util.query;

import com.lanbero.cellsys_rx.core.CellsysObj;
import com.lanbero.cellsys_rx.core.CellsysObjBuilder;
import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.okhttp.OkHttpHelper;
import com.lanbero.cellsys_rx.inner.okhttp.RequestBuilder;
import com.lanbero.cellsys_rx.inner.okhttp.bean.CellsysFailBean;
import com.lanbero.cellsys_rx.inner.rx.ErrorPredicate;
import com.lanbero.cellsys_rx.inner.rx.MyResponse;
import com.lanbero.cellsys_rx.util.BaseTask;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QueryTask<T extends CellsysObj> extends BaseTask {
    QueryType queryType;


    public QueryTask(QueryType queryType) {
        super(queryType);
        this.queryType = queryType;
    }

    /**
     * For ThirdData the query is not read, since that branch sends a GET with no body; other types
     * need a non-null query because toJsonString is called on it.
     */
    public Observable<List<T>> execute(Query query) {
        String url;
        if (queryType == QueryType.LayerLine ||
                queryType == QueryType.LayerMarker ||
                queryType == QueryType.LayerPolygon ||
                queryType == QueryType.ThirdData) {
            url = getUrl2();
        } else if (queryType == QueryType.DeviceDetail) {
            url = getUrl3();
        } else {
            url = getUrl();
        }

        // 第三方查询 GET 请求
        if (queryType.equals(QueryType.ThirdData)) {
            return OkHttpHelper.getInstance()
                    .get(url)
                    .filter(new ErrorPredicate())
                    .map(new Function<MyResponse, List<T>>() {
                        @Override
                        public List<T> apply(MyResponse myResponse) throws Exception {
                            return analysisThirdData(myResponse.body());
                        }
                    });
        }

        return OkHttpHelper.getInstance()
                .post(RequestBuilder.postJson(url, query.toJsonString()))
                .filter(new ErrorPredicate())
                .map(new Function<MyResponse, List<T>>() {
                    @Override
                    public List<T> apply(MyResponse myResponse) throws Exception {
                        return analysis(myResponse.body());
                    }
                });
    }

    /**
     * Third-party replies are parsed exactly like other query replies, so both paths share the
     * same row handling.
     */
    private List<T> analysisThirdData(String body) throws CellsysAnalysisException {
        return analysis(body);
    }

    public Observable<QueryResult<T>> execute2(final Query query) {
        String url;
        if (queryType == QueryType.LayerLine ||
                queryType == QueryType.LayerMarker ||
                queryType == QueryType.LayerPolygon ||
                queryType == QueryType.ThirdData) {
            url = getUrl2();
        } else if (queryType == QueryType.DeviceDetail) {
            url = getUrl3();
        } else {
            url = getUrl();
        }

        // Nothing is sent until subscription, and the blocking excuteSync call then runs on an IO
        // scheduler thread.
        return Observable.create(new ObservableOnSubscribe<QueryResult<T>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<QueryResult<T>> emitter) throws Exception {
                try {
                    QueryResult<T> result = excuteSync(query);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    QueryResult<T> queryResult = new QueryResult<>();
                    queryResult.code = -1;
                    queryResult.msg = e.getMessage();
                    emitter.onNext(queryResult);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Each QRItem is built with this type's CellsysType, and rows whose build returns null are
     * skipped. For example, five rows with one null build give four objects.
     */
    private List<T> analysis(String body) throws CellsysAnalysisException {
        CellsysQueryResult cellsysQueryResult = new CellsysQueryResult(body);
        List<T> datas = new ArrayList<>();

        CellsysObjBuilder<T> builder = new CellsysObjBuilder<T>();
        for (QRItem qrItem : cellsysQueryResult.getQrItems()) {
            T build = builder.build(qrItem, queryType.getCellsysType());
            if (build != null) {
                datas.add(build);
            }
        }
        return datas;
    }

    /**
     * Blocks the calling thread on postSync until the reply arrives; it posts the query JSON for
     * every type.
     */
    public QueryResult<T> excuteSync(Query query) throws CellsysException {
        try {
            String url;
            if (queryType == QueryType.LayerLine ||
                    queryType == QueryType.LayerMarker ||
                    queryType == QueryType.LayerPolygon ||
                    queryType == QueryType.ThirdData) {
                url = getUrl2();
            } else if (queryType == QueryType.DeviceDetail) {
                url = getUrl3();
            } else {
                url = getUrl();
            }

            MyResponse myResponse = OkHttpHelper.getInstance()
                    .postSync(RequestBuilder.postJson(url, query.toJsonString()));

            // Any status other than 200 becomes a CellsysException. 401 gets a fixed re-login
            // message; other codes take the message from the parsed failure body.
            if (myResponse.code() != 200) {
                String errorBody = myResponse.body();
                int httpCode = myResponse.code();

                if (httpCode == 401) {
                    CellsysErrorMsg tokenError = new CellsysErrorMsg(httpCode, "账号验证过期或无效，请重新登录");
                    throw new CellsysException(tokenError, new Exception());
                }

                // An analysis exception from parsing the failure body is passed on unchanged.
                try {
                    CellsysFailBean cellsysFailBean = new CellsysFailBean(errorBody);
                    CellsysErrorMsg cellsysErrorMsg = new CellsysErrorMsg(httpCode, cellsysFailBean.getMessage());
                    throw new CellsysException(cellsysErrorMsg, new Exception());
                } catch (CellsysAnalysisException e) {
                    throw e;
                }
            }

            // On 200 the code is set by hand and msg left empty; a body that fails analysis throws
            // out of this method.
            String successBody = myResponse.body();
            QueryResult<T> queryResult = new QueryResult<>();

            queryResult.code = 200;
            queryResult.data = analysis(successBody);
            queryResult.msg = "";

            return queryResult;
        } catch (IOException e) {
            // 没有网络，无法连接服务器
            throw new CellsysException(new CellsysErrorMsg(4, e));
        }
    }

}

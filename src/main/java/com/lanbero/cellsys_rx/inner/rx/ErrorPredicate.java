/*
 * Filters HTTP results and never returns false: status 200 passes, and any other status throws a
 * CellsysException that ends the stream.
 */
package com.lanbero.cellsys_rx.inner.rx;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.okhttp.bean.CellsysFailBean;

import io.reactivex.rxjava3.functions.Predicate;

import java.net.HttpURLConnection;

public class ErrorPredicate implements Predicate<MyResponse> {

    @Override
    public boolean test(MyResponse myResponse) throws Exception {

        if (myResponse.code() == HttpURLConnection.HTTP_OK) {
            return true;
        }

        // Only exactly 200 passes, so a status such as 204 falls through to the body-parsing
        // branch below.
        String body = myResponse.body();
        int code = myResponse.code();
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new CellsysException(new CellsysErrorMsg(code, "账号验证过期或无效，请重新登录"), new Exception());
        }else if(code == 4 ){
            throw new CellsysException(new CellsysErrorMsg(code, "网络异常"),
                    new Exception("网络异常"));
        }else {
            // Example: status 500 with body {"message":"busy"} yields code 500 and message "busy";
            // a body that fails to parse rethrows CellsysAnalysisException instead.
            try {
                CellsysFailBean lanbeRoFailBaseBean = new CellsysFailBean(body);
                throw new CellsysException(new CellsysErrorMsg(code, lanbeRoFailBaseBean.getMessage()), new Exception());
            } catch (CellsysAnalysisException e) {
                throw e;
            }
        }
    }
}

/*
 * Outcome of a WeChat login: whether an account is bound, and how to log in, register or get the
 * auth id for it.
 */
package com.lanbero.cellsys_rx.system;

import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;

import io.reactivex.rxjava3.core.Observable;

public interface ThirdAppLoginResult {
    boolean hasBindAcoount();
    Observable<CellsysAccount> login() throws CellsysAnalysisException;
    Observable<SubmitItem> regeist(String username,String password,String mobile,String realname,String email);
    Observable<String> getAuthIdToRegeist();
}

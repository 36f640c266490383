/*
 * Represents a logged-in account: it keeps the token read from a login response and caches the
 * current user and organization. The init and refreshAccountInfo methods each chain a user-info
 * submit into an organization query filtered by the user's org id, and store both results on this
 * object. refreshAccountInfo also saves auto-login info, and resetToken swaps the token before
 * refreshing. The remaining methods wrap single requests for WeChat binding, account deletion,
 * cancelling an organization application and checking platform access.
 */
package com.lanbero.cellsys_rx.core;

import android.content.Context;
import android.text.TextUtils;

import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.system.Cellsystem;
import com.lanbero.cellsys_rx.util.other.OtherItem;
import com.lanbero.cellsys_rx.util.other.OtherTask;
import com.lanbero.cellsys_rx.util.other.OtherType;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryResult;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;
import com.lanbero.cellsys_rx.util.submit.SubmitTask;
import com.lanbero.cellsys_rx.util.submit.SubmitType;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.io.Serializable;

/**
 * 登录账户：持有token及当前用户与组织信息
 */
public class CellsysAccount extends CellsysObj implements Serializable {

    private static final long serialVersionUID = -4414619968791562949L;
    /**
     * Null until an init or refresh chain has emitted; the org field may also be reset to null
     * when the organization lookup fails.
     */
    private CellsysUser cellsysUser;
    private CellsysOrg cellsysOrg;
    private String token;

    /**
     * Both constructors take the token from the item's JSON, so the user and org fields stay empty
     * until init or refreshAccountInfo runs.
     */
    CellsysAccount(SubmitItem item) {
        super(item, CellsysType.Account);
        init(item.getJsonObject());
    }

    CellsysAccount(OtherItem item) {
        super(item, CellsysType.Account);
        init(item.getJsonObject());
    }

    private void init(JSONObject jsonObject) {
        token = FastJsonUtil.getString(jsonObject, "token");
    }

    /**
     * 重置token并刷新账户信息
     */
    public Observable<Boolean> resetToken(Context context, String token) {
        // The field is replaced before the login hook and the refresh chain are set up.
        this.token = token;
        Cellsystem.loginSuccess();
        return refreshAccountInfo(context);
    }

    /**
     * 初始化数据
     */
    public Observable<Boolean> init() {
        // A null or empty token yields an Observable that signals an error on subscription, and no
        // user query is made.
        if (TextUtils.isEmpty(token)) {
            return Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    emitter.onError(new Exception("登录异常：token为空"));
                }
            });
        }
        // Emits true once the org step finishes, even if the organization could not be loaded, so
        // callers must check getCellsysOrg for null.
        return queryUser()
                .map(new Function<CellsysUser, Integer>() {
                    @Override
                    public Integer apply(@NonNull CellsysUser cellsysUser) throws Exception {
                        CellsysAccount.this.cellsysUser = cellsysUser;
                        return cellsysUser.getOrg_id();
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<QueryResult<CellsysOrg>>>() {
                    @Override
                    public ObservableSource<QueryResult<CellsysOrg>> apply(@NonNull Integer orgId) throws Exception {
                        return queryOrg(orgId);
                    }
                })
                .map(new Function<QueryResult<CellsysOrg>, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull QueryResult<CellsysOrg> cellsysOrgQueryResult) throws Exception {
                        if (cellsysOrgQueryResult.isSuccess()) {
                            // The query filters on one id, so the first row is taken as the
                            // organization.
                            CellsysAccount.this.cellsysOrg = cellsysOrgQueryResult.data.get(0);
                        } else {
                            // Clears any organization cached by an earlier call, so stale data is
                            // not kept.
                            CellsysAccount.this.cellsysOrg = null;
                        }
                        return true;
                    }
                });
    }

    /**
     * 刷新登录对象信息
     * 获取userinfo与orginfo
     */
    public Observable<Boolean> refreshAccountInfo(final Context context) {
        // Same chain as init but without the empty-token guard, and its final value comes from
        // saveAutoLoginInfo rather than a fixed true.
        return queryUser()
                .map(new Function<CellsysUser, Integer>() {
                    @Override
                    public Integer apply(@NonNull CellsysUser cellsysUser) throws Exception {
                        CellsysAccount.this.cellsysUser = cellsysUser;
                        return cellsysUser.getOrg_id();
                    }
                })
                .flatMap(new Function<Integer, ObservableSource<QueryResult<CellsysOrg>>>() {
                    @Override
                    public ObservableSource<QueryResult<CellsysOrg>> apply(@NonNull Integer orgId) throws Exception {
                        return queryOrg(orgId);
                    }
                })
                .map(new Function<QueryResult<CellsysOrg>, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull QueryResult<CellsysOrg> cellsysOrgQueryResult) throws Exception {
                        if (cellsysOrgQueryResult.isSuccess()) {
                            CellsysAccount.this.cellsysOrg = cellsysOrgQueryResult.data.get(0);
                        } else {
                            CellsysAccount.this.cellsysOrg = null;
                        }
                        return true;
                    }
                })
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull Boolean aBoolean) throws Exception {
                        // Runs only after the user and org fields are updated, so the saved info
                        // reflects the fresh data.
                        return Cellsystem.saveAutoLoginInfo(context);
                    }
                });
    }

    /**
     * 查询个人信息
     */
    private Observable<CellsysUser> queryUser() {
        return new SubmitTask(SubmitType.UserInfo).execute().map(new Function<SubmitItem, CellsysUser>() {
            @Override
            public CellsysUser apply(SubmitItem submitItem) throws Exception {
                // The builder is asked for the User type, and its result is cast to CellsysUser.
                return (CellsysUser) new CellsysObjBuilder<>().build(submitItem, CellsysType.User);
            }
        });
    }

    /**
     * 查询组织信息
     *
     * @param org_id 登录对象的组织id
     */
    private Observable<QueryResult<CellsysOrg>> queryOrg(int org_id) {
        // A non-positive id means the user has no organization. Instead of querying, it returns a
        // ready-made result with code -1. For example, org_id 0 leads to this result, and the
        // caller then sets the cached org to null.
        if (org_id <= 0) {
            QueryResult<CellsysOrg> temp = new QueryResult<>();
            temp.code = -1;
            temp.msg = "获取CellsysOrg失败,用户当前没有加入组织（如已加入组织请通过refreshAccountInfo（）刷新)";
            return Observable.just(temp);
        }
        // The id is compared as a string through an equality filter, for example 42 becomes "42".
        Query query = new Query.Builder().filterEq("id", Integer.toString(org_id)).build();
        // execute2 emits the whole QueryResult, so success and data are checked by the caller.
        return new QueryTask<CellsysOrg>(QueryType.Org).execute2(query);
    }

    public String getToken() {
        return token;
    }

    public CellsysUser getCellsysUser() {
        return cellsysUser;
    }

    public CellsysOrg getCellsysOrg() {
        return cellsysOrg;
    }

    /**
     * 微信绑定
     *
     * @param _code 微信授权码
     */
    public Observable<OtherItem> wechatBind(String _code) {
        // Sends the authorization code with the identity type wechat_app.
        return new OtherTask(OtherType.thirdAppBind).addParam("_identity_type", "wechat_app").addParam("_code", _code).execute();
    }

    /**
     * 微信取消绑定
     */
    public Observable<OtherItem> wechatUnbind() {
        // Unbinding sends the identity type wechat and no code.
        return new OtherTask(OtherType.thirdAppUnBind).addParam("_identity_type", "wechat").execute();
    }

    /**
     * 用户注销
     *
     * @param _password 密码
     */
    public Observable<SubmitItem> unsubcriseAccount(String _password) {
        // The password is passed unchanged as the _password parameter of the user-delete submit.
        return new SubmitTask(SubmitType.UserDelete).addParam("_password", _password).execute();
    }

    /**
     * 取消申请加入组织
     */
    public Observable<SubmitItem> cancleApplyOrg() {
        // Takes no parameters.
        return new SubmitTask(SubmitType.OrgApplyCancle).execute();
    }

    /**
     * 检验是否有当前平台的访问权限
     *
     * @param _platform 平台号
     */
    public Observable<SubmitItem> checkAppAccess(int _platform) {
        // The platform number is sent as the _platform parameter, and the raw submit result is
        // returned.
        return new SubmitTask(SubmitType.CheckAppAccess).addParam("_platform", _platform).execute();
    }
}

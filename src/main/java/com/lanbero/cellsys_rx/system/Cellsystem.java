/*
 * Static entry point for account and app-level calls, each returning an RxJava Observable:
 * password, auto and WeChat login, registration, password reset, version lookup, feedback and
 * system-message push. It keeps the signed-in CellsysAccount and the CellsysInterceptor token
 * bridge as shared static state. Login paths set cellsysAccount, then call loginSuccess to rebuild
 * tokenBridge before running the account's init. logout clears both and the saved auto-login data.
 * changeApi rewrites BaseTask's static URL fields.
 */
package com.lanbero.cellsys_rx.system;

import android.content.Context;

import com.lanbero.cellsys_rx.R;
import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.core.CellsysAppVerson;
import com.lanbero.cellsys_rx.core.CellsysObjBuilder;
import com.lanbero.cellsys_rx.core.CellsysType;
import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.inner.exception.CellsysErrorMsg;
import com.lanbero.cellsys_rx.inner.exception.CellsysException;
import com.lanbero.cellsys_rx.inner.okhttp.CellsysInterceptor;
import com.lanbero.cellsys_rx.inner.save.SaveHelper;
import com.lanbero.cellsys_rx.inner.util.FastJsonUtil;
import com.lanbero.cellsys_rx.push.BrokerType;
import com.lanbero.cellsys_rx.push.PushCallBack;
import com.lanbero.cellsys_rx.push.PushClientStateListener;
import com.lanbero.cellsys_rx.push.PushMsgListener;
import com.lanbero.cellsys_rx.push.PushTask;
import com.lanbero.cellsys_rx.push.TopicType;
import com.lanbero.cellsys_rx.push.message.SysMessage;
import com.lanbero.cellsys_rx.push.topic.SystemMessageTopic;
import com.lanbero.cellsys_rx.push.topic.TopicFacts;
import com.lanbero.cellsys_rx.util.ApiConfig;
import com.lanbero.cellsys_rx.util.BaseTask;
import com.lanbero.cellsys_rx.util.other.OtherItem;
import com.lanbero.cellsys_rx.util.other.OtherTask;
import com.lanbero.cellsys_rx.util.other.OtherType;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;
import com.lanbero.cellsys_rx.util.submit.SubmitTask;
import com.lanbero.cellsys_rx.util.submit.SubmitType;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.WeakHashMap;

public class Cellsystem {
    /**
     * Current account, shared by every static method here; null before any login and after logout.
     */
    private static CellsysAccount cellsysAccount;
    /**
     * Returns the in-memory account only, with no fallback to saved data, so it can be null,
     * unlike getCellsysAccount(Context).
     */
    public static CellsysAccount getCellsysAccount3(){
        return cellsysAccount;
    }
    /**
     * Restores the account from SaveHelper's auto-login store when memory is empty. If that also
     * yields null it throws, so callers get an account or an exception, never null. Unlike
     * autoLogin, it does not call loginSuccess, so tokenBridge is left as it is.
     */
    public static CellsysAccount getCellsysAccount(Context context) throws Exception {
        if(cellsysAccount == null){
            //如果Account对象是空，则尝试从缓存中加载
            SaveHelper saveHelper = new SaveHelper(context);
            cellsysAccount = saveHelper.loadAutoLoginInfo();
            if(cellsysAccount == null){
                throw new Exception("账号异常，需重新登录");
            }else{
                return cellsysAccount;
            }
        }else{
            return cellsysAccount;
        }
    }

    //登录成功后会将账号信息存入缓存，用以本地自动登录
    public static Observable<CellsysAccount> login(Context context,String account,String password) {
        // logout runs when login is called, not on subscription. The old account, token and saved
        // auto-login data are therefore gone even if the returned Observable is never subscribed
        // or the request fails.
        logout(context);
        Observable<CellsysAccount> loginObservable =
                new SubmitTask(SubmitType.Login)
                        .addParam("_username",account)
                        .addParam("_password",password)
                        .execute()
                        .flatMap(submitItem -> {
                            //登录成功
                            cellsysAccount = new CellsysObjBuilder<CellsysAccount>().build(submitItem,CellsysType.Account);
                            loginSuccess();
                            return cellsysAccount.init();
                        })
                        .map(isSuccess -> {//这一步返回cellsysAccount对象
                            //完成登录，保存登录信息，自动登录用(这里静默处理保存结果)
                            saveAutoLoginInfo(context);
                            return cellsysAccount;
                        });
        return loginObservable;
    }

    /**
     * Wraps the current account's token in a new bridge; cellsysAccount must be non-null or
     * getToken throws NullPointerException.
     */
    public static void loginSuccess(){
        tokenBridge = new CellsysInterceptor.TokenBridge(cellsysAccount.getToken());
    }
    //退出登录，清空本地token和自动登录信息
    public static boolean logout(Context context){
        cellsysAccount = null;
        tokenBridge = new CellsysInterceptor.TokenBridge(null);
        SaveHelper saveHelper = new SaveHelper(context);
        saveHelper.clearAutoLoginInfo();
        return true;
    }

    /**
     * Nothing is loaded until subscription. When no account was saved, loadAutoLoginInfo returning
     * null makes loginSuccess throw NullPointerException. That, like any other exception in the
     * block, is emitted as CellsysException code 19 with the auto_login_fail string.
     */
    public static Observable<CellsysAccount> autoLogin(final Context context){
        return Observable.create(new ObservableOnSubscribe<CellsysAccount>() {
            @Override
            public void subscribe(ObservableEmitter<CellsysAccount> emitter) throws Exception {
                SaveHelper saveHelper = new SaveHelper(context);
                try {
                    cellsysAccount = saveHelper.loadAutoLoginInfo();
                    loginSuccess();
                    emitter.onNext(cellsysAccount);
                    emitter.onComplete();
                }catch (Exception e){
                    emitter.onError(new CellsysException(new CellsysErrorMsg(19, context.getResources().getString(R.string.auto_login_fail))));
                }
            }
        });

    }



    /**
     * Persists whatever cellsysAccount holds at call time; any exception is swallowed and reported
     * as false.
     */
    public static boolean saveAutoLoginInfo(Context context){
        try{
            SaveHelper saveHelper = new SaveHelper(context);
            saveHelper.saveAutoLoginInfo(cellsysAccount);
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * Clears saved auto-login data, turning any exception into false.
     */
    private static boolean clearAutoLoginInfo(Context context){
        try{
            SaveHelper saveHelper = new SaveHelper(context);
            saveHelper.clearAutoLoginInfo();
            return true;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Exchanges a WeChat authorization code via OtherTask ThirdAppLogin and maps the reply to one
     * of two ThirdAppLoginResult variants. A reply containing auth_id means no linked account; any
     * other reply is treated as account data.
     */
    public static Observable<ThirdAppLoginResult> wechatLogin(String code){
        return new OtherTask(OtherType.ThirdAppLogin)
                .addParam("_identity_type","wechat_app")
                .addParam("_code",code)
                .execute()
                .map(new Function<OtherItem, ThirdAppLoginResult>() {
                    @Override
                    public ThirdAppLoginResult apply(OtherItem otherItem) throws Exception {
                        JSONObject jsonObject = otherItem.getJsonObject();
                        // Only the key's presence decides the branch. For example, {"auth_id":"x"}
                        // gives the unbound variant, whose regeist sends "x" as _auth_id to
                        // register.
                        if(jsonObject.containsKey("auth_id")){
                            String authId = FastJsonUtil.getString(jsonObject,"auth_id");
                            return new ThirdAppLoginResult() {
                                @Override
                                public boolean hasBindAcoount() {
                                    return false;
                                }

                                @Override
                                public Observable<CellsysAccount> login() {
                                    return Observable.create(new ObservableOnSubscribe<CellsysAccount>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<CellsysAccount> emitter) throws Exception {
                                            // An unbound identity cannot log in; subscribing
                                            // always errors, pointing the user to password login
                                            // or registration.
                                            emitter.onError(new Exception("您当前没有绑定账号,请使用密码登录账号进行绑定或注册一个新账号。"));
                                        }
                                    });
                                }

                                @Override
                                public Observable<SubmitItem> regeist(String username, String password, String mobile, String realname, String email) {
                                    // Links the new account to the WeChat identity through the
                                    // authId captured from the reply.
                                    return Cellsystem.register(username,password,mobile,realname,email,authId);
                                }

                                @Override
                                public Observable<String> getAuthIdToRegeist() {
                                    return Observable.just(authId);
                                }
                            };
                        }else{
                            return new ThirdAppLoginResult() {
                                @Override
                                public boolean hasBindAcoount() {
                                    return true;
                                }

                                @Override
                                public Observable<CellsysAccount> login() throws CellsysAnalysisException {
                                    // The account is built from the same OtherItem only when
                                    // login() is called, not when the reply is mapped. A
                                    // CellsysAnalysisException is thrown synchronously, outside
                                    // the Observable. This sets cellsysAccount and tokenBridge,
                                    // but unlike password login it saves no auto-login info.
                                    cellsysAccount = new CellsysObjBuilder<CellsysAccount>().build(otherItem,CellsysType.Account);
                                    loginSuccess();
                                    return cellsysAccount.init().map(new Function<Boolean, CellsysAccount>() {
                                        @Override
                                        public CellsysAccount apply(Boolean aBoolean) throws Exception {
                                            return cellsysAccount;
                                        }
                                    });
                                }

                                @Override
                                public Observable<SubmitItem> regeist(String username, String password, String mobile, String realname, String email) {
                                    // A bound identity cannot register again; this and
                                    // getAuthIdToRegeist both error on subscription.
                                    return Observable.create(new ObservableOnSubscribe<SubmitItem>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<SubmitItem> emitter) throws Exception {
                                            emitter.onError(new Exception("该账号已有绑定账号，无法使用该账号注册。"));
                                        }
                                    });
                                }

                                @Override
                                public Observable<String> getAuthIdToRegeist() {
                                    return Observable.create(new ObservableOnSubscribe<String>() {
                                        @Override
                                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                            emitter.onError(new Exception("该账号已有绑定账号，无法使用该账号注册。"));
                                        }
                                    });
                                }
                            };
                        }

                    }
                });
    }

    /**
     * Sends an SMS code of captcha type FORGET_PASSWORD_CODE. changePasswordByVerificationCode
     * sends the same type with the code.
     */
    public static Observable<SubmitItem> getVerificationCode(String mobile) {
        return new SubmitTask(SubmitType.ForgotPasswordVerificationCode)
                .addParam("number",mobile)
                .addParam("captchaType","FORGET_PASSWORD_CODE")
                .addParam("captchaSendWay","SMS")
                .execute();
    }

    public static Observable<SubmitItem> changePasswordByVerificationCode(String mobile,String verCode,String newPassword) {
        return new SubmitTask(SubmitType.ForgotPasswordAndChangePassword)
                .addParam("_mobile",mobile)
                .addParam("_new_password",newPassword)
                .addParam("_captcha",verCode)
                .addParam("_captchaType","FORGET_PASSWORD_CODE")
                .execute();
    }

    /**
     * Used both for direct registration and by the unbound WeChat result, which supplies its
     * auth_id.
     */
    public static Observable<SubmitItem> register(String username, String password, String mobile, String realname, String email,String auth_id) {
        return new SubmitTask(SubmitType.Register)
                .addParam("_username",username)
                .addParam("_password",password)
                .addParam("_mobile",mobile)
                .addParam("_realname",realname)
                .addParam("_email",email)
                .addParam("_auth_id",auth_id)
                .execute();
    }

    public static Observable<CellsysAppVerson> queryLastestVersion(int platform) {

        // Sorting by version descending with page 1 and page size 1 requests only the newest entry
        // matching the platform and type filters. The platform int is sent as text, e.g. 2 becomes
        // "2".
        Query query = new Query.Builder()
                .order("version","desc")
                .filterEq("platform",platform+"")
                .filterEq("type","1")
                .page(1)
                .pageSize(1)
                .build();

        return new QueryTask<CellsysAppVerson>(QueryType.AppVeron)
                .execute(query)
                .map(new Function<List<CellsysAppVerson>, CellsysAppVerson>() {
                    @Override
                    public CellsysAppVerson apply(List<CellsysAppVerson> cellsysAppVersons) throws Exception {
                        // A null or empty result becomes CellsysException code 18 instead of a
                        // null item.
                        if(cellsysAppVersons != null && cellsysAppVersons.size() > 0){
                            return cellsysAppVersons.get(0);
                        }else{
                            throw new CellsysException(new CellsysErrorMsg(18,"当前无最新版本信息"));
                        }
                    }
                });
    }

    //传递给CellsysInterceptor的token
    private static CellsysInterceptor.TokenBridge tokenBridge = new CellsysInterceptor.TokenBridge(null);

    public static void subcriseSystemAnnouncent(Context context, PushMsgListener<SysMessage> listener, PushCallBack pushCallBack) {
        // Builds the system-message topic and subscribes through a PushTask of type SysMsg,
        // passing listener and pushCallBack straight through.
        SystemMessageTopic topic = TopicFacts.buildSystemMessageTopic();
        new PushTask(TopicType.SysMsg).subcrise(context,topic,listener,pushCallBack);
    }

    /**
     * Null until the first setPushClientStateListener call. It holds one listener per broker type,
     * and a later call for the same type replaces the earlier one.
     */
    public static WeakHashMap<BrokerType,PushClientStateListener> pushClientStateListenerMap;
    public static void setPushClientStateListener(BrokerType brokerType, PushClientStateListener pushClientStateListener){
        if(pushClientStateListenerMap == null)
            pushClientStateListenerMap = new WeakHashMap<>();
        pushClientStateListenerMap.put(brokerType,pushClientStateListener);
    }

    public static CellsysInterceptor.TokenBridge getTokenBridge() {
        return tokenBridge;
    }

    /**
     * Null or empty title or content yields an error Observable before any request is built.
     * Contact details are sent only when commType is non-zero and commAccount is non-empty; e.g.
     * commType 0 with an account sends neither.
     */
    public static Observable<SubmitItem> feedBack(String title,String content,int commType,String commAccount) {
        if(title == null || title.isEmpty()){
            return Observable.error(new Exception("反馈标题不能为空"));
        }else if(content == null || content.isEmpty()){
            return Observable.error(new Exception("反馈内容不能为空"));
        }else{
            SubmitTask submitTask = new SubmitTask(SubmitType.FeedBack)
                    .addParam("_title",title)
                    .addParam("_description",content);
            if(commType != 0 && commAccount != null && !commAccount.isEmpty()){
                submitTask.addParam("_contact_way",commType).addParam("_contact_account",commAccount);
            }
            return submitTask.execute();
        }
    }

    /**
     * Overwrites four global BaseTask URL fields from the config, affecting all code that reads
     * them after this call.
     */
    public static void changeApi(ApiConfig apiConfig){
        BaseTask.BASE_URL = apiConfig.getUrl();
        BaseTask.BASE_URL_NO_PORT = apiConfig.getUrlNoPort();
        BaseTask.UPLOAD_URL = apiConfig.getUploadUrl();
        BaseTask.PATH_OF_UPLOAD_EVENT = apiConfig.getPathOfUploadEvent();
    }
}

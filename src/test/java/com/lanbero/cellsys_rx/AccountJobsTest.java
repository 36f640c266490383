/*
 * Drives account-level calls of Cellsystem, CellsysAccount and CellsysUser against the StandIn
 * server. Rx.await takes a call's value, while Rx.error and Rx.errorCode take the error it ends
 * with. StandInCase supplies context and login, which signs in a seeded user. Some tests switch
 * the client to another ApiConfig through Cellsystem.changeApi, which redirects every later call
 * in that test.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.core.CellsysUser;
import com.lanbero.cellsys_rx.system.Cellsystem;
import com.lanbero.cellsys_rx.system.ThirdAppLoginResult;
import com.lanbero.cellsys_rx.util.ApiConfig;
import com.lanbero.cellsys_rx.util.BaseTask;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import standin.StandIn;

/** Jobs 2, 3, 4, 6 and 7: new account, lost password, WeChat, version, feedback, account, profile. */
public class AccountJobsTest extends StandInCase {

    /** The last code the SMS service sent to a number, read as the phone would. */
    private static String sms(String mobile) throws Exception {
        // StandIn serves the last code it sent to a number under /sms/<mobile>, and the body's
        // data field holds that code.
        try (InputStream in = new URL(StandIn.baseUrl() + "/sms/" + mobile).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("data");
        }
    }

    @Test
    public void registerThenResetThePasswordByCode() throws Exception {
        // Creates the account the rest of the test uses. Registering an existing user name must
        // then fail with the server's message.
        Rx.await(Cellsystem.register("newbie", "newbie123", "13900000001", "吴新人", "newbie@demo.example", null));
        assertEquals("用户名已存在", Rx.error(Cellsystem.register("admin", "x", "13900000009", "重名", "", null)).getMessage());

        Rx.await(Cellsystem.getVerificationCode("13900000001"));
        // Read after getVerificationCode, so it is the code just sent. A wrong code must be
        // refused before the right one succeeds.
        String code = sms("13900000001");
        assertEquals("验证码错误", Rx.error(Cellsystem.changePasswordByVerificationCode("13900000001", "000000", "newbie456")).getMessage());
        Rx.await(Cellsystem.changePasswordByVerificationCode("13900000001", code, "newbie456"));
        // Signing in with the new password shows the reset took effect.
        assertEquals("吴新人", Rx.await(Cellsystem.login(context, "newbie", "newbie456")).getCellsysUser().getRealname());
    }

    @Test
    public void wechatSignInRegistersBindsAndUnbinds() throws Exception {
        // An unknown third-party id gives a result with no bound account: login fails, but it
        // still hands out an auth id to register with.
        ThirdAppLoginResult unbound = Rx.await(Cellsystem.wechatLogin("wx-newcomer"));
        assertFalse(unbound.hasBindAcoount());
        assertTrue(Rx.error(unbound.login()).getMessage().startsWith("您当前没有绑定账号"));
        assertNotNull(Rx.await(unbound.getAuthIdToRegeist()));
        Rx.await(unbound.regeist("wxuser", "wxuser123", "13900000002", "郑微信", "wx@demo.example"));

        // The same id now finds the account that regeist bound to it.
        ThirdAppLoginResult bound = Rx.await(Cellsystem.wechatLogin("wx-newcomer"));
        assertTrue(bound.hasBindAcoount());
        CellsysAccount account = Rx.await(bound.login());
        assertEquals("郑微信", account.getCellsysUser().getRealname());
        assertEquals(List.of("wechat_app"), account.getCellsysUser().getOauth());

        Rx.await(account.wechatUnbind());
        // getOauth is read after refreshAccountInfo reloads the user, so it reflects the unbind.
        Rx.await(account.refreshAccountInfo(context));
        assertEquals(Collections.emptyList(), account.getCellsysUser().getOauth());
        assertFalse(Rx.await(Cellsystem.wechatLogin("wx-newcomer")).hasBindAcoount());

        Rx.await(account.wechatBind("wx-newcomer"));
        Rx.await(account.refreshAccountInfo(context));
        assertEquals(List.of("wechat_app"), account.getCellsysUser().getOauth());
        // After changeApi to a back end that isn't there, the WeChat calls go there too.
        ApiConfig gone = new ApiConfig();
        gone.setUrl(StandIn.baseUrl() + ":9/api");
        gone.setUrlNoPort(StandIn.baseUrl() + ":9");
        Cellsystem.changeApi(gone);
        // Both calls must now fail, which shows they use the URL set by changeApi rather than one
        // captured earlier.
        assertNotNull(Rx.error(Cellsystem.wechatLogin("wx-newcomer")));
        assertNotNull(Rx.error(account.wechatUnbind()));
    }

    @Test
    public void rebuiltApiConfigServesVersionsAndFeedback() {
        // Every field is set and then copied through toJsonString and the JSON constructor. Equal
        // toString output shows the round trip loses nothing.
        ApiConfig config = new ApiConfig();
        config.setEnvirName("rebuilt");
        config.setUrl(StandIn.baseUrl() + "/api");
        config.setUrlNoPort(StandIn.baseUrl());
        config.setUploadUrl(StandIn.baseUrl() + "/upload");
        config.setPathOfUploadEvent("/resources/basePic/cellsysApp");
        ApiConfig rebuilt = new ApiConfig(config.toJsonString());
        assertEquals(config.toString(), rebuilt.toString());
        Cellsystem.changeApi(rebuilt);
        // changeApi also copies the upload URL into BaseTask's static UPLOAD_URL, which later
        // uploads read.
        assertEquals(StandIn.baseUrl() + "/upload", BaseTask.UPLOAD_URL);

        assertEquals("v1.2.1", Rx.await(Cellsystem.queryLastestVersion(1)).getVersion());
        assertEquals(18, Rx.errorCode(Cellsystem.queryLastestVersion(9)));

        login("member");
        JSONObject stored = Rx.await(Cellsystem.feedBack("定位不准", "室内偏差大", 1, "13800000003")).getJsonObject();
        assertEquals("定位不准", stored.getString("title"));
        assertEquals("室内偏差大", stored.getString("description"));
        assertEquals("13800000003", stored.getString("contact_account"));
        // With the flag 0 the contact is not stored, while the earlier call with 1 kept it.
        assertNull(Rx.await(Cellsystem.feedBack("闪退", "打开地图时", 0, "13800000003")).getJsonObject().get("contact_account"));
    }

    @Test
    public void accountChecksAppsWithdrawsUnsubscribesAndGoesOnWithAnotherToken() {
        String adminToken = login("admin").getToken();
        CellsysAccount account = login("quitter");
        // quitter has no organisation, so getCellsysOrg is null.
        assertNull(account.getCellsysOrg());

        Rx.await(account.checkAppAccess(2));
        assertEquals(400, Rx.errorCode(account.checkAppAccess(1)));
        Rx.await(account.cancleApplyOrg());
        // A second cancel fails because the first one already removed the pending application.
        assertEquals("没有待审核的申请", Rx.error(account.cancleApplyOrg()).getMessage());

        assertEquals("密码错误", Rx.error(account.unsubcriseAccount("wrong")).getMessage());
        Rx.await(account.unsubcriseAccount("quitter123"));
        // After unsubscribing, the old token is rejected with 401.
        assertEquals(401, Rx.errorCode(account.refreshAccountInfo(context)));

        // resetToken puts the admin token into the token bridge and reloads the user and
        // organisation on the same account object. autoLogin then resumes that session.
        assertTrue(Rx.await(account.resetToken(context, adminToken)));
        assertEquals(adminToken, Cellsystem.getTokenBridge().getToken());
        assertEquals("王管理", account.getCellsysUser().getRealname());
        assertEquals("示例救援队", account.getCellsysOrg().getName());
        assertEquals("示例救援队", Rx.await(Cellsystem.autoLogin(context)).getCellsysOrg().getName());
        // The unsubscribed account can no longer sign in.
        assertEquals("用户名或密码错误", Rx.error(Cellsystem.login(context, "quitter", "quitter123")).getMessage());
    }

    @Test
    public void profileAndPasswordChange() {
        CellsysAccount account = login("editor");
        CellsysUser user = account.getCellsysUser();
        Rx.await(user.updateUserInfo("13900000007", "周新名", "new@demo.example", 1, "1990-01-01", true, false));
        // The profile change shows only after refreshAccountInfo reloads the user.
        assertTrue(Rx.await(account.refreshAccountInfo(context)));
        assertEquals("周新名", account.getCellsysUser().getRealname());
        assertEquals("13900000007", account.getCellsysUser().getMobile());
        assertEquals("1990-01-01", account.getCellsysUser().getUserBirthday());

        // A wrong old password is refused, and the real change follows.
        assertEquals("密码错误", Rx.error(user.updatePassword("wrong", "editor456")).getMessage());
        Rx.await(user.updatePassword("editor123", "editor456"));
        assertEquals("周新名", Rx.await(Cellsystem.login(context, "editor", "editor456")).getCellsysUser().getRealname());
    }
}

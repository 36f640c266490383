package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.system.Cellsystem;

import org.junit.Test;

/** Job 1: signing in and out. */
public class SignInTest extends StandInCase {

    @Test
    public void signInLoadsUserAndOrgThenSignOutDropsTheToken() throws Exception {
        CellsysAccount account = login("admin");
        assertEquals("王管理", account.getCellsysUser().getRealname());
        assertEquals("示例救援队", account.getCellsysOrg().getName());
        // The token bridge must hold the token the account received.
        assertEquals(account.getToken(), Cellsystem.getTokenBridge().getToken());
        assertSame(account, Cellsystem.getCellsysAccount3());
        assertSame(account, Cellsystem.getCellsysAccount(context));

        Cellsystem.logout(context);
        assertNull(Cellsystem.getCellsysAccount3());
        assertNull(Cellsystem.getTokenBridge().getToken());
        // The account object outlives logout, but refreshing it must now be refused with 401.
        assertEquals(401, Rx.errorCode(account.refreshAccountInfo(context)));
    }

    @Test
    public void autoLoginRestoresTheSavedAccount() {
        CellsysAccount account = login("member");
        assertTrue(Cellsystem.saveAutoLoginInfo(context));
        CellsysAccount restored = Rx.await(Cellsystem.autoLogin(context));
        // autoLogin builds a new account object, yet it must carry the saved token and the same
        // user.
        assertNotSame(account, restored);
        assertEquals(account.getToken(), restored.getToken());
        assertEquals("张队员", restored.getCellsysUser().getRealname());
        assertEquals(restored.getToken(), Cellsystem.getTokenBridge().getToken());
        assertNotNull(Rx.await(restored.refreshAccountInfo(context)));
    }

    @Test
    public void wrongPasswordGivesTheServersMessage() {
        Throwable error = Rx.error(Cellsystem.login(context, "admin", "wrong"));
        assertEquals("用户名或密码错误", error.getMessage());
        assertNull(Cellsystem.getCellsysAccount3());
    }
}

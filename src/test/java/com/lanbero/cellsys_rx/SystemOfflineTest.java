/*
 * Covers calls that are refused on the client before any request is made, so these tests start no
 * back end.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lanbero.cellsys_rx.system.Cellsystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Calls that fail before any request, so they need no server. */
@RunWith(RobolectricTestRunner.class)
public class SystemOfflineTest {

    @Test
    public void feedBackWithoutTitleOrContentFailsAtOnce() {
        // An empty title and a null content are each rejected with their own message.
        assertEquals("反馈标题不能为空", Rx.error(Cellsystem.feedBack("", "content", 0, null)).getMessage());
        assertEquals("反馈内容不能为空", Rx.error(Cellsystem.feedBack("title", null, 0, null)).getMessage());
    }

    @Test
    public void autoLoginWithNothingSavedGivesError19() {
        Context context = RuntimeEnvironment.getApplication();
        // Logging out first clears any earlier sign-in, so autoLogin finds nothing saved.
        Cellsystem.logout(context);
        assertEquals(19, Rx.errorCode(Cellsystem.autoLogin(context)));
        // Each call to autoLogin builds its own observable, so the failure is reached a second
        // time to read its message, the app's auto_login_fail string.
        assertEquals(context.getString(R.string.auto_login_fail), Rx.error(Cellsystem.autoLogin(context)).getMessage());
    }
}

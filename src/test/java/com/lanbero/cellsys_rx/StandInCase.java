package com.lanbero.cellsys_rx;

import android.content.Context;

import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.system.Cellsystem;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * Base of the tests that talk to the stand-in back end: starts it once and points the library at
 * it with changeApi, as an app would, before any test runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInCase {

    protected Context context;

    @Before
    public void pointAtStandIn() throws Exception {
        StandIn.start();
        Cellsystem.changeApi(StandIn.apiConfig());
        context = RuntimeEnvironment.getApplication();
    }

    /** Signs in as a seeded user (password: the username followed by 123). */
    protected CellsysAccount login(String username) {
        return Rx.await(Cellsystem.login(context, username, username + "123"));
    }
}

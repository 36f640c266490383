/*
 * Runs a small app flow against the StandIn server, hosted by Robolectric. main starts StandIn,
 * then has JUnit run App, whose one test holds the app steps. App sets the API, signs in, lists
 * the user's groups, creates a marker and lists the org's markers. Each step blocks on the first
 * value of its Observable, so the steps run strictly in order.
 */
package example;

import android.content.Context;

import com.lanbero.cellsys_rx.core.CellsysAccount;
import com.lanbero.cellsys_rx.core.CellsysGroup;
import com.lanbero.cellsys_rx.core.CellsysMarker;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.system.Cellsystem;
import com.lanbero.cellsys_rx.util.edit.EditItem;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The README's example: the library used as an app would use it, against the stand-in back end,
 * with Robolectric as the Android host. Run it with `mvn -B test-compile exec:exec@example`.
 */
public class Example {

    /**
     * StandIn must be up before JUnitCore runs App, because App's first call points the client at
     * StandIn's address. Each failure's stack trace is printed, and the exit code is 0 only when
     * every test passed, so a build step running this can fail on it.
     */
    public static void main(String[] args) throws Exception {
        StandIn.start();
        Result result = new JUnitCore().run(App.class);
        result.getFailures().forEach(failure -> failure.getException().printStackTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app: Robolectric runs it, as Android would run an app. */
    @RunWith(RobolectricTestRunner.class)
    public static class App {

        @Test
        public void run() {
            Context context = RuntimeEnvironment.getApplication();

            // Has to come before login, or the sign-in request goes to whatever API was configured
            // before.
            Cellsystem.changeApi(StandIn.apiConfig());

            // blockingFirst waits for the first emitted value and rethrows the Observable's error,
            // which fails the test.
            CellsysAccount account = Cellsystem.login(context, "member", "member123").blockingFirst();
            System.out.println("Signed in as " + account.getCellsysUser().getRealname());

            for (CellsysGroup group : account.getCellsysUser().queryGrouops().blockingFirst()) {
                System.out.println("Group: " + group.getName());
            }

            CellsysOrg org = account.getCellsysOrg();
            // The returned EditItem carries the server's JSON for the new marker, and its id is
            // read from there.
            EditItem created = org.createMarker("临时观察点", "示例创建", 39.915, 116.404, 0, 50, 1, 0, 1, 0)
                    .blockingFirst();
            System.out.println("Created marker " + created.getJsonObject().get("id"));

            // Queried after the create, so the marker just made is expected among those printed.
            for (CellsysMarker marker : org.queryMarkers(0, 0).blockingFirst()) {
                System.out.println("Marker " + marker.getId() + ": " + marker.getName() + " at "
                        + marker.getGeometry().toJSONString());
            }
        }
    }
}

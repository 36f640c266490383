package com.lanbero.cellsys_rx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;

/**
 * Plays the Android system's part that Robolectric lacks: it creates the manifest's MqttService and
 * hands its binder to whoever binds it, as the system would. Named with @Config(application = ...)
 * on the push tests.
 */
public class PushApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MqttService service = Robolectric.buildService(MqttService.class).create().startCommand(0, 1).get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MqttService.class),
                service.onBind(new Intent(this, MqttService.class)));
    }
}

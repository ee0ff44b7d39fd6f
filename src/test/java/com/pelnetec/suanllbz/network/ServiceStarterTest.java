/*
 * Checks that ServiceStarter.startServices starts SMSService and then MySupportService, and that a
 * later call skips any service the ActivityManager already reports as running.
 */
package com.pelnetec.suanllbz.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServiceStarterTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void startsTheServicesThatAreNotRunning() {
        // With no service registered as running, both are started in this order, so the two
        // getNextStartedService calls read them one at a time.
        ServiceStarter.startServices(context);
        assertEquals("com.pelnetec.takeaway.SMSService", shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertEquals("com.pelnetec.app.support.MySupportService", shadowOf(context).getNextStartedService().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, "com.pelnetec.takeaway.SMSService");
        // Registers SMSService as running in the shadow ActivityManager, so the next call must
        // start only MySupportService.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        ServiceStarter.startServices(context);
        assertEquals("com.pelnetec.app.support.MySupportService", shadowOf(context).getNextStartedService().getComponent().getClassName());
        // Null here proves that the second call started exactly one service.
        assertNull(shadowOf(context).getNextStartedService());
    }
}

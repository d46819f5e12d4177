/*
 * Checks EQInfoQLService's static entry points and its life as a service under Robolectric.
 * Enabling or disabling writes a boolean "enabled" to the device-protected default preferences,
 * enabling also asks Android to start the service, and stopping sends a stop request. A created
 * service posts a foreground notification and calls the native hook. The shadow swaps that hook
 * for a counter, so the calls can be counted without loading a native library. settings() and
 * nextStartedService() are also used by QBroadcastReceiverTest.
 */
package de.garvonex.android.eqinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EQInfoQLServiceTest.ShadowEQInfoQLService.class)
public class EQInfoQLServiceTest {
    /** Counts the calls of the native core's hook. */
    @Implements(EQInfoQLService.class)
    public static class ShadowEQInfoQLService extends ShadowService {
        /**
         * Static and never reset by anything here, so a test that counts calls must set it to 0
         * first.
         */
        static int loaded;

        @Implementation
        protected static void serviceLoaded() {
            loaded++;
        }
    }

    /**
     * Opens the default preferences of the device-protected storage context, which are readable
     * before the user unlocks the device; the tests expect the "enabled" flag to be stored there.
     */
    static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext());
    }

    /**
     * Removes and returns the oldest start request that the application's shadow recorded, or null
     * when none is left, so each call consumes one request.
     */
    static Intent nextStartedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void enableStoresTheSettingAndStartsTheService() {
        Robolectric.setupActivity(QtActivity.class);
        EQInfoQLService.startQtAndroidService(true);
        assertTrue(settings().getBoolean("enabled", false));
        assertEquals(EQInfoQLService.class.getName(), nextStartedService().getComponent().getClassName());
    }

    @Test
    public void disableStoresFalseAndNegativeKeepsTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // 0 disables and -1 keeps the stored setting, so after 0 the -1 call reads false and
        // starts nothing. The default of true in getBoolean proves that false was really written
        // and not just absent.
        EQInfoQLService.startQtAndroidService(app, 0);
        EQInfoQLService.startQtAndroidService(app, -1);
        assertFalse(settings().getBoolean("enabled", true));
        assertNull(nextStartedService());
        // commit() writes at once, so the next call reads true; -1 then starts the service and
        // leaves the value true.
        settings().edit().putBoolean("enabled", true).commit();
        EQInfoQLService.startQtAndroidService(app, -1);
        assertTrue(settings().getBoolean("enabled", false));
        assertEquals(EQInfoQLService.class.getName(), nextStartedService().getComponent().getClassName());
    }

    @Test
    public void stopEndsTheService() {
        Robolectric.setupActivity(QtActivity.class);
        EQInfoQLService.stopQtAndroidService();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(EQInfoQLService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void serviceRunsInTheForegroundAndCallsTheHook() {
        ShadowEQInfoQLService.loaded = 0;
        // create() runs only onCreate, so the foreground notification checked below must come from
        // there.
        EQInfoQLService service = Robolectric.buildService(EQInfoQLService.class).create().get();
        ShadowService shadow = shadowOf(service);
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals(1, shadow.getLastForegroundNotificationId());
        assertEquals("Running in background", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("eqinfo.background", notification.getChannelId());
        assertEquals(0x7f060007, notification.getSmallIcon().getResId());
        // Creating the service does not call the hook, but each start command calls it once, so
        // two commands give a count of 2.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 2));
        assertEquals(2, ShadowEQInfoQLService.loaded);
        // The broadcast only reaches the receiver once the main looper is idled; the locale change
        // then calls the hook a third time.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ShadowEQInfoQLService.loaded);
    }
}

/*
 * Runs a Qt-backed Android service whose start is gated by an "enabled" flag kept in the default
 * shared preferences of device-protected storage. The static start methods resolve a context from
 * the Qt activity, or else the Qt service, then store or read that flag and start the service only
 * when it is true. On creation the service promotes itself to foreground on Android O and later,
 * using the background notification from QNotifyUtils, and registers a locale-change receiver that
 * it unregisters on destroy. Each start command and each locale change calls the native
 * serviceLoaded hook.
 */
package de.garvonex.android.eqinfo;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import org.qtproject.qt.android.QtNative;
import org.qtproject.qt.android.bindings.QtService;

public class EQInfoQLService extends QtService
{

    /**
     * Implemented in native code; it is called on every onStartCommand and on every locale change.
     */
    private static native void serviceLoaded();
    private static String PACKAGE_NAME = "de.garvonex.android.eqinfo";
    private static final String TAG = "EQInfoQLService";
    private static final String[] ENCRYPTIONS_STATUS = new String[]{"ENCRYPTION_STATUS_UNSUPPORTED", "ENCRYPTION_STATUS_INACTIVE", "ENCRYPTION_STATUS_ACTIVATING", "ENCRYPTION_STATUS_ACTIVE", "ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY", "ENCRYPTION_STATUS_ACTIVE_PER_USER"};

    /**
     * Maps the boolean to 1 or 0, so this overload always overwrites the stored flag; with no
     * activity and no service the int overload gets null and returns at once.
     */
    public static void startQtAndroidService(boolean enable) {
        Log.i(PACKAGE_NAME+TAG,"startQtAndroidService()");
        Context qtContext = QtNative.activity();
        if (qtContext == null) {
            qtContext = QtNative.service();
        }
        startQtAndroidService(qtContext, enable ? 1 : 0);
    }

    /**
     * enable follows a tri-state rule: negative only reads the stored flag, 0 stores false, any
     * positive value stores true. The boot receiver passes -1, so a reboot restarts the service
     * only if it was last enabled.
     */
    public static void startQtAndroidService(Context qtContext, int enable) {
        Log.i(PACKAGE_NAME+TAG,"startQtAndroidService(" + qtContext + ")");
        if(qtContext == null) {
            return;
        } else if(!qtContext.isDeviceProtectedStorage()) {
            qtContext = qtContext.createDeviceProtectedStorageContext();
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(qtContext);
        // a negative value keeps the stored setting
        if(enable >= 0) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("enabled", enable != 0);
            // commit writes synchronously, so the stored value is on disk before the read below
            // and before the service starts.
            editor.commit();
        }
        // Defaults to false, so the service never starts until some call has stored a positive
        // enable.
        boolean enabled = settings.getBoolean("enabled", false);
        if(!enabled) {
            return;
        }
        Intent intent = new Intent(qtContext, EQInfoQLService.class);
        // From Android O a background start must use startForegroundService, and the service must
        // then call startForeground, which onCreate does.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            qtContext.startForegroundService(intent);
        } else {
            qtContext.startService(intent);
        }
    }

    /**
     * Stopping leaves the stored flag untouched, so a later boot or a start with -1 starts the
     * service again.
     */
    public static void stopQtAndroidService() {
        Log.i(PACKAGE_NAME+TAG, "stopQtAndroidService");
        Context qtContext = QtNative.activity();
        if (qtContext == null) {
            qtContext = QtNative.service();
        }
        if(qtContext == null) {
            return;
        }
        Intent intent = new Intent(qtContext, EQInfoQLService.class);
        qtContext.stopService(intent);
    }

    @Override
    public void onCreate() {
        Log.i(PACKAGE_NAME+TAG, "onCreate");
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification noti = QNotifyUtils.getBgNotification(this, "Running in background");
            // Uses NOTIFICATION_ID_UPDATE, the same ID that QNotifyUtils.serviceNotification and
            // notify post under, so those calls replace this notification's content.
            startForeground(QNotifyUtils.NOTIFICATION_ID_UPDATE, noti);
       }
    IntentFilter itf = new IntentFilter("android.intent.action.LOCALE_CHANGED");
   registerReceiver(localeChangedReceiver, itf );
}

@Override
public void onDestroy() {
    Log.i(PACKAGE_NAME+TAG, "onDestroy");
    // Pairs with the registration in onCreate; without it the receiver would outlive the service.
    unregisterReceiver(localeChangedReceiver);
    super.onDestroy();
}

@Override
    public IBinder onBind(Intent intent) {
        Log.i(PACKAGE_NAME+TAG, "onBind");
        return super.onBind(intent);
    }

@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.i(PACKAGE_NAME+TAG, "onStartCommand Fired");
        serviceLoaded();
        // START_STICKY has the system recreate the service after it is killed, and onStartCommand
        // then runs again, possibly with a null intent.
        return START_STICKY;
}

/**
 * Created with the instance, so it already exists when onCreate registers it.
 */
private BroadcastReceiver localeChangedReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(PACKAGE_NAME+TAG, "onReceive() locale changed");
        serviceLoaded();
    }
};

}

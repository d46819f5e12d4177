/*
 * Walks through one whole run of the app on the Android side. It launches the activity, registers
 * the channels, and enables and runs the service. It then posts a status and an event, writes a
 * screenshot and shares it, simulates a reboot, stops the service and clears the notifications.
 * Nothing is asserted, so the printed notifications and intents have to be read by eye.
 * Robolectric does not run a started service on its own, so runStartedService turns each recorded
 * start request into a created and started service.
 */
package de.garvonex.android.eqinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileOutputStream;

/**
 * The start: plays the Qt app's native core under Robolectric, calling the entry points in the
 * order the app does and printing what Android then holds. Skipped by the default test run; run
 * it with -Dtest=EQInfoStart.
 */
@RunWith(RobolectricTestRunner.class)
public class EQInfoStart {
    /**
     * Shadow of the application, which records the start and stop requests for services.
     */
    private final ShadowApplication android = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Set from the activity at the top of start(), and read by printNotifications, so it must be
     * set before the first listing.
     */
    private NotificationManager manager;

    @Test
    public void start() throws Exception {
        QtActivity activity = Robolectric.buildActivity(QtActivity.class).setup().get();
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("QtActivity launched: " + activity);

        // Channels are registered before anything is posted, because on Android 8 and later a
        // notification on a channel that does not exist is not shown.
        QNotifyUtils.registerChannels("Background", "Events", "Failures");
        System.out.println("channels: " + manager.getNotificationChannels().size());

        // This only queues a start request; the service runs in the next line.
        EQInfoQLService.startQtAndroidService(true);
        ServiceController<EQInfoQLService> service = runStartedService();
        printNotifications("service enabled");

        QNotifyUtils.serviceNotification("Connected");
        printNotifications("status posted");
        // An empty title; QNotifyUtilsTest shows that it falls back to "EQInfo".
        QNotifyUtils.notify("", "M 5.4 - Central Italy", 1, QNotifyUtils.CHANNEL_EVENTS);
        printNotifications("event posted");

        String path = QShareUtils.screenshotPath();
        System.out.println("screenshot path: " + path);
        // Writes a few bytes so that the file exists when it is shared.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        }
        QShareUtils.share("Earthquake", path);
        // The chooser is started from the activity, so it is read from the activity's shadow; its
        // EXTRA_INTENT holds the SEND intent with the stream URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("share: " + chooser + " with " + send + " stream "
                + send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        // Destroying the service first means the start after the boot broadcast builds a fresh
        // instance, as after a reboot.
        service.destroy();
        System.out.println("boot completed");
        // The boot receiver starts the service only while "enabled" is true, which the earlier
        // enable call stored; idle() delivers the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        service = runStartedService();

        EQInfoQLService.stopQtAndroidService();
        System.out.println("service stopped: " + android.getNextStoppedService());
        service.destroy();
        // Cancels every notification, so the last listing prints none.
        QNotifyUtils.abort();
        printNotifications("notifications cleared");
    }

    /** Runs the service that the app asked for, as Android would. */
    private ServiceController<EQInfoQLService> runStartedService() {
        Intent started = android.getNextStartedService();
        System.out.println("service started: " + started);
        // create() and startCommand(0, 1) stand in for Android's onCreate and the first
        // onStartCommand for the recorded intent.
        return Robolectric.buildService(EQInfoQLService.class, started).create().startCommand(0, 1);
    }

    private void printNotifications(String step) {
        System.out.println(step + ", notifications:");
        // Only notifications that are currently posted are listed; cancelled or replaced ones are
        // gone.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            Notification notification = shown.getNotification();
            System.out.println("  id " + shown.getId()
                    + " title \"" + notification.extras.getString(Notification.EXTRA_TITLE)
                    + "\" text \"" + notification.extras.getString(Notification.EXTRA_TEXT)
                    + "\" channel " + notification.getChannelId());
        }
    }
}

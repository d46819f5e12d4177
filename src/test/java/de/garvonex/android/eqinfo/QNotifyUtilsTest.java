/*
 * Checks QNotifyUtils' static calls against the notification manager as Robolectric records them.
 * It covers three channels registered under fixed ids, a single status notification that is
 * replaced in place, and event notifications that fold into one entry and open the activity. It
 * also checks that everything can be cancelled at once. Each test first sets up a QtActivity,
 * which registers itself with QtNative, because the calls are given no context.
 */
package de.garvonex.android.eqinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class QNotifyUtilsTest {
    private NotificationManager manager;
    /**
     * The shadow adds size() and getNotification(id), which are used to inspect what was posted.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void startActivity() {
        QtActivity activity = Robolectric.setupActivity(QtActivity.class);
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @Test
    public void registerChannelsCreatesTheThreeChannels() {
        QNotifyUtils.registerChannels("Background", "Events", "Failures");
        // The channel ids are fixed, and the names are the three arguments in order.
        assertEquals("Background", manager.getNotificationChannel("eqinfo.background").getName());
        assertEquals("Events", manager.getNotificationChannel("eqinfo.notifications").getName());
        assertEquals("Failures", manager.getNotificationChannel("eqinfo.error").getName());
    }

    @Test
    public void serviceNotificationReplacesTheStatus() {
        QNotifyUtils.serviceNotification("Starting");
        QNotifyUtils.serviceNotification("Listening");
        // Both calls post under id 1, so the second replaces the first and only one notification
        // remains.
        assertEquals(1, notifications.size());
        Notification status = notifications.getNotification(1);
        assertEquals("Listening", status.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("eqinfo.background", status.getChannelId());
    }

    @Test
    public void notifyPostsAnEventThatOpensTheActivity() {
        QNotifyUtils.notify("Quake", "M 5.1", 1, "eqinfo.notifications");
        assertEquals("Quake", notifications.getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        // The second event still lands on notification 1, with its 2 moved into
        // Notification.number, and the empty title is replaced by "EQInfo".
        QNotifyUtils.notify("", "M 6.0 Chile", 2, "eqinfo.notifications");
        assertEquals(1, notifications.size());
        Notification event = notifications.getNotification(1);
        assertEquals("EQInfo", event.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M 6.0 Chile", event.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, event.number);
        assertEquals("eqinfo.notifications", event.getChannelId());
        // Auto-cancel removes the event when it is tapped, and its content intent names
        // QtActivity, so the tap opens the app.
        assertTrue((event.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(QtActivity.class.getName(),
                shadowOf(event.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void abortCancelsAll() {
        QNotifyUtils.notify("Quake", "M 5.1", 1, "eqinfo.notifications");
        // Cancels everything that was posted, including the event.
        QNotifyUtils.abort();
        assertEquals(0, notifications.size());
    }
}

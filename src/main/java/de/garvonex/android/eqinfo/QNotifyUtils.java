package de.garvonex.android.eqinfo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import org.qtproject.qt.android.QtNative;

/**
 * Holds static notification helpers that resolve a context from the Qt activity or else the Qt
 * service, register three notification channels and post or cancel notifications. On Android O and
 * later, registerChannels must run before anything posts to a channel, or those notifications are
 * not shown. The background status from serviceNotification and the event notifications from
 * notify both use NOTIFICATION_ID_UPDATE, which is also the foreground service ID. Each time one
 * of them is posted, it replaces whichever of these was shown last. Every entry point returns
 * quietly when no context or manager can be found, except notify, which checks only the context.
 */
public class QNotifyUtils
{
    /**
     * Channel IDs that registerChannels creates; CHANNEL_BG is the channel of the foreground
     * service notification.
     */
    public static String CHANNEL_BG = "eqinfo.background";
    public static String CHANNEL_EVENTS = "eqinfo.notifications";
    public static String CHANNEL_ERROR = "eqinfo.error";
    public static int NOTIFICATION_ID_UPDATE = 1;
    public static int NOTIFICATION_ID_ERROR = 2;
    private static String PACKAGE_NAME = "de.garvonex.android.eqinfo";
    private static String TAG="QNotifyUtils.java/";
    protected QNotifyUtils() {}

    /**
     * Returns the activity when one exists, else the service, and null when neither is running.
     */
    public static Context getQtContext() {
        Context ctx = QtNative.activity();
        if(ctx == null)
            ctx = QtNative.service();
        return ctx;
    }
    public static NotificationManager getNotificationManager() {
        return getNotificationManager(null);
    }
    /**
     * With a null argument it falls back to the Qt context and returns null when that is missing
     * too.
     */
    public static NotificationManager getNotificationManager(Context ctx) {
        if(ctx == null) {
            ctx = getQtContext();
            if(ctx == null)
                return null;
        }
        return (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    /**
     * The channel constructor of Notification.Builder needs API 26, and both callers here reach it
     * only behind an O check.
     */
    public static Notification getBgNotification(Context ctx, String status) {
        return new Notification.Builder(ctx, CHANNEL_BG)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(status)
            .setColor(Color.BLACK)
            .setContentIntent(getPendingIntent(ctx))
            .build();
    }
    public static PendingIntent getPendingIntent(Context ctx) {
        // brings a running app instance to the front instead of starting a new one
        Intent notificationIntent = new Intent("android.intent.action.VIEW");
        notificationIntent.setClassName("de.garvonex.android.eqinfo", "org.qtproject.qt.android.bindings.QtActivity");
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(ctx, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The three texts are the user-visible channel names. Before Android O channels do not exist,
     * so nothing is done. Creating a channel with an ID that already exists updates its name but
     * keeps the importance it was first created with.
     */
    public static void registerChannels(String bgText, String eventText, String failText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        // register a channel for the background process
        NotificationChannel bgChannel = new NotificationChannel(CHANNEL_BG, bgText, NotificationManager.IMPORTANCE_DEFAULT);
        // register channel displaying new events as notification
        NotificationChannel eventChannel = new NotificationChannel(CHANNEL_EVENTS, eventText, NotificationManager.IMPORTANCE_DEFAULT);
        // register channel displaying failures
        NotificationChannel failedChannel = new NotificationChannel(CHANNEL_ERROR, failText, NotificationManager.IMPORTANCE_DEFAULT);
        // register channels
        NotificationManager mgr = getNotificationManager();
        if(mgr == null)
            return;
        mgr.createNotificationChannel(bgChannel);
        mgr.createNotificationChannel(eventChannel);
        mgr.createNotificationChannel(failedChannel);
    }

    /**
     * Replaces the text of the foreground notification in place; for example, "Running in
     * background" becomes the given status under the same ID.
     */
    public static void serviceNotification(String status) {
        // check SDK version
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        //get context where we are located in
        Context ctx = getQtContext();
        if(ctx == null)
            return;
        //get the notification manager
        NotificationManager mgr = QNotifyUtils.getNotificationManager(ctx);
        if(mgr == null)
            return;
        Notification noti = getBgNotification(ctx, status);
        //send the notification
        mgr.notify(NOTIFICATION_ID_UPDATE, noti);
    }


    /**
     * Removes this app's posted notifications, and does nothing when no Qt context exists.
     */
    public static void abort() {
        // remove notifications
        NotificationManager mgr = QNotifyUtils.getNotificationManager();
        if(mgr == null)
            return;
        mgr.cancelAll();
    }

    /**
     * An empty title becomes "EQInfo". The number is attached to the notification as its count,
     * and auto-cancel dismisses it when tapped. Because it posts under NOTIFICATION_ID_UPDATE, it
     * replaces the background status text shown by the foreground service.
     */
    public static void notify(String title, String text, int number, String channel) {
        Context ctx = getQtContext();
        if(ctx == null)
            return;
        NotificationManager mgr = QNotifyUtils.getNotificationManager(ctx);
        Log.w(PACKAGE_NAME+TAG,"notify() "+number+" events");
        if(title.isEmpty()) {
            title = "EQInfo";
        }
        Notification.Builder builder;
        // Before Android O the channel argument is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder = new Notification.Builder(ctx, channel);
        else
            builder = new Notification.Builder(ctx);
        builder.setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setNumber(number)
            .setAutoCancel(true)
            .setContentIntent(getPendingIntent(ctx));
        mgr.notify(NOTIFICATION_ID_UPDATE,
                builder.build());
    }

}

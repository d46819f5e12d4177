/*
 * Restarts the service after a device boot, passing -1 so the stored enabled flag alone decides.
 * On direct-boot devices both the locked and the normal boot broadcasts can arrive, and each one
 * requests a start; a second start of a running service only delivers another onStartCommand.
 */
package de.garvonex.android.eqinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class QBroadcastReceiver extends BroadcastReceiver
{
    private static String PACKAGE_NAME = "de.garvonex.android.eqinfo";
    private static String TAG="QBroadcastReceiver.java/";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
        {
            Log.w(PACKAGE_NAME + TAG, "android.intent.action.BOOT_COMPLETED");
            EQInfoQLService.startQtAndroidService(context, -1);
        }
        if (intent.getAction().equals("android.intent.action.LOCKED_BOOT_COMPLETED"))
        {
            Log.w(PACKAGE_NAME + TAG, "android.intent.action.LOCKED_BOOT_COMPLETED");
            EQInfoQLService.startQtAndroidService(context, -1);
        }
    }
}

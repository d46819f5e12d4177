package de.garvonex.android.eqinfo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import org.qtproject.qt.android.QtNative;

/**
 * Shares a PNG file through the system chooser by exposing it as a FileProvider content URI.
 * screenshotPath supplies a fixed file in the activity's cache for a screenshot to be written to,
 * and share sends such a file, with an optional message as text and title.
 */
public class QShareUtils
{
    private static String PACKAGE_NAME = "de.garvonex.android.eqinfo";
    private static String TAG = "QShareUtils.java/";
    protected QShareUtils() {}
    /**
     * Creates the cache screenshots directory if needed and returns one fixed file name, so each
     * new screenshot overwrites the previous one.
     */
    public static String screenshotPath() {
        File shots = new File(QtNative.activity().getCacheDir(), "screenshots");
        shots.mkdirs();
        return shots + "/scrshot.png";
    };
    /**
     * Returns without effect when there is no activity or no file name; msg may be null or empty.
     */
    public static void share (final String msg, final String fileName)
    {
        final Activity activity = QtNative.activity();
        if (activity == null) return;

        if(fileName == null || fileName.isEmpty()) return;

        Uri fileUri;
        String apackage = activity.getPackageName();
        Log.d(TAG, fileName + " " + apackage );

        try {
            // The authority is the package name plus ".fileprovider". getUriForFile throws when
            // the file lies outside the provider's configured paths; that or any other failure is
            // logged and sharing stops.
            fileUri = FileProvider.getUriForFile(
                    activity,
                    apackage + ".fileprovider",
                    new File(fileName));
        } catch (Exception e) {
            Log.e(TAG, "share: ", e);
            return;
        }


        final Intent intent = new Intent(Intent.ACTION_SEND);
        if (msg != null && !msg.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.putExtra(Intent.EXTRA_TITLE, msg);
        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        Intent chooserIntent = Intent.createChooser(intent, null);
        // Grants read access to every package that resolves the chooser intent, in addition to the
        // grant flag set on the inner intent.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        try {
            Log.d(TAG, fileUri.toString() );
            // If no activity can handle the chooser, the exception is logged and nothing is shown.
            activity.startActivity(chooserIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "share: ", e);
        }
    }
}

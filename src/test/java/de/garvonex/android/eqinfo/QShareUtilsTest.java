/*
 * Checks QShareUtils. screenshotPath() names scrshot.png inside a screenshots folder of the cache
 * directory and creates that folder. share() starts a chooser around a SEND intent for that file,
 * which the app's FileProvider serves.
 */
package de.garvonex.android.eqinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.qt.android.bindings.QtActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class QShareUtilsTest {
    @Test
    public void screenshotPathLiesInTheCache() {
        QtActivity activity = Robolectric.setupActivity(QtActivity.class);
        File shots = new File(activity.getCacheDir(), "screenshots");
        assertEquals(shots + "/scrshot.png", QShareUtils.screenshotPath());
        // The folder exists right after the call, so callers can write the file straight away.
        assertTrue(shots.isDirectory());
    }

    // FileProvider caches its paths for the whole JVM, so every share case runs in one test.
    @Test
    public void shareStartsAChooserForTheScreenshot() throws Exception {
        QtActivity activity = Robolectric.setupActivity(QtActivity.class);
        String path = QShareUtils.screenshotPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[] {1, 2, 3});
        }
        // Of these three calls only the first, with an empty subject but the real path, starts a
        // chooser. An empty path or a file outside the screenshots folder starts nothing.
        QShareUtils.share("", path);
        QShareUtils.share("Quake", "");
        QShareUtils.share("Quake", new File(activity.getFilesDir(), "other.png").getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // A second chooser would show up here, so null proves that only one call started an
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI uses the provider authority, then the screenshots path name, then the file name.
        assertEquals("content://de.garvonex.android.eqinfo.fileprovider/screenshots/scrshot.png", stream.toString());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // Reading through the content resolver gives back the three bytes written above, which
            // proves the URI maps to the file.
            assertEquals(3, in.readAllBytes().length);
        }
    }
}

/*
 * Checks that both the normal and the locked boot broadcast start EQInfoQLService only while the
 * stored "enabled" flag is true. The flag is read from device-protected storage, which is
 * available during a locked boot.
 */
package de.garvonex.android.eqinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QBroadcastReceiverTest {
    @Test
    public void bootStartsTheServiceOnlyWhenEnabled() {
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_LOCKED_BOOT_COMPLETED}) {
            // Writing false first makes each round start from the same state, because the previous
            // round left the flag true.
            EQInfoQLServiceTest.settings().edit().putBoolean("enabled", false).commit();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
            // Receivers run only when the main looper is idled, so the check would see nothing
            // without this.
            shadowOf(Looper.getMainLooper()).idle();
            // nextStartedService consumes the request, so the later check sees only the start
            // caused by the second broadcast.
            assertNull(EQInfoQLServiceTest.nextStartedService());
            EQInfoQLServiceTest.settings().edit().putBoolean("enabled", true).commit();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(EQInfoQLService.class.getName(),
                    EQInfoQLServiceTest.nextStartedService().getComponent().getClassName());
        }
    }
}

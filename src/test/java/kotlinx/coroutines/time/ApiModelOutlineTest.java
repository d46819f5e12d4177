/*
 * Calls each wrapper on ApiModelOutline.Companion under Robolectric and checks the platform object
 * it makes or changes. These are a CollectionInfo with the given rows, columns and hierarchy flag,
 * a ClassValue lookup, a new CompletableFuture, and the display cutout mode on window layout
 * params.
 */
package kotlinx.coroutines.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiModelOutlineTest {
    @Test
    public void wrappersMakeTheirPlatformCalls() {
        AccessibilityNodeInfo.CollectionInfo info = ApiModelOutline.Companion.createCollectionInfo(3, 2, true);
        assertEquals(3, info.getRowCount());
        assertEquals(2, info.getColumnCount());
        assertTrue(info.isHierarchical());

        ClassValue<Object> cache = new ClassValue<Object>() {
            @Override
            protected Object computeValue(Class<?> type) {
                return new Object();
            }
        };
        Object first = ApiModelOutline.Companion.get(cache, String.class);
        // ClassValue computes once per class and then returns the cached value, so getting the
        // same instance back shows that get went through the ClassValue.
        assertSame(first, ApiModelOutline.Companion.get(cache, String.class));

        // A freshly created future has not been completed, so isDone() is false.
        assertFalse(ApiModelOutline.Companion.createCompletableFuture().isDone());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The wrapper writes the mode into the params' public field, which is read directly below.
        ApiModelOutline.Companion.setLayoutInDisplayCutoutMode(params,
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, params.layoutInDisplayCutoutMode);
    }
}

/*
 * Companion functions each make one platform call (build a CollectionInfo, read a ClassValue,
 * create a CompletableFuture, set a cutout mode) and share no state or call order.
 */
package kotlinx.coroutines.time

import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import java.util.concurrent.CompletableFuture

// Thin wrappers around single platform API calls.
class ApiModelOutline {
  companion object {
    fun createCollectionInfo(rowCount: Int, columnCount: Int, hierarchical: Boolean):
        AccessibilityNodeInfo.CollectionInfo = AccessibilityNodeInfo.CollectionInfo(rowCount,
        columnCount, hierarchical)

    /**
     * ClassValue computes the value for c on first lookup and returns that stored value
     * afterwards.
     */
    fun get(cache: ClassValue<*>, c: Class<*>): Any? = cache.get(c)

    fun createCompletableFuture(): CompletableFuture<Any> = CompletableFuture<Any>()

    fun nothing() {
    }

    fun setLayoutInDisplayCutoutMode(params: WindowManager.LayoutParams,
        layoutInDisplayCutoutMode: Int) {
      // Changes the caller's params object in place.
      params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode
    }
  }
}

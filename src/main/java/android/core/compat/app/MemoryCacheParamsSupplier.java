/*
 * Builds Fresco's memory-cache limits from the per-app memory class that ActivityManager reports.
 * computeCacheSize maps that class to a byte budget, and get() adds entry-count and eviction-queue
 * limits, which are much tighter on API 23 and below.
 */
package android.core.compat.app;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

	private final ActivityManager activityManager;

	public MemoryCacheParamsSupplier(ActivityManager activityManager) {
		this.activityManager = activityManager;
	}

	private int computeCacheSize() {
		final int standardCacheSize = Math.min(
				activityManager.getMemoryClass() * ByteConstants.MB,
				Integer.MAX_VALUE);
		// Example: memory class 48 gives 48 MB, which is under 64 MB, so 6 MB. Class 256 gives 8
		// MB on API 23 and below, and otherwise 256 MB / 8 = 32 MB.
		if (standardCacheSize < 32 * ByteConstants.MB) {
			return 4 * ByteConstants.MB;
		} else if (standardCacheSize < 64 * ByteConstants.MB) {
			return 6 * ByteConstants.MB;
		} else if (Build.VERSION.SDK_INT <= 23) {
			return 8 * ByteConstants.MB;
		} else {
			return standardCacheSize / 8;
		}
	}

	@Override
	public MemoryCacheParams get() {
		if (Build.VERSION.SDK_INT <= 23) {
			return new MemoryCacheParams(computeCacheSize(), 1,
					2 * ByteConstants.MB, 1, 1 * ByteConstants.MB);
		} else {
			return new MemoryCacheParams(computeCacheSize(), 256,
					Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
		}
	}
}

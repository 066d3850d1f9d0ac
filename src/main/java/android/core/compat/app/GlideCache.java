package android.core.compat.app;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing to AppGlideModule; it only provides a concrete class.
 */
public class GlideCache extends AppGlideModule {}

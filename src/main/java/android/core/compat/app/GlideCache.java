package android.core.compat.app;

import module.GlideModuleBase;

/**
 * Adds nothing to GlideModuleBase; it only provides a concrete class.
 */
public class GlideCache extends GlideModuleBase {}

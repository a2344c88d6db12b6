/*
 * Makes Glide's annotation processor generate the GlideApp API that the share task uses.
 */
package com.jalvinix.south.africa.catalogue;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}

/*
 * Declares a Glide app module that overrides none of its defaults.
 */
package com.obrafen.familytracker.image;

import com.bumptech.glide.module.AppGlideModule;

public class GlideConfiguration extends AppGlideModule {
}

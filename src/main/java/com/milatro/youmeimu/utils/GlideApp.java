/*
 * Glide's app-level module; returning false from isManifestParsingEnabled stops Glide reading
 * modules declared in the manifest.
 */
package com.milatro.youmeimu.utils;

import com.bumptech.glide.module.AppGlideModule;

public final class GlideApp extends AppGlideModule {
    /**
     * 禁止清单解析
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

}

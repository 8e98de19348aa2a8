// Stand-in for Phoenix (entry points: options, global thumbnail loader, reading the picker's result)
package com.guoxiaoxing.phoenix.picker;

import android.content.Intent;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.listener.ImageLoader;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.util.ArrayList;
import java.util.List;

public class Phoenix {
    public static final String EXTRA_RESULT = "PHOENIX_RESULT";
    private static final Phoenix INSTANCE = new Phoenix();
    private ImageLoader imageLoader;

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    public static Phoenix config() {
        return INSTANCE;
    }

    public Phoenix imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @SuppressWarnings("unchecked")
    public static List<MediaEntity> result(Intent data) {
        Object result = data.getSerializableExtra(EXTRA_RESULT);
        return result == null ? new ArrayList<MediaEntity>() : (List<MediaEntity>) result;
    }
}

// Stand-in for Phoenix (the app-supplied thumbnail loader)
package com.guoxiaoxing.phoenix.core.listener;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(Context context, ImageView imageView, String path, int type);
}

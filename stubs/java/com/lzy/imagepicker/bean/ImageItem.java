// Stand-in for ImagePicker 0.6.x (one picked or previewed image: its path or URL)
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}

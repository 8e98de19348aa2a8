// Stand-in for Phoenix (media kinds the picker can list)
package com.guoxiaoxing.phoenix.core.model;

public final class MimeType {
    public static final int ALL = 0, IMAGE = 1, VIDEO = 2;

    public static int ofVideo() {
        return VIDEO;
    }
}

// Stand-in for Phoenix (one picked media file)
package com.guoxiaoxing.phoenix.core.model;

import java.io.Serializable;

public class MediaEntity implements Serializable {
    private final String localPath;

    /**
     * Only the local path is kept here; Phoenix's own MediaEntity also carries the file's type,
     * size and other details.
     */
    public MediaEntity(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }
}

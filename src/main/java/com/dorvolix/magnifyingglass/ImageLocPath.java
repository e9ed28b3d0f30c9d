package com.dorvolix.magnifyingglass;

/**
 * One saved picture of the gallery.
 */
public class ImageLocPath {
    /**
     * Absolute file path, set once; there is no setter.
     */
    private String path;

    public ImageLocPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

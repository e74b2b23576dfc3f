/*
 * Replacement for the TakePhoto library (org.devio.takephoto), which is not served: one picked or
 * captured image, by the path of its file.
 */
package org.devio.takephoto.model;

public class TImage {

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}

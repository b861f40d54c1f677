// Stand-in for pdfium-android's Size (replaced by the plain renderer stand-in com.shockwave.pdfium): a page size in pixels.
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

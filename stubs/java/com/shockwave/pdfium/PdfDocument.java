// Stand-in for pdfium-android's PdfDocument (a native renderer, replaced by the plain renderer stand-in PdfiumCore):
// an opened PDF file with the page sizes read from its page tree.
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import java.util.List;

public class PdfDocument {
    /** Width and height in points (1/72 inch) of each page, in page order. */
    final List<float[]> pages;
    ParcelFileDescriptor parcelFileDescriptor;

    PdfDocument(List<float[]> pages) {
        this.pages = pages;
    }

    /** The document's information; the plain renderer reads none. */
    public static class Meta {
    }

    /** An outline entry; the plain renderer reads no outline. */
    public static class Bookmark {
    }

    /** A link on a page: its area, and the page or address it leads to. */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}

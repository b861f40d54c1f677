// Plain renderer stand-in for pdfium-android's PdfiumCore (a native PDF renderer the JVM cannot load): it opens the
// file, reads the page count and the page sizes from the PDF's page tree with a small parser of its own (/MediaBox and
// /Rotate inherited from the /Pages nodes, object streams included) and renders every page as a plain white page.
// It reads no text, images, outline or links.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PdfiumCore {
    private static final Pattern OBJ = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b");
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern ROOT = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern NUMBER = Pattern.compile("-?(\\d+\\.?\\d*|\\.\\d+)");
    /** A4 in points, for a page tree that gives no /MediaBox. */
    private static final float[] DEFAULT_BOX = {0, 0, 595, 842};

    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * The password is ignored, unlike pdfium, which uses it to open a protected document.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        byte[] buf = new byte[65536];
        for (int n; (n = in.read(buf)) > 0; ) {
            data.write(buf, 0, n);
        }
        PdfDocument doc = newDocument(data.toByteArray(), password);
        doc.parcelFileDescriptor = fd;
        return doc;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String pdf = new String(data, StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF")) {
            throw new IOException("not a PDF file");
        }
        Map<Integer, String> objects = readObjects(pdf);
        String catalog = null;
        for (Matcher m = ROOT.matcher(pdf); m.find(); ) {
            catalog = objects.get(Integer.parseInt(m.group(1)));
        }
        List<float[]> pages = new ArrayList<>();
        Matcher root = catalog == null ? null : Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R\\b").matcher(catalog);
        if (root != null && root.find()) {
            addPages(objects, objects.get(Integer.parseInt(root.group(1))), DEFAULT_BOX, 0, pages, 0);
        }
        if (pages.isEmpty()) {
            throw new IOException("no pages in the PDF's page tree");
        }
        return new PdfDocument(pages);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.pages.size();
    }

    /**
     * Returns the page index itself, where pdfium returns a handle to the natively opened page.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= doc.pages.size()) {
            throw new IllegalArgumentException("no page " + pageIndex);
        }
        return pageIndex;
    }

    /** The page's size in pixels at the screen's density. */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] page = doc.pages.get(index);
        return new Size(Math.round(page[0] * dpi / 72f), Math.round(page[1] * dpi / 72f));
    }

    /** Draws the part of the page that falls into the bitmap: a plain white page. */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // Every argument but the bitmap is ignored and the whole bitmap is filled white, unlike
        // pdfium, which draws the page's contents into the given area and can include its
        // annotations.
        bitmap.eraseColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        if (doc.parcelFileDescriptor != null) {
            try {
                doc.parcelFileDescriptor.close();
            } catch (IOException ignored) {
                // already closed
            }
            doc.parcelFileDescriptor = null;
        }
    }

    /**
     * Gives an empty Meta, where pdfium fills in the document's title, author and other
     * information.
     */
    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta();
    }

    /**
     * Always empty, unlike pdfium, which returns the document's outline.
     */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        return Collections.emptyList();
    }

    /**
     * Always empty, unlike pdfium, which returns the links found on the page.
     */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return Collections.emptyList();
    }

    /** Maps a rectangle in page points (origin bottom left) to the drawn page's pixels; rotate is 0 here. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        // The rotate argument is ignored here, unlike pdfium, which turns the mapping by it.
        float[] page = doc.pages.get(pageIndex);
        float sx = sizeX / page[0];
        float sy = sizeY / page[1];
        RectF r = new RectF(startX + coords.left * sx, startY + (page[1] - coords.top) * sy,
                startX + coords.right * sx, startY + (page[1] - coords.bottom) * sy);
        r.sort();
        return r;
    }

    /** Walks a page tree node: a /Pages node hands its box and rotation on to its /Kids, a page adds its size. */
    private static void addPages(Map<Integer, String> objects, String node, float[] box, int rotate,
                                 List<float[]> pages, int depth) {
        if (node == null || depth > 64) {
            return;
        }
        String mediaBox = array(objects, node, "/MediaBox");
        if (mediaBox != null) {
            float[] b = numbers(mediaBox);
            if (b.length == 4) {
                box = b;
            }
        }
        Matcher r = Pattern.compile("/Rotate\\s+(-?\\d+)").matcher(node);
        if (r.find()) {
            rotate = Integer.parseInt(r.group(1));
        }
        String kids = array(objects, node, "/Kids");
        if (kids != null) {
            for (Matcher kid = REF.matcher(kids); kid.find(); ) {
                addPages(objects, objects.get(Integer.parseInt(kid.group(1))), box, rotate, pages, depth + 1);
            }
            return;
        }
        float width = Math.abs(box[2] - box[0]);
        float height = Math.abs(box[3] - box[1]);
        boolean turned = Math.abs(rotate) % 180 == 90;
        pages.add(turned ? new float[]{height, width} : new float[]{width, height});
    }

    /** The [...] value of a key in a dictionary, following an indirect reference; null if the key is absent. */
    private static String array(Map<Integer, String> objects, String dict, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s*(\\[|(\\d+)\\s+\\d+\\s+R\\b)").matcher(dict);
        if (!m.find()) {
            return null;
        }
        String text = m.group(2) == null ? dict.substring(m.start(1)) : objects.get(Integer.parseInt(m.group(2)));
        if (text == null || text.indexOf('[') < 0 || text.indexOf(']') < 0) {
            return null;
        }
        return text.substring(text.indexOf('[') + 1, text.indexOf(']'));
    }

    private static float[] numbers(String text) {
        List<Float> list = new ArrayList<>();
        for (Matcher m = NUMBER.matcher(text); m.find(); ) {
            list.add(Float.parseFloat(m.group()));
        }
        float[] out = new float[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /** Every "n g obj ... endobj" of the file by number (a later one replaces an earlier), its stream left out. */
    private static Map<Integer, String> readObjects(String pdf) {
        Map<Integer, String> objects = new HashMap<>();
        Matcher m = OBJ.matcher(pdf);
        int from = 0;
        while (m.find(from)) {
            int start = m.end();
            int end = pdf.indexOf("endobj", start);
            if (end < 0) {
                break;
            }
            String dict = pdf.substring(start, end);
            int stream = dict.indexOf("stream");
            if (stream >= 0) {
                int endStream = pdf.indexOf("endstream", start + stream);
                end = endStream < 0 ? -1 : pdf.indexOf("endobj", endStream);
                if (end < 0) {
                    break;
                }
                dict = dict.substring(0, stream);
                if (dict.contains("/ObjStm")) {
                    int data = start + stream + "stream".length();
                    data += pdf.startsWith("\r\n", data) ? 2 : pdf.startsWith("\n", data) ? 1 : 0;
                    readObjectStream(dict, pdf.substring(data, endStream), objects);
                }
            }
            objects.put(Integer.parseInt(m.group(1)), dict);
            from = end;
        }
        return objects;
    }

    /** The objects packed into a compressed object stream (/Type /ObjStm, /FlateDecode). */
    private static void readObjectStream(String dict, String data, Map<Integer, String> objects) {
        Matcher first = Pattern.compile("/First\\s+(\\d+)").matcher(dict);
        if (!first.find() || !dict.contains("/FlateDecode")) {
            return;
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data.getBytes(StandardCharsets.ISO_8859_1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            return;
        } finally {
            inflater.end();
        }
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        int offset = Integer.parseInt(first.group(1));
        if (offset > text.length()) {
            return;
        }
        float[] header = numbers(text.substring(0, offset));
        for (int i = 0; i + 1 < header.length; i += 2) {
            int start = offset + (int) header[i + 1];
            int end = i + 3 < header.length ? offset + (int) header[i + 3] : text.length();
            if (start <= end && end <= text.length()) {
                objects.put((int) header[i], text.substring(start, end));
            }
        }
    }
}

// multipart/form-data reader for the app-server stand-in: text parts become strings, file parts
// keep their bytes.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

final class Multipart {

    private Multipart() {
    }

    static void parse(byte[] body, String contentType, StubServer.Req r) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start = skipLine(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            part(Arrays.copyOfRange(body, start, Math.max(start, end)), r);
            pos = next;
        }
    }

    private static void part(byte[] p, StubServer.Req r) {
        int headEnd = indexOf(p, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (headEnd < 0) return;
        String head = new String(p, 0, headEnd, StandardCharsets.UTF_8);
        byte[] data = Arrays.copyOfRange(p, headEnd + 4, p.length);
        String name = null;
        String fileName = null;
        String type = null;
        for (String line : head.split("\r\n")) {
            String l = line.toLowerCase(Locale.ROOT);
            if (l.startsWith("content-disposition:")) {
                name = attr(line, "name");
                fileName = attr(line, "filename");
            } else if (l.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) return;
        if (fileName == null) {
            // Text parts are always decoded as UTF-8, and the part's Content-Type is kept only for
            // file parts, so a charset that a multipart/form-data part names for its text is not
            // used here.
            r.parts.put(name, new String(data, StandardCharsets.UTF_8));
        } else {
            StubServer.Part f = new StubServer.Part();
            f.name = name;
            f.fileName = fileName;
            f.contentType = type;
            f.data = data;
            r.files.add(f);
        }
    }

    private static String attr(String line, String key) {
        for (String seg : line.split(";")) {
            seg = seg.trim();
            if (seg.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
                return seg.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int skipLine(byte[] b, int i) {
        while (i < b.length && b[i] != '\n') i++;
        return i + 1;
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = from; i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}

/*
 * Turns a DXF text file into Entity objects by reading lines in pairs, a group code then its
 * value, and collecting only what lies inside the ENTITIES section. An entity is finished when the
 * next code 0 arrives; a POLYLINE header is then held aside, each following VERTEX appends its
 * coordinates to it, and SEQEND releases it into the list. Read or parse errors are logged,
 * keeping the entities already collected.
 */
package com.zalranor.comlib.mobgis.api.iodata;

import com.zalranor.comlib.mobgis.api.common.Common;
import com.zalranor.comlib.mobgis.api.iodata.pojo.Data;
import com.zalranor.comlib.mobgis.api.iodata.pojo.Entity;
import com.zalranor.comlib.mobgis.api.iodata.pojo.UnexpectedElement;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 读取 ASCII DXF 文件 ENTITIES 段中的实体。Each entity keeps all its group codes in order; the
 * VERTEX entities of a POLYLINE are merged into it (their 10/20/30 codes appended) up to SEQEND.
 * The text is read as UTF-8, or as GBK when it is not valid UTF-8.
 */
public class DxfReader {
    private final List<Entity> m_Entities = new ArrayList<Entity>();

    public DxfReader(String path) {
        try {
            // Splits on LF or CRLF; the parser then expects codes on even lines and values on odd
            // lines.
            parse(readText(path).split("\\r?\\n"));
        } catch (IOException | UnexpectedElement e) {
            Common.LogE("DxfReader", e.getMessage());
        }
    }

    public List<Entity> getEntities() {
        return m_Entities;
    }

    private static String readText(String path) throws IOException {
        byte[] bytes = Common.ReadAllBytes(new File(path));
        try {
            // The REPORT action makes invalid UTF-8 throw instead of being replaced, which
            // triggers the GBK fallback below.
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    private void parse(String[] lines) throws UnexpectedElement {
        boolean inEntities = false;
        boolean sectionStart = false;
        Entity current = null;
        Entity polyline = null;
        // The i + 1 bound stops before a trailing code line that has no value line.
        for (int i = 0; i + 1 < lines.length; i += 2) {
            int code;
            try {
                code = Integer.parseInt(lines[i].trim());
            } catch (NumberFormatException e) {
                // A non-numeric code line skips the whole pair, keeping the step at two.
                continue;
            }
            String value = lines[i + 1].trim();
            if (code == 0) {
                if (inEntities && current != null) {
                    String type = current.getType();
                    if (type.equals("VERTEX") && polyline != null) {
                        for (Data d : current.getDataList()) {
                            // Vertex codes other than the point's 10/20/30, such as layer or
                            // flags, are dropped.
                            if (d.getCode() == 10 || d.getCode() == 20 || d.getCode() == 30) polyline.AddData(d);
                        }
                    } else if (type.equals("SEQEND")) {
                        if (polyline != null) m_Entities.add(polyline);
                        polyline = null;
                    } else if (type.equals("POLYLINE")) {
                        // the header's own 10/20/30 is a dummy point; the vertices follow
                        Iterator<Data> it = current.getDataList().iterator();
                        while (it.hasNext()) {
                            int c = it.next().getCode();
                            if (c == 10 || c == 20 || c == 30) it.remove();
                        }
                        polyline = current;
                    } else {
                        // Any other type, including a VERTEX arriving with no open POLYLINE, is
                        // kept as a standalone entity.
                        m_Entities.add(current);
                    }
                }
                current = null;
                // Remembers that the next code 2 names the section, e.g. 0 SECTION then 2 ENTITIES
                // turns entity collection on.
                sectionStart = value.equals("SECTION");
                if (value.equals("ENDSEC")) inEntities = false;
                else if (inEntities) current = new Entity(value, "");
            } else if (code == 2 && sectionStart) {
                inEntities = value.equals("ENTITIES");
                sectionStart = false;
            } else if (current != null) {
                current.AddData(new Data(code, value));
            }
        }
    }
}

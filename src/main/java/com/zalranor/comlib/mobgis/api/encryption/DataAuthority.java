/*
 * Checks whether a map database may be opened before it is used. The file is opened read-only, and
 * a file with no Authority table passes at once. Otherwise the Password and ExpireDate rows are
 * read, the given password's hash is compared, and the expiry day is checked. Every refusal
 * returns false and writes its reason into message. Read or parse failures also refuse, and the
 * cursor and database are closed on every path.
 */
package com.zalranor.comlib.mobgis.api.encryption;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalranor.comlib.mobgis.api.common.BasicValue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数据权限检查：受保护的地图文件带有 Authority 表(Name, Value)，其中 "Password" 为打开密码的
 * SHA-256(十六进制)，"ExpireDate" (yyyy-MM-dd) 为有效期。A file without that table is open data.
 * A protected file opens only with the matching password and before its expiry date. Checks that
 * need the licence server (serverCheck = true) are refused: no server is reachable from here.
 */
public class DataAuthority {
    private final boolean m_ServerCheck;

    public DataAuthority(Context context, boolean serverCheck) {
        m_ServerCheck = serverCheck;
    }

    /**
     * @param message receives the reason when access is refused
     */
    public boolean Initial(String filePath, String password, BasicValue message) {
        // With server checking enabled the request is refused before the file is opened.
        if (m_ServerCheck) {
            return refuse(message, "授权服务器不可用.");
        }
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            // A file that cannot be opened throws; the throw is caught below and reported as
            // unreadable information.
            db = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READONLY);
            cur = db.rawQuery("Select name From sqlite_master Where type='table' And name='Authority'", null);
            // The table exists exactly when sqlite_master returns a row for it.
            boolean isProtected = cur.moveToNext();
            cur.close();
            // Returning here still runs the finally block, which closes the database.
            if (!isProtected) return true;
            cur = db.rawQuery("Select Name,Value From Authority", null);
            String digest = null, expire = null;
            while (cur.moveToNext()) {
                if ("Password".equals(cur.getString(0))) digest = cur.getString(1);
                // If a name appears on more than one row, the last row read wins.
                if ("ExpireDate".equals(cur.getString(0))) expire = cur.getString(1);
            }
            // With no Password row the password is not checked. A null password is hashed as "",
            // and the comparison ignores case, so upper- or lower-case hex both match.
            if (digest != null && !digest.equalsIgnoreCase(sha256(password == null ? "" : password))) {
                return refuse(message, "数据密码错误.");
            }
            if (expire != null) {
                // A date that cannot be read throws ParseException, which is caught below and
                // reported as unreadable information.
                Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expire);
                // One day is added, so access stays valid through the whole named day and is
                // refused only after it ends in local time.
                if (end == null || new Date().after(new Date(end.getTime() + 24L * 3600 * 1000))) {
                    return refuse(message, "数据授权已过期.");
                }
            }
            return true;
        } catch (ParseException | RuntimeException e) {
            return refuse(message, "数据授权信息无法读取.");
        } finally {
            // The cursor may already be closed after the table check, so it is closed only if
            // still open.
            if (cur != null && !cur.isClosed()) cur.close();
            if (db != null) db.close();
        }
    }

    private static boolean refuse(BasicValue message, String text) {
        // message is optional; with null only the false result reports the refusal.
        if (message != null) message.setValue(text);
        return false;
    }

    private static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Two lowercase hex digits per byte, so the 32-byte digest becomes 64 characters.
            for (byte b : d) sb.append(String.format(Locale.US, "%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on the Java platform, so this wraps a checked
            // exception that should not occur.
            throw new IllegalStateException(e);
        }
    }
}

package com.zalranor.comlib.mobgis.api.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.HashMap;

/**
 * SQLite 数据库访问。One connection per database file is shared by all helpers in the process
 * and reopened on demand after Close. The files are plain SQLite: the password is kept for the
 * callers that hand it on, no cipher is applied.
 */
public class SQLiteDBHelper {
    private static final HashMap<String, SQLiteDatabase> OPEN_DATABASES = new HashMap<String, SQLiteDatabase>();

    private String m_DatabaseName = "";
    private String m_Password = "";

    public SQLiteDBHelper() {
    }

    public void setDatabaseName(String path) {
        m_DatabaseName = path == null ? "" : path;
    }

    public String getDatabaseName() {
        return m_DatabaseName;
    }

    public void SetPassword(String password) {
        m_Password = password == null ? "" : password;
    }

    /**
     * Creates the file (and its folder) if missing and makes it this helper's database.
     */
    public void CreateDatabase(String path) {
        m_DatabaseName = path;
        File parent = new File(path).getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        open(true);
    }

    /**
     * Opens an existing file only; returns null when it does not exist.
     */
    public SQLiteDatabase GetSQLiteDatabase() {
        return open(false);
    }

    private SQLiteDatabase open(boolean create) {
        if (m_DatabaseName.length() == 0) return null;
        String key = new File(m_DatabaseName).getAbsolutePath();
        synchronized (OPEN_DATABASES) {
            SQLiteDatabase db = OPEN_DATABASES.get(key);
            if (db != null && db.isOpen()) return db;
            if (!create && !new File(key).exists()) return null;
            db = SQLiteDatabase.openOrCreateDatabase(key, null);
            OPEN_DATABASES.put(key, db);
            return db;
        }
    }

    public boolean ExecuteSQL(String sql) {
        try {
            SQLiteDatabase db = GetSQLiteDatabase();
            if (db == null) return false;
            db.execSQL(sql);
            return true;
        } catch (RuntimeException e) {
            Common.LogE("SQLiteDBHelper-ExecuteSQL", e.getMessage() + " : " + sql);
            return false;
        }
    }

    public boolean ExecuteSQL(String sql, Object[] bindArgs) {
        try {
            SQLiteDatabase db = GetSQLiteDatabase();
            if (db == null) return false;
            db.execSQL(sql, bindArgs);
            return true;
        } catch (RuntimeException e) {
            Common.LogE("SQLiteDBHelper-ExecuteSQL", e.getMessage() + " : " + sql);
            return false;
        }
    }

    /**
     * Returns null when the database is missing or the statement fails.
     */
    public SQLiteReader Query(String sql) {
        return Query(sql, null);
    }

    public SQLiteReader Query(String sql, String[] selectionArgs) {
        try {
            SQLiteDatabase db = GetSQLiteDatabase();
            if (db == null) return null;
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            return new SQLiteReader(cursor);
        } catch (RuntimeException e) {
            Common.LogE("SQLiteDBHelper-Query", e.getMessage() + " : " + sql);
            return null;
        }
    }

    public void Close() {
        if (m_DatabaseName.length() == 0) return;
        String key = new File(m_DatabaseName).getAbsolutePath();
        synchronized (OPEN_DATABASES) {
            SQLiteDatabase db = OPEN_DATABASES.remove(key);
            if (db != null && db.isOpen()) db.close();
        }
    }
}

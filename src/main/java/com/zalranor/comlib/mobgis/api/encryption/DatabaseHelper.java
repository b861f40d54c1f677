/*
 * Opens a SQLite database file by its full path, read-only through getReadableDatabase and for
 * writing through getWritableDatabase, with the given cursor factory.
 */
package com.zalranor.comlib.mobgis.api.encryption;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 打开地图瓦片数据库文件（按完整路径）。The files are plain SQLite; readable opens read-only,
 * writable opens (and creates) for writing.
 */
public class DatabaseHelper {
    private final String m_Path;
    private final SQLiteDatabase.CursorFactory m_Factory;

    public DatabaseHelper(Context context, String path, SQLiteDatabase.CursorFactory factory, int version) {
        m_Path = path;
        m_Factory = factory;
    }

    public SQLiteDatabase getReadableDatabase() {
        return SQLiteDatabase.openDatabase(m_Path, m_Factory, SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase getWritableDatabase() {
        // Creates the file if it does not exist; a new connection is opened on each call.
        return SQLiteDatabase.openOrCreateDatabase(m_Path, m_Factory);
    }
}

// Stand-in for LitePal (org.litepal, not served): static reads and deletes on the models' SQLite tables.
package org.litepal;

import android.content.Context;

import java.util.List;

/**
 * conditions are a where clause with ? marks followed by its values, e.g.
 * where("RemoteId = ?", "12").
 */
public class LitePal {

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePalApplication.sContext = context;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalDatabase.get().query(modelClass, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> rows = LitePalDatabase.get().query(modelClass, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = LitePalDatabase.get().query(modelClass, new String[]{"id = ?", String.valueOf(id)}, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDatabase.get().delete(modelClass, conditions);
    }

    public static int delete(Class<?> modelClass, long id) {
        return LitePalDatabase.get().delete(modelClass, new String[]{"id = ?", String.valueOf(id)});
    }
}

// Stand-in for LitePal (org.litepal, not served): query built by LitePal.where(...).
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Rows of the model's table matching the where clause, oldest id first. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDatabase.get().query(modelClass, conditions, null);
    }
}

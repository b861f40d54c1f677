// Stand-in for TimePickerDialog (com.jzxiang.pickerview, not served): which fields the dialog shows.
package com.jzxiang.pickerview.data;

public enum Type {
    /** Year, month, day, hour and minute. */
    ALL
}

/*
 * Callback for a list row button click, given the row position and an id.
 */
package com.zalranor.custom.callback.other;

public interface IListViewBtnClick {
    void onClick(int position, String id);
}

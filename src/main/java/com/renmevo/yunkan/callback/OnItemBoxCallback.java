package com.renmevo.yunkan.callback;

/**
 * A check box in a list was ticked (add) or cleared (delete) for the given item.
 */
public interface OnItemBoxCallback<T> {
    void onAddItemClicked(T item);

    void onDeleteItemClicked(T item);
}

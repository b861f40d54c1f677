package com.renmevo.yunkan.callback;

/**
 * Hands the value chosen in a dialog back to the screen that opened it.
 */
public interface OnClickListener<T> {
    void onClick(T t);
}

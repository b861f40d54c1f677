/*
 * Callback for a task that yields a list of results or an error message.
 */
package com.zalranor.utils.image;

import java.util.List;

public interface MultiResultListener<T> {

    void onSuccess(List<T> result);

    void onFail(String err);
}

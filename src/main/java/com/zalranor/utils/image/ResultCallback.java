package com.zalranor.utils.image;

/**
 * The result of {@link MultiImageSelectorActivity}: the same contract as {@link MultiResultListener}
 * (onSuccess with the chosen paths, onFail with a message), under the name the selector uses.
 */
public interface ResultCallback<T> extends MultiResultListener<T> {
}

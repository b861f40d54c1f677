/*
 * Contract for any object that supplies a title string through getTitle.
 */
package com.renmevo.yunkan.model;

public interface Directory {
    String getTitle();
}

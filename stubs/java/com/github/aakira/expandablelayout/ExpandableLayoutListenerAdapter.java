// Stand-in for ExpandableLayout (com.github.aakira:expandable-layout, not served): listener with empty defaults.
package com.github.aakira.expandablelayout;

/** Told when an animated expand or collapse starts and when an expand has finished. */
public abstract class ExpandableLayoutListenerAdapter {

    public void onPreOpen() {
    }

    public void onPreClose() {
    }

    public void onOpened() {
    }
}

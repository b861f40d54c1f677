package com.renmevo.yunkan.callback;

/**
 * Buttons of a template row; screens override the ones they offer.
 */
public abstract class OnTempItemClickListener {
    public void onItemAdd(int position) {
    }

    public void onItemDel(int position) {
    }

    public void onItemModify(int position) {
    }
}

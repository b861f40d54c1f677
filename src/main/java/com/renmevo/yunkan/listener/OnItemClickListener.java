package com.renmevo.yunkan.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}

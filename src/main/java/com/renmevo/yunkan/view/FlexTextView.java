package com.renmevo.yunkan.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Chip of a chosen person: shows the name and carries the user's ID and member type.
 */
public class FlexTextView extends AppCompatTextView {

    private String userID;
    private String type;

    public FlexTextView(Context context) {
        super(context);
    }

    public FlexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Non-abstract base activity that locks portrait orientation and keeps the application context in
 * mContext. Through its setContentView override, it caches the title, back icon and right
 * container from each inflated layout. The title setters then act on those cached views, so
 * setContentView must run before any of them. Clicks and dialog key events are left unhandled
 * unless a subclass overrides onClick and onKey.
 */
package com.zalranor.comlib.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.comlib.R;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener, DialogInterface.OnKeyListener {
    protected Context mContext;

    public static final String DIALOG_RES = "DIALOG_RES";
    public static final int DIALOG_PROGRESS = 8;

    private TextView title;
    private ImageView titleLeft;
    private RelativeLayout titleRight;
    private Dialog dialog;

    Toast toast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the application context rather than the activity itself.
        mContext = getApplication();


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout must contain title, exit and title_right, because the setters below use the
        // cached views without null checks.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        findView(view);
        // Passes the View, so the View overload runs and this method is not re-entered.
        this.setContentView(view);
    }

    private void findView(View view) {
        title = (TextView) view.findViewById(R.id.title);
        titleLeft = (ImageView) view.findViewById(R.id.exit);
        titleRight = (RelativeLayout) view.findViewById(R.id.title_right);
    }

    public void setTitleText(int text) {
        title.setText(text);
    }

    public String getTitleTextStr() {
        // Appending an empty string turns the CharSequence from the TextView into a String.
        return title.getText() + "";
    }

    public void setTitleTextStr(String text) {
        title.setText(text);
    }

    /**
     * Makes the right container visible and finds the text view through the activity on each call.
     */
    public void setRightTitleText(String text) {
        titleRight.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_right_text)).setText(text);
    }


    public void setLeftTitleImage(int resid) {
        titleLeft.setVisibility(View.VISIBLE);
        Drawable d = getResources().getDrawable(resid);
        // Bounds grow 6 pixels past the minimum size: a drawable with a 24x24 minimum gets bounds
        // from 0,0 to 30,30.
        d.setBounds(0, 0, d.getMinimumWidth() + 6, d.getMinimumHeight() + 6);
        titleLeft.setImageDrawable(d);
    }

    /**
     * Same steps as setLeftTitleImage.
     */
    public void setLeftHasTextTitleImage(int resid) {
        titleLeft.setVisibility(View.VISIBLE);
        Drawable d = getResources().getDrawable(resid);
        d.setBounds(0, 0, d.getMinimumWidth() + 6, d.getMinimumHeight() + 6);
        titleLeft.setImageDrawable(d);
    }

    public void setLeftTitleImageGone() {
        titleLeft.setVisibility(View.GONE);
    }

    public void setRightTitleImage(int resid) {
        titleRight.setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.title_right_img)).setImageResource(resid);
    }

    public void setRightTitleImageGone() {
        titleRight.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public void showMessage(String str) {
        // One Toast is reused so that a new message replaces the shown one instead of queuing.
        if(toast == null) {
            toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

}

/*
 * Base screen for activities whose layouts carry a shared title bar. onCreate fixes portrait
 * orientation and removes the window title. It then inflates the subclass layout through the
 * overridden setContentView, which caches the title-bar views and wires their clicks, and finally
 * runs initView, initData and setListener in that order. The cached views back the title setters
 * and the click handler. One reused Toast serves both message methods, and one progress dialog
 * field is shared by showProgress, setProgressMessage and closeProgress.
 */
package com.zalranor.comlib.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.comlib.R;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public Context mContext;
    private RelativeLayout titleLay, rightTitle;
	protected TextView title;
	protected ImageView leftTitle;
	protected ImageView title_right_img;
	protected TextView title_right_text;

	private ProgressDialogView progress = null;
	private Toast toast;
	
	protected abstract int getLayoutId(Bundle savedInstanceState);
	protected abstract void setListener();

	protected abstract void initData();

	protected abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Set before setContentView because the overridden setContentView inflates through
		// mContext.
		mContext = this;
		setContentView(getLayoutId(savedInstanceState));
		// When the boolean resource set_steep is true, title_color is passed to
		// StatusBarUtil.setColorNoTranslucent.
		if (mContext.getResources().getBoolean(R.bool.set_steep)) {
			StatusBarUtil.setColorNoTranslucent((Activity) mContext, mContext.getResources().getColor(R.color.title_color));
		}
		// Runs after the layout is in place, so subclasses can find their views in initView before
		// initData and setListener use them.
		initView();
		initData();
		setListener();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout must contain title_right and exit, because setListeners attaches to them
		// without null checks; the other title views may be absent for the setters that check for
		// null.
		View view = LayoutInflater.from(mContext).inflate(layoutResID, null);
		titleLay = (RelativeLayout) view.findViewById(R.id.title_layout);
		title = (TextView) view.findViewById(R.id.title);
		leftTitle = (ImageView) view.findViewById(R.id.exit);
		title_right_img = (ImageView) view.findViewById(R.id.title_right_img);
		title_right_text = (TextView) view.findViewById(R.id.title_right_text);
		rightTitle = (RelativeLayout) view.findViewById(R.id.title_right);

		// Hands the inflated view to the View overload, so this override is not re-entered.
		setContentView(view);
		setListeners();
	}

	private void setListeners() {
		rightTitle.setOnClickListener(this);
		leftTitle.setOnClickListener(this);
	}

	public void setLeftTitleGone() {
		leftTitle.setVisibility(View.GONE);
	}

	public void setRightTitleGone() {
		rightTitle.setVisibility(View.GONE);
	}

	/**
	 * Only VISIBLE, INVISIBLE and GONE are applied; any other value leaves the bar unchanged.
	 */
	public void setTitleVisibility(int visibility) {
		switch (visibility) {
			case View.VISIBLE:
				titleLay.setVisibility(View.VISIBLE);
				break;
			case View.INVISIBLE:
				titleLay.setVisibility(View.INVISIBLE);
				break;
			case View.GONE:
				titleLay.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Shows the right container and looks the text view up through the activity rather than
	 * through the cached field.
	 */
	public void setRightTitleText(String text) {
		rightTitle.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_right_text)).setText(text);
	}

	public void setRightTitleImg(int resid) {
		rightTitle.setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.title_right_img)).setImageResource(resid);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled here, by closing the screen; clicks on the right area
		// reach this method but do nothing unless a subclass overrides it.
		if (v.getId() == R.id.exit) {
			finish();
		}
	}

	/**
	 * Does nothing when clazz is null, and bundle is optional. Only the plain start is wrapped, so
	 * a failure there is printed and swallowed while a for-result start can throw.
	 */
	public void jumpToPage(Class<?> clazz, Bundle bundle, boolean isForResult,
			int requestCode) {
		Intent intent;
		if (clazz != null) {
			intent = new Intent();
			intent.setClass(this, clazz);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			if (isForResult) {
				startActivityForResult(intent, requestCode);
			} else {
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press gets default handling; held-down repeats return false without
		// reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return super.onKeyDown(keyCode, event);
		}
		// The Menu key is consumed, and every other key returns false without the default handler.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reuses one Toast, shared with showMessageLong, so a new message replaces the shown text
	 * instead of queuing another toast; the duration is reset on each call.
	 */
	public void showMessage(String str) {
		if( toast == null ) {
			toast = android.widget.Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
		} else {
			toast.setText(str);
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		toast.show();
	}

    public void showMessageLong(String str) {
        if( toast == null ) {
            toast = android.widget.Toast.makeText(mContext, str, Toast.LENGTH_LONG);
        } else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_LONG);
        }

        toast.show();
    }
	
	public void setTitleText(String str) {
		// The null checks let layouts without these title views still call the setters.
		if(null != title) {
			title.setText(str);
		}		
	}		

	public void setTitleText(int resid) {
		if(null != title) {
			title.setText(resid);
		}		
	}	
	
	public void setLeftImg(int resid) {
		if(null != leftTitle) {
			leftTitle.setImageResource(resid);
		}	
	}	
	
	public void setRightImg(int resid) {
		if(null != title_right_img) {
			title_right_img.setImageResource(resid);
		}	
	}	
	
	public void setRightText(int resid) {
		if(null != title_right_text) {
			title_right_text.setText(resid);
		}	
	}
	
	public void setRightText(String str) {
		if(null != title_right_text) {
			title_right_text.setText(str);
		}	
	}	

	@Override
	protected void onResume() {
	     super.onResume();     
	}


	@Override
	protected void onPause() {
	     super.onPause();
	}

    /**
     * Reuses an existing dialog, updating its text and showing it again; otherwise creates one.
     */
    public void showProgress(String msg) {
        if (progress!=null){
            progress.setMessage(msg);
            progress.show();
        }else if (progress == null) {
            progress = new ProgressDialogView(this, msg);
            progress.show();
        }
    }

    public void setProgressMessage(String msg) {
        // Ignored when no dialog exists or it is hidden, so it never creates or reopens one.
        if (progress != null && progress.isShowing()) {
            progress.setMessage(msg);
        }
    }

    public void closeProgress() {
        if (progress!= null) {
            // Clearing the field makes the next showProgress build a fresh dialog.
            progress.dismiss();
            progress = null;
        }
    }
}

/*
 * Base fragment that inflates a subclass layout once, keeps it in mView and returns it from every
 * onCreateView, running initView, initData and setListener only on the first inflation. It also
 * offers a reused Toast and activity launching from the fragment. A single progress dialog field
 * is driven by showProgress, setProgressMessage and closeProgress.
 */
package com.zalranor.comlib.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public Activity mContext;
    protected View mView;
    protected LayoutInflater inflater;
    private Toast mToast;
    private ProgressDialogView progress = null;
    protected abstract int getLayoutId(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Refreshed on each view creation so that mContext follows the current host activity.
        mContext = getActivity();
        // The cached view is reused across view recreations, so the init hooks run only when mView
        // is still null.
        if (null == mView) {
            mView = inflater.inflate(getLayoutId(savedInstanceState), null);

            initView();

            initData();

            setListener();
        }

        // A cached view may still be attached to the container from last time; a view can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    public void showMessage(String str) {
        if (mToast == null) {
            mToast = android.widget.Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Started through the fragment, so a for-result launch delivers its result to this fragment's
     * onActivityResult. A null clazz does nothing, and only the plain start swallows exceptions.
     */
    public void jumpToPage(Class<?> clazz, Bundle bundle, boolean isForResult,
                           int requestCode) {
        Intent intent;
        if (clazz != null) {
            intent = new Intent();
            intent.setClass(mContext, clazz);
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




    public void showProgress(String msg) {
        if (progress!=null){
            progress.setMessage(msg);
            progress.show();
        }else if (progress == null) {
            progress = new ProgressDialogView(getActivity(), msg);
            progress.show();
        }
    }

    public void setProgressMessage(String msg) {
        if (progress != null && progress.isShowing()) {
            progress.setMessage(msg);
        }
    }

    /**
     * Dismisses and clears the dialog so the next showProgress creates a new one bound to the
     * current activity.
     */
    public void closeProgress() {
        if (progress!= null) {
            progress.dismiss();
            progress = null;
        }
    }

}

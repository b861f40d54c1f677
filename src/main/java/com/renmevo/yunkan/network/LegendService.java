/*
 * Loads the rock and soil legend list from a JSON file bundled as a raw resource on a background
 * thread, then passes it to a callback on the UI thread. The Integer parameters given to execute
 * are ignored.
 */
package com.renmevo.yunkan.network;

import android.content.Context;
import android.os.AsyncTask;

import com.renmevo.yunkan.R;
import com.renmevo.yunkan.model.RockSoilLegend;
import com.renmevo.yunkan.util.FileUtil;
import com.renmevo.yunkan.util.GsonHolder;
import com.renmevo.yunkan.util.LogUtil;
import com.renmevo.yunkan.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LegendService extends AsyncTask<Integer, Integer, List<RockSoilLegend>> {
    private CallBack<List<RockSoilLegend>> callBack;
    private Context mContext;

    /*
  * 回调接口
  * */
    public interface CallBack<T> {
        void onSuccess(T result);
    }

    public LegendService(Context context, CallBack<List<RockSoilLegend>> callBack) {
        mContext = context;
        this.callBack = callBack;
    }

    @Override
    protected List<RockSoilLegend> doInBackground(Integer... params) {
        // Starting from an empty list means a read or parse failure returns an empty list, not
        // null.
        List<RockSoilLegend> items = new ArrayList<>();
        try {
            String jsonText = FileUtil.openRawResource(mContext, R.raw.rocksoillegend);

            items = GsonHolder.fromJsonArray(jsonText, RockSoilLegend.class);
        } catch (Exception e) {
            LogUtil.w(e);
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<RockSoilLegend> items) {
        super.onPostExecute(items);
        // An empty result, whether from a failure or an empty resource, shows a toast instead of
        // calling the callback. The caller is therefore never notified with an empty list.
        if (!items.isEmpty()) {
            callBack.onSuccess(items);
        }
        else
            ToastUtil.showShort("图例数据初始化失败");
    }

}

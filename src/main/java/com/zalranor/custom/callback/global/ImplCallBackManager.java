/*
 * Keeps one process-wide registry holding a single implementation slot for each ICallBack*
 * interface in this package. Callers get the shared instance through getInstance, register an
 * implementation with a setter, and fetch it elsewhere with the matching getter. The registry only
 * stores references: it never invokes the callbacks, and it keeps no list, so each slot holds at
 * most one listener.
 */
package com.zalranor.custom.callback.global;

import com.zalranor.comlib.AbstractSingleton;

/**
 *
 * ImplCallBackManager
 * 实现 ICallBack* 的集合类，单例模式
 * 
 */
public class ImplCallBackManager {

    /**
     * Every slot starts as null. Getters return null until the matching setter has run, so callers
     * must check before invoking.
     */
    private ICallBackGetApp impCallBackGetApp;

    private ICallBackTppRefresh implCallBackTppRefresh;

    private ICallBackMapRefresh mCallBackMapRefresh;

    private ICallBackProjectRefresh mCallBackProjectRefresh;

    private ICallBackGpsRefresh mCallBackGpsRefresh;

    private ICallBackFragmentRefresh mCallBackFragmentRefresh;

    private ICallBackMainActivity mCallBackMainActivity;

    /**
     * The private constructor means instances come only from OBJ_HOLDER.
     */
    private ImplCallBackManager(){
    }

    /**
     * The anonymous AbstractSingleton supplies the constructor through newObj, and getInstance
     * delegates to its holder.
     */
    private static final AbstractSingleton<ImplCallBackManager> OBJ_HOLDER =
            new AbstractSingleton<ImplCallBackManager>() {
                @Override
                protected ImplCallBackManager newObj() {
                    return new ImplCallBackManager();
                }
            };

    /**
     * 获取唯一实例
     * @return singleton instance
     */
    public static ImplCallBackManager getInstance() {
        return OBJ_HOLDER.getInstance();
    }

    public ICallBackGetApp getImpCallBackGetApp() {
        return impCallBackGetApp;
    }

    /**
     * Like every setter here, this replaces any previous implementation, and passing null clears
     * the slot.
     */
    public void setImpCallBackGetApp(ICallBackGetApp impCallBackGetApp) {
        this.impCallBackGetApp = impCallBackGetApp;
    }

    public ICallBackTppRefresh getImplCallBackTppRefresh() {
        return implCallBackTppRefresh;
    }

    public void setImplCallBackTppRefresh(ICallBackTppRefresh implCallBackTppRefresh) {
        this.implCallBackTppRefresh = implCallBackTppRefresh;
    }

    public ICallBackMapRefresh getCallBackMapRefresh() {
        return mCallBackMapRefresh;
    }

    public void setCallBackMapRefresh(ICallBackMapRefresh mCallBackMapRefresh) {
        this.mCallBackMapRefresh = mCallBackMapRefresh;
    }

    public ICallBackGpsRefresh getCallBackGpsRefresh() {
        return mCallBackGpsRefresh;
    }

    public void setCallBackGpsRefresh(ICallBackGpsRefresh mCallBackGpsRefresh) {
        this.mCallBackGpsRefresh = mCallBackGpsRefresh;
    }

    public void setCallBackProjectRefresh(ICallBackProjectRefresh mCallBackProjectRefresh) {
        this.mCallBackProjectRefresh = mCallBackProjectRefresh;
    }

    public ICallBackProjectRefresh getCallBackProjectRefresh() {
        return mCallBackProjectRefresh;
    }

    public ICallBackFragmentRefresh getCallBackFragmentRefresh() {
        return mCallBackFragmentRefresh;
    }

    public void setCallBackFragmentRefresh(ICallBackFragmentRefresh mCallBackFragmentRefresh) {
        this.mCallBackFragmentRefresh = mCallBackFragmentRefresh;
    }

    public void setCallBackMainActivity(ICallBackMainActivity mCallBackMainActivity) {
        this.mCallBackMainActivity = mCallBackMainActivity;
    }

    public ICallBackMainActivity getCallBackMainActivity() {
        return mCallBackMainActivity;
    }
}

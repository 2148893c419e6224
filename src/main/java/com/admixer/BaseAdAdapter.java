/*
 * Base for ad network adapters that report one outcome per load round to a host listener. Both
 * fire methods share the isResultFired flag: the first call in a round reports and sets the flag,
 * and later calls are dropped until reload clears it. checkEventFire reads that flag, and
 * closeAdapter detaches the listener so later results go unreported.
 */
package com.admixer;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseAdAdapter {
    public interface OnAdAdapterListener {
        void onAdReceived(String adapterName);
        void onAdReceiveAdFailed(String adapterName, int errorCode, String errorReason);
    }

    String appCode;
    AdInfo adInfo;
    OnAdAdapterListener listener;
    boolean isResultFired;

    public abstract String getAdapterName();

    public abstract boolean supportMultiInstance();

    public abstract boolean canLoadOnly(boolean force);

    public abstract boolean loadAd(Activity activity, RelativeLayout container);

    public abstract boolean loadInterstitialAd(Activity activity, RelativeLayout container);

    public abstract View getView();

    public abstract boolean show();

    public boolean checkEventFire(){
        return isResultFired;
    }

    public void closeAdapter(){
        // The fire methods still set the flag after this, but they report to no one.
        listener = null;
    }

    public void reload(){
        isResultFired = false;
    }

    // At most one result reaches the host in each round.
    void fireOnAdReceived(){
        if(isResultFired) return;
        isResultFired = true;
        if(listener != null) listener.onAdReceived(getAdapterName());
    }

    void fireOnAdReceiveAdFailed(int errorCode, String errorReason){
        if(isResultFired) return;
        isResultFired = true;
        if(listener != null) listener.onAdReceiveAdFailed(getAdapterName(), errorCode, errorReason);
    }
}

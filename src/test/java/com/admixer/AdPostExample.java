/*
 * Shows a host driving the adapter end to end: the channel comes from the channel system property,
 * test mode is on, and callbacks are printed. If loading fails, as it does when the property is
 * unset, the run ends early.
 */
package com.admixer;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The host's part: load the adapter into a container, refresh it once and close it.
@RunWith(RobolectricTestRunner.class)
public class AdPostExample {
    @Test
    public void run(){
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);

        AdPostAdapter adapter = new AdPostAdapter();
        adapter.appCode = System.getProperty("channel");
        adapter.adInfo = new AdInfo();
        adapter.adInfo.e = true;
        adapter.listener = new BaseAdAdapter.OnAdAdapterListener(){
            public void onAdReceived(String adapterName){
                System.out.println("received: " + adapterName);
            }

            public void onAdReceiveAdFailed(String adapterName, int errorCode, String errorReason){
                System.out.println("failed: " + errorCode + " " + errorReason);
            }
        };

        boolean loaded = adapter.loadAd(activity, container);
        System.out.println("loadAd: " + loaded);
        if(!loaded) return;
        // Lets the view's answer arrive so the load round reports before reload.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        adapter.reload();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        // Printed after the looper has run, so it shows whether the reload round has fired.
        System.out.println("checkEventFire: " + adapter.checkEventFire());

        adapter.closeAdapter();
        // Drains anything still queued after close while the test is still running.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        System.out.println("closed");
    }
}

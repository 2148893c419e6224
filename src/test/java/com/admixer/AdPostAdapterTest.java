/*
 * Robolectric tests of AdPostAdapter, driven through its listener callbacks and the main looper.
 * Each test records callbacks as strings in results. It then triggers loads, reloads or direct
 * onReceive calls, and drains queued and delayed main-thread tasks so that scheduled answers and
 * commands run before the checks.
 */
package com.admixer;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdPostAdapterTest {
    final List<String> results = new ArrayList<>();
    Activity activity = Robolectric.setupActivity(Activity.class);
    RelativeLayout container = new RelativeLayout(activity);
    AdPostAdapter adapter = new AdPostAdapter();

    @Before
    public void setUp(){
        // These fields are static, so they outlive a test instance. Clearing them keeps a result
        // stored by one test from being replayed in the next.
        AdPostAdapter.hasRecentResult = false;
        AdPostAdapter.recentTag = 0;
        AdPostAdapter.recentData = null;
        adapter.appCode = "channel";
        adapter.adInfo = new AdInfo();
        adapter.listener = new BaseAdAdapter.OnAdAdapterListener(){
            public void onAdReceived(String adapterName){
                results.add("received: " + adapterName);
            }

            public void onAdReceiveAdFailed(String adapterName, int errorCode, String errorReason){
                results.add("failed: " + errorCode + " " + errorReason);
            }
        };
    }

    void runLooper(){
        // Runs delayed tasks too, so both the view's posted answer and a command's delayed
        // delivery happen before the assertions.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    void load(){
        assertTrue(adapter.loadAd(activity, container));
        runLooper();
    }

    @Test
    public void loadAdAddsTheViewAndReportsTheAd(){
        load();
        assertSame(adapter.getView(), container.getChildAt(0));
        assertEquals(List.of("received: adpost"), results);
    }

    @Test
    public void loadAdWithoutChannelAddsNothing(){
        adapter.appCode = null;
        assertFalse(adapter.loadAd(activity, container));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void onReceiveReportsReceivedOrNamedFailure(){
        // The expected mapping is that 0 and 104 count as received and 103 as failure
        // ERROR_NO_ADS. The flag is cleared on each pass so that every code gets reported.
        for(int errorCode : new int[]{0, 104, 103}){
            adapter.isResultFired = false;
            adapter.onReceive(errorCode);
        }
        assertEquals(List.of("received: adpost", "received: adpost", "failed: 103 ERROR_NO_ADS"), results);
    }

    @Test
    public void lateResultIsReplayedByNextReload(){
        load();
        // This arrives after the round has already fired, so it is not reported but is kept for
        // the next reload.
        adapter.onReceive(103);
        assertEquals(1, results.size());
        adapter.reload();
        runLooper();
        // The same happens with 104, which is replayed after the second reload as a received
        // result.
        adapter.onReceive(104);
        adapter.reload();
        runLooper();
        assertEquals(List.of("received: adpost", "failed: 103 ERROR_NO_ADS", "received: adpost"), results);
    }

    @Test
    public void reloadReportsAvailableAdThroughCommand(){
        load();
        // The report is not synchronous, and nothing new appears until the looper runs the
        // command.
        adapter.reload();
        assertEquals(1, results.size());
        runLooper();
        assertEquals(List.of("received: adpost", "received: adpost"), results);
    }

    @Test
    public void checkEventFireWithAnAdFiresReceived(){
        assertFalse(adapter.checkEventFire());
        load();
        adapter.reload();
        assertTrue(adapter.checkEventFire());
        runLooper();
        assertEquals(List.of("received: adpost", "received: adpost"), results);
    }

    @Test
    public void checkEventFireWithoutAnAdFiresFailure(){
        // An empty channel makes the view answer 106. checkEventFire after reload then reports
        // failure 900 at once, without the looper.
        adapter.appCode = "";
        load();
        adapter.reload();
        assertFalse(adapter.checkEventFire());
        assertEquals(List.of("failed: 106 ERROR_INVALID_CHANNEL", "failed: 900 AdPost Unknown Error"), results);
    }

    @Test
    public void closeRemovesTheViewAndCancelsThePendingCommand(){
        load();
        adapter.reload();
        // Closes while a reload command is still pending; after the looper is drained, only the
        // first result exists.
        adapter.closeAdapter();
        assertNull(adapter.getView());
        runLooper();
        assertEquals(1, results.size());
    }
}

/*
 * Connects a MobileAdView banner to the mediation base adapter. loadAd builds a hidden view in the
 * container, starts it and calls reload. The view's onReceive callback turns its integer code into
 * a received or failed event. When reload finds a cached or already loaded result, it reports it
 * through an AdCommand, whose completion callback fires the event. A result that arrives after one
 * was already fired is kept in static fields shared by every instance and replayed by the next
 * reload.
 */
package com.admixer;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.admixer.Command.OnCommandCompletedListener;
import com.admixer.Logger.LogLevel;
import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

public class AdPostAdapter extends BaseAdAdapter implements OnCommandCompletedListener, MobileAdListener {
    MobileAdView adView;
    AdCommand adCommand;
    
    static final int REQUEST_BANNER = 1; 
    static final int REQUEST_RELOAD = 2; 
    /**
     * Stays true only until the first reload; only a first reload that finds no result makes the
     * view visible and starts it.
     */
    boolean pendingShow = true; 
    
    /**
     * Static, so a late result outlives the instance that received it and is replayed by the next
     * adapter's reload.
     */
    static boolean hasRecentResult = false;
    static int recentTag;
    static String recentData;
    
    @Override
    public String getAdapterName(){ return "adpost";}      
    
    @Override
    public boolean supportMultiInstance(){return false;}
    
    @Override
    public boolean checkEventFire(){
        // Without a view the base class decides; otherwise the view's availability picks the
        // event, with locally chosen code 900 for failure.
        if(adView == null) return super.checkEventFire();
        
        boolean result = adView.isAdAvailable();
        if(result){
            fireOnAdReceived();
        }else{
            fireOnAdReceiveAdFailed(900, "AdPost Unknown Error");
        }
        
        return result;
    }
    
    @Override
    public boolean canLoadOnly(boolean force){
        return false;
    }
      
    @Override
    public void closeAdapter(){
        super.closeAdapter();
        
        if(adView != null){
            adView.stop();
            // Clearing the listener before destroy keeps the view from calling back into this
            // adapter once it is closed.
            adView.setListener(null);
            adView.destroy();
            adView = null;
            Logger.writeLog(LogLevel.Debug, "adpost close banner");
        }
        // A pending replay command is cancelled and dropped along with the view.
        if(adCommand != null){
        	adCommand.cancel();
        	adCommand = null;
        }
    }
    
    @Override
    public boolean loadAd(Activity activity, RelativeLayout container){
        // With no channel code no view is created, and false reports that loading did not start.
        if(appCode == null) return false;
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        
        adView = new MobileAdView(activity);
        adView.setChannelID(appCode);
        adView.setLayoutParams(params);
        adView.useAnimation(false);
        adView.setListener(this);
        adView.setTest(adInfo.e);
        // Kept hidden until reload decides to show it; index 0 makes it the container's first
        // child.
        adView.setVisibility(View.GONE);
        container.addView(adView, 0);
        adView.start();
        Logger.writeLog(LogLevel.Debug, "adpost load banner");
        
        reload();
        
        return true;
    }
    
    @Override
    public boolean loadInterstitialAd(Activity activity, RelativeLayout container){
        return false;
    }
    
    @Override
    public void reload(){
        super.reload();
        
        if(hasRecentResult){
            // replay the result that arrived after the previous result was already fired
            hasRecentResult = false;
            Logger.writeLog(LogLevel.Debug, "AdPost - Recent result applied");
            // The tag carries the error code, with 0 meaning success, and data carries the reason;
            // a cached 103 replays as tag 103 with "ERROR_NO_ADS".
            adCommand = new AdCommand(10);
            adCommand.setOnCommandResult(this);
            adCommand.tag = recentTag;
            adCommand.data = recentData;
            adCommand.execute();
        }else if(adView.isAdAvailable()){
        	Logger.writeLog(LogLevel.Debug, "AdPost - isAdAvailable");
            adCommand = new AdCommand(10);
            adCommand.setOnCommandResult(this);
            adCommand.tag = 0;
            adCommand.data = "";
            adCommand.execute();
        }else{
            if(pendingShow){                
            	adView.setVisibility(View.VISIBLE);
            	adView.start();
            }
        }
        // Cleared on every path, so later reloads never re-show or restart the view.
        pendingShow = false;
    }
    
    @Override
    public View getView(){
        return adView;
    }
    
    @Override
    public boolean show(){
        return false;
    }
    
    @Override
    public void onReceive(int errorCode){
        String errorReason = null;
        
        // Read before this callback fires anything, so it tells whether an earlier result had
        // already been reported.
        boolean isResultFired = this.isResultFired;
        
        // Codes 0 and 104 both count as a received ad and leave errorReason null.
        if(errorCode == 0 || errorCode == 104){
            Logger.writeLog(LogLevel.Debug, "AdPost - ad received : " + errorCode);
            fireOnAdReceived();
        }else{
            switch(errorCode){
            case 101:
                errorReason = "ERROR_INTERNAL";
                break;
            case 102:
                errorReason = "ERROR_INVALID_REQUEST";
                break;
            case 103:
                errorReason = "ERROR_NO_ADS";
                break;
            case 104:
                errorReason = "ERROR_WAIT_FOR_APPROVAL";
                break;
            case 105:
                errorReason = "ERROR_INVALID_MEDIA";
                break;
            case 106:
                errorReason = "ERROR_INVALID_CHANNEL";
                break;
            case 3:
                errorReason = "ERROR_NETWORK";
                break;
            case 4:
                errorReason = "ERROR_INVALID_REGION";
                break;
            case 5:
                errorReason = "ERROR_INVALID_STATE";
                break;
            default :
                errorReason = "ERROR_UNKNOWN";
                break;
            }
            Logger.writeLog(LogLevel.Debug, "AdPost - ad receive failed : " + errorCode + "(" + errorReason + ")");
            fireOnAdReceiveAdFailed(errorCode, errorReason);
        }
        
        // Only a result arriving after one was fired is cached. Success is stored as tag 0 with
        // null data, and error 3 as tag 3 with "ERROR_NETWORK".
        if(isResultFired){
            hasRecentResult = true;
            recentTag = errorReason == null ? 0 : errorCode;
            recentData = errorReason;
        }
    }
    
    /*
     * AdPost Command callback 
     */
    @Override
    public void onCommandCompleted(CommandResult result){
        int tag = result.getTag();
        // Tag 0 means success; any other tag is the error code and the data is its reason text.
        if(tag == 0){
            fireOnAdReceived();
        }else{
            fireOnAdReceiveAdFailed(tag, (String)result.getData());
        }
    }
    
}

// Stand-in for the ad network SDK's banner view, with no network: once started, it answers
// later on the main looper, 106 for an empty channel ID and 0 (an ad is available) otherwise.
package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MobileAdView extends View {
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable answer = this::answer;
    String channelID;
    MobileAdListener listener;
    boolean started;
    boolean adAvailable;

    public MobileAdView(Context context){
        super(context);
    }

    public void setChannelID(String channelID){ this.channelID = channelID; }

    public void useAnimation(boolean animation){}

    public void setTest(boolean test){}

    public void setListener(MobileAdListener listener){ this.listener = listener; }

    public void start(){
        if(started) return;
        started = true;
        handler.post(answer);
    }

    public void stop(){
        started = false;
        handler.removeCallbacks(answer);
    }

    public void destroy(){
        stop();
        adAvailable = false;
    }

    public boolean isAdAvailable(){ return adAvailable; }

    void answer(){
        adAvailable = !channelID.isEmpty();
        if(listener != null) listener.onReceive(adAvailable ? 0 : 106);
    }
}

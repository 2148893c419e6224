// Stand-in for the ad network SDK's listener: only what the adapter calls.
package com.nbpcorp.mobilead.sdk;

public interface MobileAdListener {
    void onReceive(int errorCode);
}

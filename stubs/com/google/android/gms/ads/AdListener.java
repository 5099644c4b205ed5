// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): only the members the app calls; it never serves an ad.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

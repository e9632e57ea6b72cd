// Stand-in for the AppLovin ad SDK, an ad service that is not rebuilt here: every load hands a blank ad to the listener at once.
package com.applovin.sdk;

public class AppLovinAdService {

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        listener.adReceived(new AppLovinAd());
    }
}

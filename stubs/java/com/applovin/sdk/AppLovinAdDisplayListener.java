// Stand-in for the AppLovin ad SDK, an ad service that is not rebuilt here: told when an ad is shown and closed.
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}

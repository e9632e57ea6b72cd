// Stand-in for the AppLovin ad SDK, an ad service that is not rebuilt here: ad sizes.
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}

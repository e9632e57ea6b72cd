// Stand-in for the AppLovin ad SDK, an ad service that is not rebuilt here: a blank ad.
package com.applovin.sdk;

public class AppLovinAd {
}

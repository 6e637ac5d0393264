// Part of the ads module stand-in (see AdsModuleManager): a native ad, of which none comes.
package com.obvizo.v2.modules.ads.data;

public class GBNativeAd {
}

// Part of the ads stand-in (see AdsModuleManager): a native ad of an ad network; none come.
package com.obvizo.v2.modules.ads.data;

public class GBNativeAd {
}

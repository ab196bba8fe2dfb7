// Stand-in for Meta Audience Network's CacheFlag: no network, no creatives.
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}

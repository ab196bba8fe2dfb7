// Stand-in for Meta Audience Network's AdSize: no network, no creatives.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}

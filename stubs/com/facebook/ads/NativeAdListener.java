// Stand-in for Meta Audience Network's NativeAdListener: no network, no creatives.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}

// Stand-in for Meta Audience Network's Ad: no network, no creatives.
package com.facebook.ads;

public interface Ad {
}

// Stand-in for AppLovin MAX's MaxAdFormat: no network, no creatives.
package com.applovin.mediation;

/**
 * Only three of the SDK's formats exist here.
 */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE");

    private final String label;

    private MaxAdFormat(String label) { this.label = label; }

    @Override
    public String toString() { return label; }
}

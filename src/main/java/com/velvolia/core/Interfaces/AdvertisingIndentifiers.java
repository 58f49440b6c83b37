/*
 * Supplies ad unit identifier strings for three ad formats.
 */
package com.velvolia.core.Interfaces;

public interface AdvertisingIndentifiers
{
    public String getMopub300x250();
    
    public String getMopubInterstitial();
    
    public String getMopubNative();
}

// Stand-in for the ad SDK, which is a service this build does not reach: it serves no ads.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}

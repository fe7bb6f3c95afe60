// Stand-in for the Audience Network SDK, which is not rebuilt here: the banner size the app names.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();
}

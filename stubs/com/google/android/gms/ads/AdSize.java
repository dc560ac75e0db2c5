package com.google.android.gms.ads;

/** Stand-in for the ads service's banner sizes: only the one the app names. */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}

// Stand-in for Google Play services ads (stubs/, named in the README).
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}

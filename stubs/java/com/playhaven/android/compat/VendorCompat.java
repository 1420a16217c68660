// Stand-in for the PlayHaven SDK: the names of the resources it needs.
package com.playhaven.android.compat;

public class VendorCompat {
	public enum LAYOUT { playhaven_overlay }
}

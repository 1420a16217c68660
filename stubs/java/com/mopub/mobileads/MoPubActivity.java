// Stand-in for the MoPub SDK: the class whose presence the ad library checks for.
package com.mopub.mobileads;

public class MoPubActivity {
}

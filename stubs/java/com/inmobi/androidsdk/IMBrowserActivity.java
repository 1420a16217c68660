// Stand-in for the InMobi SDK: the class whose presence the ad library checks for.
package com.inmobi.androidsdk;

public class IMBrowserActivity {
}

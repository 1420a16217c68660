// Stand-in for the TapIt SDK: the class whose presence the ad library checks for.
package com.tapit.adview;

public class AdView {
}

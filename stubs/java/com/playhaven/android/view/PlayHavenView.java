// Stand-in for the PlayHaven SDK: the class whose presence the ad library checks for.
package com.playhaven.android.view;

public class PlayHavenView {
}

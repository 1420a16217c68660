// Stand-in for the PlayHaven SDK: a configuration error (the stand-in never fails).
package com.playhaven.android;

public class PlayHavenException extends Exception {
}

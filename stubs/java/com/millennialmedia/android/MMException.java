// Stand-in for the Millennial Media SDK: a request error (the stand-in never fails).
package com.millennialmedia.android;

public class MMException extends Exception {
}

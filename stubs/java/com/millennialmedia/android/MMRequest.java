// Stand-in for the Millennial Media SDK: request options (none are used).
package com.millennialmedia.android;

public class MMRequest {
}

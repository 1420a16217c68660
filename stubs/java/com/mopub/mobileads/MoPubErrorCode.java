// Stand-in for the MoPub SDK: a load error (the stand-in never fails).
package com.mopub.mobileads;

public class MoPubErrorCode {
}

// Stand-in for the InMobi SDK: a request error (the stand-in never fails).
package com.inmobi.monetization;

public class IMErrorCode {
}

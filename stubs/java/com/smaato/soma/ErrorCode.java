// Stand-in for the Smaato SDK: the outcome of a banner load.
package com.smaato.soma;

public enum ErrorCode { NO_ERROR }

// Stand-in for the Smaato SDK: ad types.
package com.smaato.soma;

public enum AdType { ALL, VIDEO }

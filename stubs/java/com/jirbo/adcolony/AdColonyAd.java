// Stand-in for the AdColony SDK: an ad that a listener hears about.
package com.jirbo.adcolony;

public class AdColonyAd {
}

/*
 * Describes one ad network entry: its numeric code, its ordering values, a location flag that
 * starts true, keywords and four free-form parameter strings. The static constants are the codes
 * an entry's id is compared against, and getNetworkNameByID turns such a code into a display name.
 * Entries compare by priority alone, so sorting a list of them puts the lowest priority value
 * first.
 */
package com.bridazo.android.adhandler.obj;

public class Adnetwork implements Comparable<Adnetwork>{
	
	public static final int ADMOB_CODE = 101;
	public static final int MM_CODE = 102;
	public static final int INMOBI_CODE = 103;
	public static final int AMAZON_CODE = 438;
	public static final int SMAATO_CODE = 104;
	public static final int PONTIFLEX_CODE = 105;
	public static final int OPTIMIZE_CODE = 107;
	public static final int GREYSTRIPE_CODE = 118;
	public static final int MOBGOLD_CODE = 110;
	public static final int MOJIVA_CODE = 123;
	public static final int TRANSPERA_CODE = 111;
	public static final int JUMPTAP_CODE = 120;
	public static final int YUME_CODE = 128;
	public static final int MOPUB_CODE = 138;
	public static final int NEXAGE_CODE = 113;
	public static final int APPLOVIN_CODE = 206;
	public static final int INNERACTIVE_CODE = 207;
	public static final int TAPIT_CODE = 422;
	public static final int TREMORE_VIDEO_CODE = 443;
	public static final int PLAYHAVEN_CODE = 448;
	public static final int FLARRY_CODE = 431;
	public static final int MARVEL_CODE = 462;
	public static final int CHARTBOOST_CODE = 217;
	public static final int CHARTBOOST_MORE_APPS_CODE = 460;
	public static final int SMART_MADE_CHINA_CODE = 440;
	public static final int YOUMI_CODE = 442;
	public static final int APPODIAL_CODE = 464;
	public static final int AUDIENCE_CODE = 465;
	
	public int id;
	public String fakeId;
	public int order;
	public int priority;
	public boolean location = true;
	public String keywords;
	public String param1;
	public String param2;
	public String extraParam1;
	public String extraParam2;
	
	/**
	 * Walks a chain of equality tests and returns the first matching name, so 101 gives "AdMob"
	 * and 118 gives "Greystripe". Any id without its own branch, including some declared codes
	 * such as APPLOVIN_CODE or AUDIENCE_CODE, falls through to null, so callers must handle a null
	 * name.
	 */
	public static String getNetworkNameByID(int id){
		return
				id == ADMOB_CODE ? "AdMob" :
				id == MM_CODE ? "MMedia" :
				id == INMOBI_CODE ? "InMobi" :
				id == AMAZON_CODE ? "Amazon" :
				id == SMAATO_CODE ? "Smaato" :
				id == PONTIFLEX_CODE ? "Pontiflex" :
				id == OPTIMIZE_CODE ? "Optimize" :
				id == GREYSTRIPE_CODE ? "Greystripe" :
				id == MOBGOLD_CODE ? "MobGold" :
				id == MOJIVA_CODE ? "Mojiva" :
				id == TRANSPERA_CODE ? "Transperra" :
				id == JUMPTAP_CODE ? "JumpTap" :
				id == YUME_CODE ? "Yume" :
				id == MOPUB_CODE ? "Mopub" :
				id == NEXAGE_CODE ? "Nexage" :
				id == INNERACTIVE_CODE ? "InneractiveAd" :
				id == TAPIT_CODE ? "TapIt" :
				id == TREMORE_VIDEO_CODE ? "Tremore_video" :
				id == PLAYHAVEN_CODE ? "Playhaven" :
				id == FLARRY_CODE ? "Flurry" :
				id == MARVEL_CODE ? "Marvel" :
				id == CHARTBOOST_CODE ? "Chartboost" :
				id == SMART_MADE_CHINA_CODE ? "SmartMadeChina" :
				id == YOUMI_CODE ? "Youme" :
				null;
	}
	
	/**
	 * Compares with explicit less-than and greater-than tests rather than by subtracting, so
	 * extreme values cannot overflow into the wrong sign. For priorities 1 and 3 the result is -1,
	 * and the entry with 1 sorts first. Equal priorities give 0, and a stable sort then keeps
	 * their existing order.
	 */
	public int compareTo(Adnetwork another) {
		//assume more priority as less and the position in array-list will be less
		return priority < another.priority ? -1 : 
				priority > another.priority ? 1 : 0;
	}
}

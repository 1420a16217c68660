package com.bridazo.android.adhandler.obj;

/**
 * Gender sent with ad requests, as the first lowercase letter; empty when unknown.
 */
public enum Gender {
	/**
	 * UNKNOWN sends an empty string, never null.
	 */
	MALE("m"), FEMALE("f"), UNKNOWN("");

	private final String mGenderString;

	Gender(String genderString) {
		mGenderString = genderString;
	}

	public String getGenderString() {
		return mGenderString;
	}
}

package com.bridazo.android.crossreference.utils.obj;

/**
 * The cross-promotion banner's delay and period, as the server config gives them.
 */
public class CRConfigParams {
    /**
     * Stored as given, with no range check; a value the builder never set is 0.
     */
    private final int mDelay;
    private final int mPeriod;

    private CRConfigParams(int delay, int period) {
        mDelay = delay;
        mPeriod = period;
    }

    public int getDelay() {
        return mDelay;
    }

    public int getPeriod() {
        return mPeriod;
    }

    public static class Builder {
        private int mDelay;
        private int mPeriod;

        public Builder setDelay(int delay) {
            mDelay = delay;
            return this;
        }

        public Builder setPeriod(int period) {
            mPeriod = period;
            return this;
        }

        public CRConfigParams build() {
            return new CRConfigParams(mDelay, mPeriod);
        }
    }
}

package mobileads;

/** Process-wide ads state; initialization sets client, and callers use it under lock. */
public final class MobileAdsState {
    private static final MobileAdsState INSTANCE = new MobileAdsState();

    public final Object lock = new Object();
    /**
     * Not volatile: read and write it only while holding lock.
     */
    public SettingsClient client;

    public static MobileAdsState getInstance() {
        return INSTANCE;
    }
}

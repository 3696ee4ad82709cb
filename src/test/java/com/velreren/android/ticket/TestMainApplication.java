package com.velreren.android.ticket;

import com.facebook.soloader.SoLoader;

/**
 * The app's Application under Robolectric (which uses Test&lt;App&gt; from the test classpath): Fresco's
 * native loader has no library folder on this host, so it is put in test mode before the start.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

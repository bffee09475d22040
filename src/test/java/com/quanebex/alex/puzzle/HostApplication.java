package com.quanebex.alex.puzzle;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The application under Robolectric (robolectric.properties): Android starts the manifest's
 * content providers with the process, Robolectric only when they are first asked for, so they are
 * asked for here (Picasso.get() takes its context from its provider).
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                ContentProviderClient client = getContentResolver().acquireContentProviderClient(provider.authority);
                client.close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

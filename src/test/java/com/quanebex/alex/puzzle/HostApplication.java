package com.quanebex.alex.puzzle;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

/**
 * The application under Robolectric (robolectric.properties): Android starts the manifest's
 * content providers with the process, Robolectric only when they are first asked for, so they are
 * asked for here (Picasso.get() takes its context from its provider). Each test's application is
 * a new process with a data folder of its own, while the JVM keeps FileProvider's cache of the
 * folders it serves: that cache is emptied first, as a new process has it.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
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

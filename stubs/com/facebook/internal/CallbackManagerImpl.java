// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a login result carries the
// profile's "id" and "name" as extras; it is handed to the login callback and made current.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class CallbackManagerImpl implements CallbackManager {
    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            return 0xFB00 + ordinal();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RequestCodeOffset.Login.toRequestCode() || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            loginCallback.onCancel();
        } else if (data == null || data.getStringExtra("id") == null) {
            loginCallback.onError(new FacebookException("no profile in the login result"));
        } else {
            Profile profile = new Profile(data.getStringExtra("id"), data.getStringExtra("name"));
            loginCallback.onSuccess(new LoginResult());
            Profile.setCurrentProfile(profile);
        }
        return true;
    }
}

/*
 * Keeps three login strings in public fields and in the private "session" preferences file. The
 * constructor loads them from the file, and the setters change only the fields. apply() or
 * logout() writes the changes back to the file.
 */
package com.raltaro.cvideo.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login: token, user id and access key. Setters change the session; apply() saves it, so it is
 * there again after a restart. logout() clears both.
 */
public class Session {
    public final SharedPreferences prefs;
    public String token;
    public String userId;
    public String accessKey;

    public Session(Context context) {
        prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        // A key that is missing loads as null, so a fresh install starts with all three fields
        // null.
        token = prefs.getString("token", null);
        userId = prefs.getString("userId", null);
        accessKey = prefs.getString("accessKey", null);
    }

    public String getToken() {
        return token;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public Session setToken(String token) {
        this.token = token;
        return this;
    }

    public Session setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Session setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public void apply() {
        // One editor writes all three keys together, and SharedPreferences.apply() saves them to
        // disk in the background.
        prefs.edit().putString("token", token).putString("userId", userId).putString("accessKey", accessKey).apply();
    }

    public void logout() {
        token = null;
        userId = null;
        accessKey = null;
        // clear() removes every key in the "session" file, not just these three.
        prefs.edit().clear().apply();
    }
}

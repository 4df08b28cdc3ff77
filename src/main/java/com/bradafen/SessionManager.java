/*
 * Keeps the sign-in state in a private preferences file. It is written once after login, read for
 * the login check and the user details, and wiped on logout, which then starts the sign-in screen.
 * Every instance opens the same file, so one made anywhere sees what another wrote.
 */
package com.bradafen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bradafen.rating.ActivitySignin;

import java.util.HashMap;

/**
 * Keeps the signed-in session in the app's SharedPreferences; the token is stored under "Email".
 */
public class SessionManager {
    private static final String PREF_NAME = "RatingSession";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";
    /**
     * Public so callers can look up entries in the map getUserDetails returns.
     */
    public static final String KEY_NAME = "Name";
    public static final String KEY_EMAIL = "Email";

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createUserLoginSession(String name, String email) {
        // commit() writes to disk before returning, unlike apply(), so a read right after login
        // sees the new values.
        pref.edit()
                .putBoolean(IS_USER_LOGIN, true)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // Gives null for a key never saved or cleared by logout.
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        return user;
    }

    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * Clears the session and opens the sign-in screen on a cleared back stack.
     */
    public void logoutUser() {
        // clear() also drops the login flag, so isUserLoggedIn() returns false afterwards.
        pref.edit().clear().commit();
        Intent it = new Intent(context, ActivitySignin.class);
        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK takes effect only
        // together with it.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(it);
    }
}

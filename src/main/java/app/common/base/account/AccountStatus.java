/*
 * Keeps a sign-in flag in a private preferences file behind one shared instance. init must run
 * before any instance method, because preferences stays null until then. BaseActivity calls init
 * on every screen's creation. signIn then sets the flag that isLoggedIn and isGuest read.
 */
package app.common.base.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sign-in stand-in: the account state that the sign-in stand-in (ObJoinActivity) stores in the
 * "account" preferences. A guest until signed in.
 */
public class AccountStatus {

    private static final AccountStatus INSTANCE = new AccountStatus();

    private SharedPreferences preferences;

    public static AccountStatus getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the state from this app's preferences; every app screen calls it when created.
     */
    public static void init(Context context) {
        // The application context is kept so the preferences do not hold on to the calling screen;
        // calling init again just rebinds the same file.
        INSTANCE.preferences = context.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public void signIn() {
        // apply writes to disk later, but isLoggedIn sees true at once from memory.
        preferences.edit().putBoolean("signed_in", true).apply();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("signed_in", false);
    }

    public boolean isGuest() {
        return !isLoggedIn();
    }
}

/*
 * Tracks shown tips in a private "tips" preferences file keyed by tip name. shouldShow stays true
 * until markShown stores true for that name.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which tips have been shown, kept in the app's preferences; init gives it the app's context.
 */
public class TipPreferences {

    public static final TipPreferences INSTANCE = new TipPreferences();

    private Context context;

    /**
     * Must run before shouldShow or markShown, which read context and fail while it is null. The
     * application context avoids keeping a screen alive.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean shouldShow(String tip) {
        // A name that was never marked reads the default false, so a new tip shows.
        return !preferences().getBoolean(tip, false);
    }

    public void markShown(String tip) {
        preferences().edit().putBoolean(tip, true).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("tips", Context.MODE_PRIVATE);
    }
}

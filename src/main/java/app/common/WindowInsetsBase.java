/*
 * Declares the two light-bar setters and showIme that each controller implements, plus two static
 * helpers that need no instance.
 */
package app.common;

import android.view.View;

import java.math.BigInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the inset controllers: light navigation bar, light status bar and keyboard.
 */
public abstract class WindowInsetsBase {
    public WindowInsetsBase(int type) {
    }

    public abstract void setLightNavigationBars(boolean enabled);

    public abstract void setLightStatusBars(boolean enabled);

    public abstract void showIme();

    public static boolean isAttached(View view) {
        return view.isAttachedToWindow();
    }

    /**
     * Turns the key=value lines of an axeron.prop into the text of one JSON object. Blank lines,
     * lines starting with # and lines without = are skipped; a value of digits only becomes a
     * number, any other value a string.
     */
    public static String normalize(String prop) {
        JSONObject object = new JSONObject();
        // Splitting on \n alone leaves a trailing \r on CRLF lines; trim below removes it.
        for (String line : prop.split("\n")) {
            line = line.trim();
            int equals = line.indexOf('=');
            // Trimming first lets indented # lines be skipped; a blank line has no = and is
            // skipped by the index check.
            if (line.startsWith("#") || equals < 0) continue;
            String value = line.substring(equals + 1).trim();
            try {
                // For "name = New" the key and value trim to name and New; "versionCode=7" stores
                // the number 7, while "version=1.2" stays a string because the dot fails the
                // digits-only match. BigInteger keeps digit runs too long for a long, and a
                // repeated key keeps its last value.
                object.put(line.substring(0, equals).trim(), value.matches("\\d+") ? new BigInteger(value) : value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return object.toString();
    }
}

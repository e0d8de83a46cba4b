/*
 * Wraps one value, and that value's type decides which methods work. A JSONObject serves
 * getOrDefault and put; a view or an insets controller serves showIme. The text constructor never
 * throws, so launch extras can always be read with defaults. put turns org.json's checked
 * JSONException into an unchecked IllegalArgumentException, so callers need no try block.
 */
package app.common;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import app.window.ImeInsetsController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one value: a JSON object read by key, or a keyboard controller for a view.
 */
public class JsonBundle {
    public final Object value;

    /**
     * Starts empty, so every getOrDefault returns its default until put adds keys.
     */
    public JsonBundle() {
        value = new JSONObject();
    }

    // Text that is null or not a JSON object gives an empty object, so the defaults apply.
    public JsonBundle(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json == null ? "" : json);
        } catch (JSONException e) {
            object = new JSONObject();
        }
        value = object;
    }

    // API 30 and up shows the keyboard through the view's WindowInsetsController.
    public JsonBundle(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ImeInsetsController controller = new ImeInsetsController(0, view);
            controller.view = view;
            value = controller;
        } else value = new JsonBundle(0, view);
    }

    public JsonBundle(WindowInsetsController insetsController) {
        ImeInsetsController controller = new ImeInsetsController(0, null);
        controller.insetsController = insetsController;
        value = controller;
    }

    /**
     * type is not stored. This wraps any value as it is, such as the Consumer that AxcoreModule
     * gives a module scan to hand its list to.
     */
    public JsonBundle(int type, Object value) {
        this.value = value;
    }

    public Object getOrDefault(Object def, String key) {
        // Throws ClassCastException when this bundle holds a view or controller rather than JSON.
        JSONObject object = (JSONObject) value;
        // has decides, so a key stored as JSONObject.NULL returns that sentinel and not def; for
        // {"a":1}, key b gives def.
        return object.has(key) ? object.opt(key) : def;
    }

    /**
     * Takes the value first and the key second, the reverse of JSONObject.put; a key that is
     * already present is overwritten.
     */
    public void put(Object value, String key) {
        try {
            ((JSONObject) this.value).put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // With a view held, focuses it and asks for the soft keyboard; with none, does nothing.
    public void showIme() {
        if (value instanceof View view) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 asks for the keyboard with neither the implicit nor the forced show flag.
            imm.showSoftInput(view, 0);
        }
    }
}

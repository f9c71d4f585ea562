package com.dzebb.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the outside handler library's UrlEncoder (no registry serves it). encode(url) makes
 * a link parseable as a URI; encode(value, context, mode) gives the value the user set for that
 * field in the handler menu, else the value passed in; openHandlerMenu shows that menu.
 */
public final class UrlEncoder {

    /** The fields a value can be set for, indexed by the mode passed to encode. */
    private static final String[] FIELDS = {"Device id", "Channel id", "Platform info", "User agent",
            "Channel info", "Info", "Runtime info", "Value"};
    private static final String HEX = "0123456789ABCDEF";

    /** The context of the last encode call, on which the menu opens. */
    private static Context menuContext;

    private UrlEncoder() {
    }

    /**
     * Percent-encodes (as UTF-8) what a URI may not hold: controls, spaces, non-ASCII, the
     * characters "<>\^`{|}, a '%' that starts no escape and any '#' after the first.
     */
    public static String encode(String url) {
        byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder(bytes.length);
        boolean fragment = false;
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            boolean keep = c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0;
            if (c == '%') {
                keep = i + 2 < bytes.length && HEX.indexOf(Character.toUpperCase(bytes[i + 1])) >= 0
                        && HEX.indexOf(Character.toUpperCase(bytes[i + 2])) >= 0;
            } else if (c == '#') {
                keep = !fragment;
                fragment = true;
            }
            if (keep) {
                out.append((char) c);
            } else {
                out.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
            }
        }
        return out.toString();
    }

    /** The value set in the menu for field mode, or value when none is set. */
    public static String encode(String value, Context context, int mode) {
        menuContext = context;
        return prefs(context).getString(FIELDS[mode], value);
    }

    /** Lists the fields; picking one lets the user set its value (empty clears it). */
    public static void openHandlerMenu() {
        final Context context = menuContext;
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context).setTitle("Handler Menu")
                .setItems(FIELDS, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int mode) {
                        editField(context, FIELDS[mode]);
                    }
                }).show();
    }

    private static void editField(Context context, final String field) {
        final SharedPreferences prefs = prefs(context);
        final EditText input = new EditText(context);
        input.setText(prefs.getString(field, ""));
        new AlertDialog.Builder(context).setTitle(field).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString();
                        if (text.length() == 0) {
                            prefs.edit().remove(field).apply();
                        } else {
                            prefs.edit().putString(field, text).apply();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("url_encoder", Context.MODE_PRIVATE);
    }
}

/*
 * Stand-in for the MobPush SDK, which can't be had here. It reads the payload of a
 * notification-click intent that a test builds: the extra "msg" holds the main channel's message
 * as a JSON object ({"channel", "action", "url"}); a vendor channel's click carries "channel",
 * "mobpush_link_k" and "mobpush_link_v" as string extras.
 */
package com.mob.pushsdk;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobPushUtils {

    /** The main channel's messages in the intent, or null when it holds none. */
    public static JSONArray parseMainPluginPushIntent(Intent intent) {
        String msg = intent != null ? intent.getStringExtra("msg") : null;
        if (msg == null) {
            return null;
        }
        try {
            return new JSONArray().put(new JSONObject(msg));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The vendor channel's values in the intent, or null when it holds none. */
    public static JSONArray parseSchemePluginPushIntent(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || !extras.containsKey("mobpush_link_k")) {
            return null;
        }
        JSONObject values = new JSONObject();
        try {
            for (String key : new String[]{"channel", "mobpush_link_k", "mobpush_link_v"}) {
                values.put(key, extras.getString(key, ""));
            }
        } catch (JSONException e) {
            return null;
        }
        return new JSONArray().put(values);
    }
}

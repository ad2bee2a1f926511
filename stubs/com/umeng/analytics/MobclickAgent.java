/*
 * Stand-in for the Umeng analytics SDK, which can't be had here. It keeps each event in memory
 * instead of sending it, so that the app's statistics calls run and can be read back.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /** Each event as its id, followed by ": " and its attributes when it has any. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        events.add(eventId + ": " + map);
    }

    /** Each page start and end, as "start: " or "end: " followed by the page. */
    public static final List<String> pages = Collections.synchronizedList(new ArrayList<>());
    /** How many times a session resumed. */
    public static int resumes;

    public static void onPageStart(String page) {
        pages.add("start: " + page);
    }

    public static void onPageEnd(String page) {
        pages.add("end: " + page);
    }

    public static void onResume(Context context) {
        resumes++;
    }
}

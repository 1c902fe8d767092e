/*
 * Keeps a process-wide map from class name to open activity, filled by putActivity and emptied by
 * removeActivity. The exit methods finish every tracked activity and the calling one. Unless
 * isBackground is set, they then post a process kill to the main looper after a delay.
 */
package com.bm.meiya.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The open activities by class name, so the app can close them all.
 */
public class ActivityTaskManager {
    private static ActivityTaskManager instance;
    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    public static ActivityTaskManager getInstance() {
        if (instance == null) {
            instance = new ActivityTaskManager();
        }
        return instance;
    }

    public void putActivity(String name, Activity activity) {
        // Putting a name that is already present replaces the earlier activity, which exit then no
        // longer finishes.
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    /** Finishes every activity; unless isBackground, the process is ended too. */
    public void AppExit(Activity activity, boolean isBackground) {
        exit(activity, isBackground, 0);
    }

    public void AppExitShowToast(Activity activity, boolean isBackground, String msg) {
        Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        // the process is ended only after the toast has been read
        exit(activity, isBackground, 3500);
    }

    private void exit(Activity activity, boolean isBackground, long killDelay) {
        // Iterates a copy, so map changes made while activities finish cannot break the loop.
        for (Activity a : new ArrayList<Activity>(activities.values())) {
            a.finish();
        }
        activities.clear();
        activity.finish();
        if (!isBackground) {
            // Because the kill is posted, even a zero delay kills the process in a later
            // main-thread message, never inside this call.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, killDelay);
        }
    }
}

/*
 * Base activity that feeds Android lifecycle callbacks into shared app state and an event bus. On
 * create and on every new intent it passes the intent to AppEnvironment.checkLaunchIntent, with
 * context and environment set up first on create. Resume and pause flip the environment's active
 * flag and broadcast it as ACTIVITY_STATE_CHANGED. Activity results and permission results are
 * repackaged as events on ListenerBus, and teardown goes through cleanup so subclasses get
 * onCleanup once.
 */
package com.galreria.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.resources.ActivityTask;
import app.resources.AppEnvironment;
import app.resources.ContextHolder;
import app.resources.Event;
import app.resources.LaunchRequest;
import app.resources.ListInfo;
import app.resources.ListenerBus;
import app.resources.codes.EventCode;
import app.stats.EventTracker;

public class ActivityEx extends Activity {
    /**
     * Set by cleanup, so onCleanup runs at most once, whether reached from onDestroy or ActivityTask.
     */
    public boolean cleaned = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContextHolder.setAppContext(this);

        AppEnvironment.init(this);

        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();

        // Posted to the main thread's looper, so the task runs there one second after finish
        // returns.
        new Handler(getMainLooper()).postDelayed(new ActivityTask(this), 1000);
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before AppEnvironment.release, so onCleanup still runs while the
        // environment is not yet released.
        cleanup();

        AppEnvironment.release();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        EventTracker.onResume(this);

        // Mark the environment as active
        if (AppEnvironment.getInstance() != null)
            AppEnvironment.getInstance().setActive(true);

        // Runs on each resume and pause, so listeners receive the active flag just set: true, then
        // false, over each foreground cycle.
        postStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTracker.onPause(this);

        // Mark the environment as inactive
        if (AppEnvironment.getInstance() != null)
            AppEnvironment.getInstance().setActive(false);

        postStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code, result code and the result intent are copied into a LaunchRequest; the
        // intent may be null when no data came back.
        LaunchRequest result = new LaunchRequest();
        result.requestCode = requestCode;
        result.resultCode = resultCode;
        result.intent = data;
        Event event = Event.create(EventCode.ACTIVITY_RESULT);
        event.payload = result;

        ListenerBus.getInstance().postEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ListInfo permissionResult = new ListInfo();
        // ListInfo fields are reused: count carries the request code, names the permission strings
        // and ids the grant results, matched by index.
        permissionResult.count = requestCode;
        permissionResult.names = permissions;
        permissionResult.ids = grantResults;
        Event event = Event.create(EventCode.PERMISSION_RESULT);
        event.payload = permissionResult;

        ListenerBus.getInstance().postEvent(event);
    }

    public final void handleIntent(Intent intent) {
        AppEnvironment.checkLaunchIntent(intent);
    }

    // Broadcast the current active state of the environment
    public final void postStatus() {
        if (AppEnvironment.getInstance() != null) {
            // No event is posted while getInstance returns null.
            Event event = new Event(EventCode.ACTIVITY_STATE_CHANGED, AppEnvironment.getInstance().isActive());
            ListenerBus.getInstance().postEvent(event);
        }
    }

    // Runs onCleanup only once
    public final void cleanup() {
        if (cleaned)
            return;

        // The flag is set before onCleanup, so a call back into cleanup from inside onCleanup
        // returns at once, and a throwing onCleanup is not run again.
        cleaned = true;
        onCleanup();
    }

    /**
     * Empty hook for subclasses to release their own resources.
     */
    public void onCleanup() {
    }
}

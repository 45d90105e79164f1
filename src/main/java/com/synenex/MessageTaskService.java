/*
 * Runs the JavaScript headless task registered as "message" whenever this service is started,
 * passing the start intent's extras to it as a JS map; an intent with no extras gets no task
 * config, so no task is run.
 */
package com.synenex;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import javax.annotation.Nullable;

public class MessageTaskService extends HeadlessJsTaskService {
    @Override
    protected @Nullable HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        Bundle extras = intent.getExtras();
        // Timeout is in milliseconds, so the task gets five seconds.
        return extras != null
                ? new HeadlessJsTaskConfig(
                "message",
                Arguments.fromBundle(extras),
                5000L, // timeout for the task
                true // defines whether or not the task is allowed in foreground
        )
                : null;
    }
}

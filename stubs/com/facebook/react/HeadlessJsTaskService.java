// Stand-in for React Native's HeadlessJsTaskService: a started task is kept for the host to read.
package com.facebook.react;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class HeadlessJsTaskService extends Service {
    public final List<HeadlessJsTaskConfig> startedTasks = new ArrayList<>();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeadlessJsTaskConfig taskConfig = getTaskConfig(intent);
        if (taskConfig != null) {
            startTask(taskConfig);
        }
        return START_NOT_STICKY;
    }

    protected abstract HeadlessJsTaskConfig getTaskConfig(Intent intent);

    /**
     * Only records the config; React Native's version starts the JS task.
     */
    protected void startTask(HeadlessJsTaskConfig taskConfig) {
        startedTasks.add(taskConfig);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

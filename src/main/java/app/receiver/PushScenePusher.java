package app.receiver;

import android.util.Log;

import app.task.TaskRunnable;

/** Marks one scene push query, made for the task that asks. */
public final class PushScenePusher {
    public final TaskRunnable task;

    public PushScenePusher(TaskRunnable task) {
        this.task = task;
        Log.d("ScenePush", "query push message info");
    }
}

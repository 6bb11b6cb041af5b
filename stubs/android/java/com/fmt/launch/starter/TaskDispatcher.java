// Stand-in for the launch starter's TaskDispatcher (com.fmt.launch.starter), written from
// App.onCreate: init with the context, then createInstance().addTask(...).start() runs each task.
package com.fmt.launch.starter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fmt.launch.starter.task.MainTask;

import java.util.ArrayList;
import java.util.List;

public class TaskDispatcher {
    private static Context sContext;

    private final List<MainTask> mTasks = new ArrayList<>();

    private TaskDispatcher() {
    }

    /** Keeps the context that every task gets as mContext. */
    public static void init(Context context) {
        sContext = context;
    }

    public static TaskDispatcher createInstance() {
        return new TaskDispatcher();
    }

    public TaskDispatcher addTask(MainTask task) {
        mTasks.add(task);
        return this;
    }

    /** Runs the tasks on the main thread in the order added; at once when called there. */
    public void start() {
        for (final MainTask task : mTasks) {
            task.setContext(sContext);
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run();
            } else {
                new Handler(Looper.getMainLooper()).post(task::run);
            }
        }
    }
}

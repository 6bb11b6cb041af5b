// Stand-in for the launch starter's MainTask (com.fmt.launch.starter.task), written from the
// app's tasks: a start-up task that TaskDispatcher runs on the main thread with its context.
package com.fmt.launch.starter.task;

import android.content.Context;

public abstract class MainTask {
    /** The context handed to TaskDispatcher.init, set before run(). */
    protected Context mContext;

    public abstract void run();

    public void setContext(Context context) {
        mContext = context;
    }
}

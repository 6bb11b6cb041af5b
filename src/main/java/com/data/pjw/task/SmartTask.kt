/*
 * Startup task that installs static creators, so any SmartRefreshLayout made later without its own
 * header or footer gets the classic ones. It has to run before the first list inflates.
 */
package com.data.pjw.task

import com.fmt.launch.starter.task.MainTask
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Sets SmartRefreshLayout's default refresh header and load-more footer for every list screen.
 */
class SmartTask : MainTask() {
    override fun run() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}

/*
 * On pull-to-refresh, empties the shared AppState.systemMessages list and reloads it on the thread
 * pool with QuerySystemMsgRunnable, which reports through the activity's loadCallback.
 */
package com.zendevo.cloudipc.view.subview;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.task.QuerySystemMsgRunnable;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class SystemMessageRefreshListener implements PullToRefreshBase.OnRefreshListener{
    SystemMessageRefreshListener(SystemMessageActivity act) {
        activity = act;
    }

    final SystemMessageActivity activity;

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        AppState.systemMessages.clear();
        AppState.threadPool.execute(new QuerySystemMsgRunnable(activity, activity.loadCallback));
    }
}

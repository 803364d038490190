/*
 * Waits up to 10 seconds for AppSettingFragment.isIdle to become true, then posts 1344 to the
 * adapter's handler if the flag is still false.
 */
package com.zendevo.cloudipc.extend;

import com.zendevo.cloudipc.view.subview.about.AppSettingFragment;

class ClosePushTimeoutTask implements Runnable {

    final CameraPushAdapter adapter;

    ClosePushTimeoutTask(CameraPushAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The loop has no sleep, so the thread spins, rechecking the clock and the flag on every
        // pass until one condition ends it.
        long startTime = System.currentTimeMillis();
        // 等待云服务返回，最多10秒
        for (long currentTime = System.currentTimeMillis(); !AppSettingFragment.isIdle
                && currentTime - startTime < 10000L; currentTime = System.currentTimeMillis()) {
        }

        if (!AppSettingFragment.isIdle && adapter.handler != null) {
            adapter.handler.sendEmptyMessage(1344);
        }
    }
}

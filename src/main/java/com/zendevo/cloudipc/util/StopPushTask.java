/*
 * Wraps PushService.Stop in a Runnable, so it can be handed to a thread or queue.
 */
package com.zendevo.cloudipc.util;

import com.zendevo.apppush.PushService;

/**
 * Stops the push client.
 */
class StopPushTask implements Runnable {

    @Override
    public void run() {
        PushService.Stop();
    }
}

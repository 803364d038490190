/*
 * Runs CloudApi.getPushClose for one device number on its own thread, then passes the reply,
 * tagged closePushMsg, with that number as mac, to handleResponse.
 */
package com.zendevo.cloudipc.extend;

import com.zendevo.cloudipc.api.CloudApi;

class ClosePushTask implements Runnable {

    final CameraPushAdapter adapter;

    private final String deviceNo;

    ClosePushTask(CameraPushAdapter adapter, String deviceNo) {
        super();
        this.adapter = adapter;
        this.deviceNo = deviceNo;
    }

    @Override
    public void run() {
        String s = CloudApi.getPushClose(adapter.context, deviceNo);
        adapter.handleResponse(s, "closePushMsg", deviceNo);
    }
}

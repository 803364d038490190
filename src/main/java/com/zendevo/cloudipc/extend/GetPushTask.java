/*
 * Runs CloudApi.getPushOpen for one device number on its own thread, then hands the reply, tagged
 * getPushMsg, with that number as mac, to handleResponse.
 */
package com.zendevo.cloudipc.extend;

import com.zendevo.cloudipc.api.CloudApi;

class GetPushTask implements Runnable {

    final CameraPushAdapter adapter;

    private final String deviceNo;

    GetPushTask(CameraPushAdapter adapter, String deviceNo) {
        super();
        this.adapter = adapter;
        this.deviceNo = deviceNo;
    }

    @Override
    public void run() {
        String s = CloudApi.getPushOpen(adapter.context, deviceNo);
        adapter.handleResponse(s, "getPushMsg", deviceNo);
    }
}

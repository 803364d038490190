/*
 * Runs one LAN device discovery through the native SDK, packs the node array and found count into
 * a DiscoveryResult, and posts it with the return code through IPCamera_Wlan_Search.postMessage.
 */
package com.zendevo.cloudipc.view.subview.add;

import com.daltavia.sdk.FosDiscovery_Node;
import com.daltavia.sdk.FosSdkJNI;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.DiscoveryResult;

class DiscoveryTask2 implements Runnable {
    final IPCamera_Wlan_Search search;

    DiscoveryTask2(IPCamera_Wlan_Search search) {
        this.search = search;
    }

    @Override
    public void run() {
        // Fixed capacity of 50; the native call is given this length as its limit.
        FosDiscovery_Node[] nodes = new FosDiscovery_Node[50];
        // a fresh Integer instance, the native call writes the found count into it
        Integer count = new Integer(-1);
        int ret = FosSdkJNI.Discovery2(nodes, nodes.length, count, 500);
        LogUtil.info("IPCamera_Wlan_Search", "FosSdkJNI.Discovery2=" + ret + "，搜索到的ipc数为：" + count);
        DiscoveryResult result = new DiscoveryResult();
        result.nodes = nodes;
        result.nodeCount = count;
        IPCamera_Wlan_Search.postMessage(ret, 10008, result);
    }
}

/*
 * Turns discovery callbacks into the search screen's camera list: on success it copies each node
 * of type 0 into a Camera, stores the list and array on IPCamera_Wlan_Search and shows them; on
 * failure it only closes the loading view and logs.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.os.Message;

import com.zendevo.cloudipc.callback.MessageCallback;
import com.zendevo.cloudipc.helper.LogUtil;
import com.zendevo.cloudipc.model.Camera;
import com.zendevo.cloudipc.model.DiscoveryResult;
import com.zendevo.cloudipc.model.StreamCodec;

import java.util.ArrayList;

class WlanSearchHandler extends MessageCallback {
    final IPCamera_Wlan_Search search;

    WlanSearchHandler(IPCamera_Wlan_Search search) {
        this.search = search;
    }

    @Override
    public void onDiscoverySucc(Message message) {
        this.search.dismissLoading(0);
        DiscoveryResult result = (DiscoveryResult)message.obj;
        // Requires a count no larger than the array so the loop stays in bounds; otherwise the
        // previous camera list is kept and nothing is shown.
        if (result != null && result.nodes != null && result.nodeCount <= result.nodes.length) {
            this.search.cameraList = new ArrayList(result.nodeCount);

            for(int i = 0; i < result.nodeCount; ++i) {
                // Null slots and nodes of other types are skipped, so with nodeCount 3 and one
                // node of type 1 the array holds 2 cameras.
                if (result.nodes[i] != null && result.nodes[i].type == 0) {
                    Camera camera = new Camera();
                    camera.setMac(result.nodes[i].mac);
                    camera.setServerHost(result.nodes[i].ip);
                    camera.setRtspPort(result.nodes[i].mediaPort);
                    camera.setHttpPort(result.nodes[i].port);
                    camera.setCameraName(result.nodes[i].name);
                    camera.setCodecLabel(StreamCodec.labelOf(result.nodes[i].type));
                    camera.setUniqueName(result.nodes[i].uid);
                    this.search.cameraList.add(camera);
                }
            }

            this.search.cameraArray = new Camera[this.search.cameraList.size()];
            this.search.cameraList.toArray(this.search.cameraArray);
            this.search.showCameras(this.search.cameraArray);
        }
    }

    @Override
    public void onDiscoveryFail(Message message) {
        this.search.dismissLoading(0);
        LogUtil.error("IPCamera_Wlan_Search", "onDiscoveryFail");
    }
}

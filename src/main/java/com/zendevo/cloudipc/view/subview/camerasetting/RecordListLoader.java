/*
 * Loads one day's recordings from the camera on a background thread with the getRecordList2
 * command, paging through the results by startNo. The first page replaces setting.videoList and
 * sends 1000000. Each later page appends to that list and sends 10000001, and 10000002 is sent
 * last whether or not anything was found.
 */
package com.zendevo.cloudipc.view.subview.camerasetting;

import android.os.SystemClock;

import com.zendevo.cloudipc.AppState;
import com.zendevo.cloudipc.util.CgiUtils;
import lib.json.CgiResult;
import lib.json.JsonException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 录像列表加载类
 */
class RecordListLoader implements Runnable {
    RecordListLoader(SDPlayBackSetting setting) {
        this.setting = setting;
    }

    final SDPlayBackSetting setting;

    @Override
    public void run() {
        // 获取时间条件内全部录像
        HashMap<String, String> param1 = new HashMap<String, String>();
        param1.put("recordPath", "0");// 录像存储路径
        // The window runs from selectedDate plus the raw UTC offset in seconds, which ignores
        // daylight saving, to 86399 seconds later. For example, selectedDate 1000000 with a +28800
        // offset gives 1028800 to 1115199.
        param1.put("startTime", (setting.selectedDate + TimeZone.getDefault()
                .getRawOffset() / 1000)
                + "");
        param1.put("endTime", (setting.selectedDate + 86400 - 1
                + TimeZone.getDefault().getRawOffset() / 1000)
                + "");
        // The spinner's index is sent as the record type.
        param1.put("recordType", setting.videoTypeSpinner.getSelectedItemPosition() + "");
        param1.put("startNo", "0");
        CgiResult parseResultXml1 = CgiUtils.sendCgi(AppState.currentCameraInfo.getLoginHandle(), "getRecordList2", param1);
        // A null result or a missing totalCnt skips straight to the end message and leaves
        // videoList unchanged.
        if (null != parseResultXml1 && !parseResultXml1.isNull("totalCnt")) {
            try {
                int totalCnt = parseResultXml1.getInt("totalCnt");
                int curCnt = parseResultXml1.getInt("curCnt");
                int nextStart = 0;
                nextStart = nextStart + curCnt;
                ArrayList<String> dateList = new ArrayList<String>();
                for (int k = 0; k < curCnt; k++) {
                    dateList.add(parseResultXml1.getString("record" + k));
                    // The loader sleeps one second per record, so a first page of 10 delays
                    // message 1000000 by about ten seconds.
                    SystemClock.sleep(1000);
                }
                setting.videoList = dateList;
                setting.uiHandler.sendEmptyMessage(1000000);
                // The do-while always sends at least one more request. With totalCnt 25 in pages
                // of 10, it asks for startNo 10 and 20, reaches 25 and stops. With totalCnt 5 and
                // curCnt 5, it still asks once for startNo 5.
                do {
                    param1.put("startNo", nextStart + "");
                    CgiResult afterParseResultXml = CgiUtils.sendCgi(AppState.currentCameraInfo.getLoginHandle(),
                            "getRecordList2", param1);
                    if (afterParseResultXml != null) {
                        int count = afterParseResultXml.getInt("curCnt");
                        if (count <= 0) {
                            break;
                        }
                        nextStart = nextStart + count;
                        for (int n = 0; n < count; n++) {
                            setting.videoList.add(afterParseResultXml.getString("record" + n));
                        }
                        setting.uiHandler.sendEmptyMessage(10000001);
                    } else {
                        break;
                    }
                } while (nextStart < totalCnt);
            } catch (JsonException e) {
                e.printStackTrace();
            }
        }
        setting.uiHandler.sendEmptyMessage(10000002);
    }
}

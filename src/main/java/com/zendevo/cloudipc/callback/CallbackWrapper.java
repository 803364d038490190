/*
 * Delivers camera events to one SdkDataListener: handleMessage runs on the thread of the Looper
 * the handler was built on, casts obj to the event data and switches on what to pick one of 32
 * listener methods, one per event id from 1 to 32.
 */
package com.zendevo.cloudipc.callback;

import android.os.Handler;
import android.os.Message;

import com.daltavia.sdk.FosEvet_Data;

/**
 * The SdkDataListener counterpart of SafeHandler. EventMessageService posts each camera event
 * with what = the event id (see EventIds) and obj = the FosEvet_Data, and this handler hands it
 * to the listener method for that id. Other ids are dropped.
 */
public class CallbackWrapper extends Handler {

	private SdkDataListener listener;

	/**
	 * The listener is kept for the handler's life and used for every message; the Handler()
	 * constructor binds to the calling thread's Looper, so build it on the thread that should run
	 * the callbacks.
	 */
	public CallbackWrapper(SdkDataListener listener) {
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		// The cast runs before the switch, so any message whose obj is not FosEvet_Data throws
		// ClassCastException even for an unknown id; a null obj passes through to the listener.
		FosEvet_Data data = (FosEvet_Data) msg.obj;
		switch (msg.what) {
		case EventIds.EVENT_1:
			listener.onDataOne(data);
			break;
		case EventIds.VOLUME:
			listener.onDataTwo(data);
			break;
		case EventIds.EVENT_3:
			listener.onDataThree(data);
			break;
		case EventIds.INFRA_LED:
			listener.onDataFour(data);
			break;
		case EventIds.EVENT_5:
			listener.onDataFive(data);
			break;
		case EventIds.CRUISE_MAP_LIST:
			listener.onDataSix(data);
			break;
		case EventIds.PRESET_POINT_LIST:
			listener.onDataSeven(data);
			break;
		case EventIds.MIRROR_FLIP:
			listener.onDataEight(data);
			break;
		case EventIds.VIDEO_STREAM_PARAM:
			listener.onDataNine(data);
			break;
		case EventIds.EVENT_10:
			listener.onDataTen(data);
			break;
		case EventIds.EVENT_11:
			listener.onDataEleven(data);
			break;
		case EventIds.EVENT_12:
			listener.onDataTwelve(data);
			break;
		case EventIds.STREAM_TYPE:
			listener.onDataThirteen(data);
			break;
		case EventIds.EVENT_14:
			listener.onDataFourteen(data);
			break;
		case EventIds.EVENT_15:
			listener.onDataFifteen(data);
			break;
		case EventIds.EVENT_16:
			listener.onDataSixteen(data);
			break;
		case EventIds.EVENT_17:
			listener.onDataSeventeen(data);
			break;
		case EventIds.EVENT_18:
			listener.onDataEighteen(data);
			break;
		case EventIds.SD_FULL:
			listener.onDataNineteen(data);
			break;
		case EventIds.RECORD_STOPPED:
			listener.onDataTwenty(data);
			break;
		case EventIds.EVENT_21:
			listener.onDataTwentyOne(data);
			break;
		case EventIds.EVENT_22:
			listener.onDataTwentyTwo(data);
			break;
		case EventIds.MUSIC_STATE:
			listener.onDataTwentyThree(data);
			break;
		case EventIds.EVENT_24:
			listener.onDataTwentyFour(data);
			break;
		case EventIds.EVENT_25:
			listener.onDataTwentyFive(data);
			break;
		case EventIds.EVENT_26:
			listener.onDataTwentySix(data);
			break;
		case EventIds.EVENT_27:
			listener.onDataTwentySeven(data);
			break;
		case EventIds.EVENT_28:
			listener.onDataTwentyEight(data);
			break;
		case EventIds.EVENT_29:
			listener.onDataTwentyNine(data);
			break;
		case EventIds.EVENT_30:
			listener.onDataThirty(data);
			break;
		case EventIds.AMBARELLA_FLAG:
			listener.onDataThirtyOne(data);
			break;
		// PLAYBACK_INFO shares id 32, so SD-card playback totals also arrive in onDataThirtyTwo
		// and the listener has to tell them apart by their fields.
		case EventIds.ONLINE_UPGRADE_STATE:
			listener.onDataThirtyTwo(data);
			break;
		default:
			break;
		}
	}
}

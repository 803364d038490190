package com.zendevo.cloudipc.callback;

/**
 * The camera event ids: FosEvet_Data.id as the SDK's GetEvent reports it, and msg.what as
 * EventMessageService posts it to CallbackWrapper. Event id n goes to SdkDataListener.onData<n>
 * (onDataOne ... onDataThirtyTwo). The SDK stand-in queues its events under these ids. Ids to
 * which no screen gives a meaning are named by number.
 */
public final class EventIds {
	public static final int EVENT_1 = 1;
	/** <volume>: the camera's audio volume. */
	public static final int VOLUME = 2;
	public static final int EVENT_3 = 3;
	/** <mode>, <state>: infrared LED mode (0 auto, 1 manual, 2 schedule) and state (0 on). */
	public static final int INFRA_LED = 4;
	public static final int EVENT_5 = 5;
	/** <mapList>: cruise map names, separated by '&', GB2312. */
	public static final int CRUISE_MAP_LIST = 6;
	/** <pointList>: preset point names, separated by '&', GB2312. */
	public static final int PRESET_POINT_LIST = 7;
	/** <isMirror>, <isFlip>. */
	public static final int MIRROR_FLIP = 8;
	/**
	 * <mainStreamType>, <resolution>, <bitRate>, <frameRate>: lists separated by '&', one entry per
	 * stream type.
	 */
	public static final int VIDEO_STREAM_PARAM = 9;
	public static final int EVENT_10 = 10;
	public static final int EVENT_11 = 11;
	public static final int EVENT_12 = 12;
	/** <streamType>: the stream type now in use. */
	public static final int STREAM_TYPE = 13;
	public static final int EVENT_14 = 14;
	public static final int EVENT_15 = 15;
	public static final int EVENT_16 = 16;
	public static final int EVENT_17 = 17;
	/** Live view closes its video and starts a recording. */
	public static final int EVENT_18 = 18;
	/** Live view shows the not-enough-SD-space message and closes its video. */
	public static final int SD_FULL = 19;
	/** Live view marks its recording stopped and starts a new one. */
	public static final int RECORD_STOPPED = 20;
	/** Live view closes its video on 21 and 22. */
	public static final int EVENT_21 = 21;
	public static final int EVENT_22 = 22;
	/** <state>: 1 while music plays. */
	public static final int MUSIC_STATE = 23;
	public static final int EVENT_24 = 24;
	public static final int EVENT_25 = 25;
	public static final int EVENT_26 = 26;
	public static final int EVENT_27 = 27;
	public static final int EVENT_28 = 28;
	public static final int EVENT_29 = 29;
	public static final int EVENT_30 = 30;
	/** <ambarellaFlag>: bits 0 to 2. */
	public static final int AMBARELLA_FLAG = 31;
	/** <state>, <progress>, <error> of an online upgrade; the same id carries PLAYBACK_INFO. */
	public static final int ONLINE_UPGRADE_STATE = 32;
	/** <totalFrame>, <totalTime> of the SD-card recording opened for playback. */
	public static final int PLAYBACK_INFO = ONLINE_UPGRADE_STATE;

	private EventIds() {
	}
}

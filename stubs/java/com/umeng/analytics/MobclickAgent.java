// Stand-in for the analytics SDK's MobclickAgent: the app calls only onKillProcess, just before it
// kills its own process. This stand-in sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onKillProcess(Context context) {
	}
}

// Stand-in for TalkingData's com.tendcloud.tenddata.TCAgent (not served): events are only logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

	public static void onEvent(Context context, String eventId) {
		Log.i("TCAgent", "onEvent " + eventId);
	}
}

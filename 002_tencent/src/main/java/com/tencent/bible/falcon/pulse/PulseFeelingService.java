/*
 * Carries a reason type and description from launch through intent extras and starts a
 * PulseFeeling round on the service's worker thread. The diagnoses start their own threads, so
 * onHandleIntent returns right after starting them.
 */
package com.tencent.bible.falcon.pulse;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tencent.bible.falcon.util.log.FLog;

public class PulseFeelingService extends IntentService {

	public PulseFeelingService() {
		super("PulseFeelingService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// If the extras are missing, the reason type is 0 and the description is null.
		int reasonType = intent.getIntExtra("pulse_feeling_reason_type", 0);
		String desc = intent.getStringExtra("pulse_feeling_reason_desc");
		PulseFeeling pf = new PulseFeeling(reasonType, desc);
		pf.startFeeling();
	}

	public static void  launch(Context context, int reasonType, String desc){
	try {
			Intent i = new Intent(context, PulseFeelingService.class);
			i.putExtra("pulse_feeling_reason_type", reasonType);
			i.putExtra("pulse_feeling_reason_desc", desc);
			context.startService(i);
		} catch (Throwable e) {
			FLog.logVerboseWithError("PulseFeelingService", e.getMessage(), e);
		}
	}
}

/*
 * Drives one diagnosis round. startFeeling starts the HTTP, TCP and ping diagnoses, and each runs
 * on its own thread. Each completion callback sets its flag under this instance's lock and then
 * calls reportIfComplete. That method sends the user log only when all three flags are set.
 * requestFeeling is the entry point: it launches PulseFeelingService unless the client is in lite
 * mode or reporting of user logs is not allowed.
 */
package com.tencent.bible.falcon.pulse;

import android.content.Context;

import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.report.FalconReporter;
import com.tencent.bible.falcon.service.FalconGlobal;
import com.tencent.bible.falcon.util.log.FLog;

public class PulseFeeling {

	/**
	 * These three flags are written and read only while holding this instance's lock.
	 */
	private boolean httpDone;
	private boolean tcpDone;
	private boolean pingDone;
	private int reasonType;
	private String reasonDesc;
	
	public PulseFeeling(int reasonType, String desc){
		this.reasonType = reasonType;
		this.reasonDesc = desc;
		FLog.logWarn("PulseFeeling", "Pulse feeling [reasonType:" + reasonType + "]");
	}

	public void startFeeling(){
		try {
			FLog.logWarn("PulseFeeling", "start http plulse feeling.");
			// Each startDiagnosis returns right after starting its thread, so the three diagnoses
			// overlap.
			new HttpDiagnosis().startDiagnosis(httpCallback);
			FLog.logWarn("PulseFeeling", "start tcp plulse feeling.");
			new TcpDiagnosis().startDiagnosis(tcpCallback); 
	        FLog.logWarn("PulseFeeling", "start ping diagnosis.");
			new PingDiagnosis().startDiagnosis(pingCallback); 
		} catch (Throwable e) {
			// This only catches failures while starting the diagnoses. Errors inside their threads
			// are handled there.
			FLog.logVerboseWithError("PulseFeeling", e.getMessage(), e);
		}

	}

	/**
	 * Field initializers run before the constructor body, so all three callbacks exist before
	 * startFeeling can be called.
	 */
	private HttpDiagnosis.HttpDiagnosisCallback httpCallback = new HttpDiagnosis.HttpDiagnosisCallback() {

		@Override
		public void onComplete() {
			synchronized (PulseFeeling.this) {
				httpDone = true;
			}
			reportIfComplete();
		}
	};

	private TcpDiagnosis.TcpDiagnosisCallback tcpCallback = new TcpDiagnosis.TcpDiagnosisCallback() {

		@Override
		public void onComplete() {
			synchronized (PulseFeeling.this) {
				tcpDone = true;
			}
			reportIfComplete();
		}
	};

	private PingDiagnosis.PingDiagnosisCallback pingCallback = new PingDiagnosis.PingDiagnosisCallback() {

		@Override
		public void onComplete() {
			synchronized (PulseFeeling.this) {
				pingDone = true;
			}
			reportIfComplete();
		}
	};

	private synchronized void reportIfComplete() {
		// Until the last of the three callbacks has set its flag, this check fails and nothing is
		// reported.
		if (httpDone && tcpDone && pingDone) {
			FalconReporter.reportUserLogAsync(reasonDesc, reasonType, true);
		}
	}

	public static void requestFeeling(Context context, int reasonType, String desc) {
		// With no client, lite mode counts as off and the request can go ahead.
		boolean isLiteMode = false;
		Client client = FalconGlobal.getClient();
		if (client != null) {
			isLiteMode = client.isLiteMode();
		}

		if (!isLiteMode) {
			if (FalconReporter.canReportUserLog()) {
				FLog.logWarn("PulseFeeling", "start pulse feeling service.");
				PulseFeelingService.launch(context, reasonType, desc);
			} else {
				FLog.logVerbose("PulseFeeling", "ignore pulse feeling request.");
			}
		}
	}

}

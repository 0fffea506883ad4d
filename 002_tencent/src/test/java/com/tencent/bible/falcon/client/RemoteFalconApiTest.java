package com.tencent.bible.falcon.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tencent.bible.falcon.Global;
import com.tencent.bible.falcon.ipc.Client;
import com.tencent.bible.falcon.ipc.RemoteCallback;
import com.tencent.bible.falcon.ipc.RemoteData;
import com.tencent.bible.falcon.service.FalconBinder;
import com.tencent.bible.falcon.service.FalconService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteFalconApiTest {

    /**
     * A non-lite client binds FalconService; a transfer made before the binder connects waits,
     * then reaches FalconBinder, whose logic fails it at once (no network), and the answer comes
     * back on the notifier thread.
     */
    @Test
    public void transferReachesFalconBinderThroughTheServiceBinding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Global.setContext(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FalconService.class),
                FalconBinder.getInstance(app));

        FalconClient falcon = new FalconClient(app, new Client());
        falcon.start();
        RemoteData.TransferArgs args = new RemoteData.TransferArgs();
        args.setCommand(0x4100);
        args.setBusiData(new byte[] {1});
        final RemoteData.TransferResult[] result = new RemoteData.TransferResult[1];
        final String[] thread = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        falcon.transfer(args, new RemoteCallback.TransferCallback() {
            @Override
            public void onTransfer(RemoteData.TransferArgs a, RemoteData.TransferResult r) {
                result[0] = r;
                thread[0] = Thread.currentThread().getName();
                done.countDown();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(-10519, result[0].getFalconCode());
        assertEquals("Falcon.Event.Notifier", thread[0]);
    }
}

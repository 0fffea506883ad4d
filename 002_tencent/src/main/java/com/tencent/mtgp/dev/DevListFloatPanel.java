/*
 * Builds the developer tools panel. Its three rows open the environment switcher, open the debug
 * info panel, or export the app logs as a zip and offer it through the system share sheet. Views
 * are set up in the constructor. Log export runs as a background job that hands its result back to
 * the panel, which then shows the share sheet or a failure toast.
 */
package com.tencent.mtgp.dev;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.cache.CacheManager;
import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.gift.R;

import java.io.File;

public class DevListFloatPanel extends BaseFloatPanel {

    @BindView(R.id.setting_change_enviroment)
    View mChangeEnviromentView;

    @BindView(R.id.setting_open_debug_info)
    View mOpenDebugInfo;

    @BindView(R.id.setting_pull_log)
    View mPullLogView;

    public DevListFloatPanel(Context context) {
        super(context);
        setupViews(context);
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    /**
     * 初始化视图
     */
    private void setupViews(final Context context) {
        setContentLayout(R.layout.activity_debug_list);
        setTitleBarText("开发调试");
        // Binding must come after setContentLayout, because the views are looked up inside the
        // panel view that the layout fills.
        ButterKnife.bind(this, getView2());
        mChangeEnviromentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPanel(new FloatPanelIntent(context, EnviromentSetting.class));
            }
        });
        mOpenDebugInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPanel(new FloatPanelIntent(context, DebugInfoFloatPanel.class));
            }
        });
        mPullLogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullLog(context);
            }
        });
    }

    /**
     * Static, so the VM policy is replaced at most once per process.
     */
    static boolean strictModeEnabled = false;

    /**
     * On API 23 and above, installs a VM policy built only from detectAll(). Because setVmPolicy
     * replaces the whole policy, any earlier VM policy settings are dropped. It is called just
     * before a file Uri is put into the share intent.
     */
    static void replaceVmPolicy() {
        if (!strictModeEnabled && Build.VERSION.SDK_INT >= 23) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().build());
            strictModeEnabled = true;
        }
    }

    void pullLog(final Context context) {
        ThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                // Any file left under this name by an earlier export is deleted from the file
                // cache first.
                String targetDir = "AND_debug_pull_log.zip";
                CacheManager.getFileCache(context).delete(targetDir);
                final String logFile = PackageLogUtils.exportLogs(context, 0, 0, targetDir);
                // The share intent or toast is issued through the panel's postDelayed with zero
                // delay rather than directly from the job thread. A null or empty path from the
                // export counts as failure.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(logFile)) {
                            replaceVmPolicy();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            // Needed because the context passed in may not be an Activity, and
                            // starting an activity from a non-Activity context requires a new
                            // task.
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.putExtra("subject", "");
                            shareIntent.putExtra("body", "");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(logFile)));
                            shareIntent.setType("application/x-zip-compressed");
                            context.startActivity(shareIntent);
                        } else {
                            Toast.makeText(context, "提取log失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                },0);
                return null;
            }
        });
    }
}

/*
 * Lets a developer pick the test, pre-release or production server. Selecting a radio button sets
 * the server type on two network engines. When the app's engine confirms the change, a toast
 * announces the switch. Two seconds later, the login data and database are cleared on a background
 * job, the engine is stopped, and every process of this app is killed, the calling one last.
 */
package com.tencent.mtgp.dev;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.cache.db.BibleEntityManagerFactory;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.agent.NetworkAgent;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EnviromentSetting extends BaseFloatPanel {

    @BindView(R.id.enviroment_test)
    RadioButton mEnviromentTest;

    @BindView(R.id.enviroment_pre)
    RadioButton mEnviromentPre;

    @BindView(R.id.enviroment_work)
    RadioButton mEnviromentWork;

    public EnviromentSetting(Context context) {
        super(context);
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        setContentLayout(R.layout.activity_enviroment_setting);
        ButterKnife.bind(this, getView2());
        setTitleBarText("设置环境");
        // Types 1, 2 and 3 check the test, pre-release and production buttons; any other value
        // leaves all three unchecked.
        switch (NetworkEngine.getInstance().getServerType()) {
            case 1:
                mEnviromentTest.setChecked(true);
                break;
            case 2:
                mEnviromentPre.setChecked(true);
                break;
            case 3:
                mEnviromentWork.setChecked(true);
                break;
        }
        // Listeners are attached only after the initial check, so showing the current type does
        // not start a switch and exit.
        mEnviromentTest.setOnCheckedChangeListener(checkedChangeListener);
        mEnviromentPre.setOnCheckedChangeListener(checkedChangeListener);
        mEnviromentWork.setOnCheckedChangeListener(checkedChangeListener);
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onEnviromentChecked((RadioButton) buttonView, isChecked);
        }
    };

    /**
     * Radio buttons report both the newly checked button and the unchecked one, so only the
     * checked one acts. The aurora engine gets the type with the application context and no
     * callback. The exit flow waits only on the callback from the app's engine.
     */
    private void onEnviromentChecked(RadioButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        final Context context = button.getContext();
        if (button == mEnviromentTest) {
            com.tencent.aurora.network.NetworkEngine.getInstance(context).setServerType(context.getApplicationContext(), 1);
            NetworkEngine.getInstance().setServerType(context, 1,
                    new NetworkAgent.SetServerTypeCallbak() {
                        @Override
                        public void onServerTypeSet() {
                            showSwitchTipAndExit("测试环境", context);
                        }
                    });
        } else if (button == mEnviromentPre) {
            com.tencent.aurora.network.NetworkEngine.getInstance(context).setServerType(context.getApplicationContext(), 2);

            NetworkEngine.getInstance().setServerType(context, 2,
                    new NetworkAgent.SetServerTypeCallbak() {
                        @Override
                        public void onServerTypeSet() {
                            showSwitchTipAndExit("预发布环境", context);
                        }
                    }
            );
        } else if (button == mEnviromentWork) {
            com.tencent.aurora.network.NetworkEngine.getInstance(context).setServerType(context.getApplicationContext(), 3);

            NetworkEngine.getInstance().setServerType(context, 3,
                    new NetworkAgent.SetServerTypeCallbak() {
                        @Override
                        public void onServerTypeSet() {
                            showSwitchTipAndExit("正式环境", context);
                        }
                    });
        }
    }

    /**
     * Runs on the main thread whatever thread the callback came from. The two-second delay lets
     * the toast be read before the processes are killed.
     */
    private void showSwitchTipAndExit(final String envName, final Context context) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, String.format("您已经选择切换到%s，即将退出应用...", envName), Toast.LENGTH_SHORT).show();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clearAndRestart(context);
                    }
                }, 2 * 1000);
            }
        });
    }

    /**
     * Prunes the list returned by getRunningAppProcesses in place, keeping only entries with this
     * app's uid; returns null when the system gives no list.
     */
    private Collection<ActivityManager.RunningAppProcessInfo> filterOwnProcesses(Context context) {
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Collection<ActivityManager.RunningAppProcessInfo> processes = myManager.getRunningAppProcesses();
        if (processes != null) {
            int uid = android.os.Process.myUid();
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo process = iterator.next();
                if (process == null || process.uid != uid) {
                    iterator.remove();
                }
            }
        }
        return processes;
    }

    /**
     * Returns null rather than an empty set when no pids are given, and callers read null as
     * "exclude nothing".
     */
    private Set<Integer> toPidSet(int... pids) {
        Set<Integer> pidSet = null;
        if (pids != null && pids.length != 0) {
            pidSet = new HashSet<>(pids.length);
            for (int pid : pids) {
                pidSet.add(pid);
            }
        }
        return pidSet;
    }

    /**
     * 杀死本应用的所有进程（pidsNotKill 中的除外），自身最后被杀死
     */
    public void killOtherProcesses(Context context, int... pidsNotKill) {
        // The own pid is skipped in the loop and killed after it, so every other process is
        // reached first. For example, with own processes 100 (this one), 101 and 102, and
        // pidsNotKill {101}, it kills 102 and then 100.
        int myPid = android.os.Process.myPid();
        Collection<ActivityManager.RunningAppProcessInfo> processes = filterOwnProcesses(context);
        Set<Integer> pidSet = toPidSet(pidsNotKill);
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (pidSet == null || !pidSet.contains(process.pid)) {
                    if (myPid != process.pid) {
                        android.os.Process.killProcess(process.pid);
                    }
                }
            }
        }
        // Killing the own pid ends this process, so nothing after this line runs unless that pid
        // is excluded.
        if (pidSet == null || !pidSet.contains(myPid)) {
            android.os.Process.killProcess(myPid);
        }
    }

    /**
     * 清除登录信息和数据库，停止 NetworkEngine，然后退出应用
     */
    private void clearAndRestart(final Context context) {
        // Clearing login data and the database runs on the job thread. Stopping the engine and
        // killing processes then runs on the main thread, with no pid excluded.
        ThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {
            @Override
            public Object run(ThreadPool.JobContext jc) {
                LoginManager.clearUserInfo();
                BibleEntityManagerFactory.clearData(context, null, null);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        NetworkEngine.getInstance().stop(context);
                        killOtherProcesses(context);
                    }
                });
                return null;
            }
        });
    }
}

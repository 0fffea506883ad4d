package com.tencent.bible.startup;

import com.tencent.bible.fp.FloatPanelManager;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.network.agent.falcon.FalconClientInn;

/**
 * 管理游戏的各种状态
 */
public class GameStateManager {
    /**
     * Volatile is required by the double-checked lock so that no thread sees a partly built
     * instance.
     */
    private static volatile GameStateManager instance;

    /**
     * 单例模式
     */
    public static GameStateManager getInstance() {
        if (instance == null) {
            synchronized (GameStateManager.class) {
                if (instance == null) {
                    instance = new GameStateManager();
                }
            }
        }

        return instance;
    }

    private GameStateManager() {}

    /**
     * 回到前台
     */
    public void enterForeground() {
        // The client idle flag changes on the caller's thread, while the panel moves are handed to
        // ThreadPool and may finish after this method returns.
        FalconClientInn.getInstance().getClient().setIdle(false);

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FloatPanelManager.bringAllToFront();
            }
        });
    }

    /**
     * 进入后台
     */
    public void enterBackground() {
        FalconClientInn.getInstance().getClient().setIdle(true);

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FloatPanelManager.moveAllToBackground();
            }
        });
    }
}

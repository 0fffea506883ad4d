// Stand-in for the host game: an activity that loads the helper plug-in and drives it through its commander.
package game.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.aurora.plugin.main.MainPlugin;
import com.tencent.bible.saturn.plugin.PluginCommander;
import com.tencent.bible.saturn.plugin.PluginInfo;
import com.tencent.bible.saturn.plugin.PluginManager;
import com.tencent.msdk.WeGame;

public class GameActivity extends Activity {
    /** The game's signed-in player: {appId, openId, accessToken, platform}. */
    public static Object[] player = {"1101", "qq-open-1", "qq-token", WeGame.QQPLATID};
    private static MainPlugin plugin;
    private PluginCommander commander;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        if (plugin == null) {
            plugin = new MainPlugin();
            PluginManager.getInstance(this, "aurora").attach(plugin, new PluginInfo("mtgp", 1, "1.0"));
            plugin.onCreate();
        }
        commander = plugin.getPluginCommander();
        commander.write("aurora.setActivity", this);
        commander.write("aurora.onLogin", player);
        commander.write("aurora.start", new Object[]{16, 64, 48, getWindow().getDecorView().getSystemUiVisibility(), 0});
    }

    @Override
    protected void onResume() {
        super.onResume();
        commander.write("aurora.enterForeground", null);
    }

    @Override
    protected void onPause() {
        commander.write("aurora.enterBackground", null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        commander.write("aurora.stop", null);
        super.onDestroy();
    }

    /** The game's sign-out. */
    public void logout() {
        commander.write("aurora.onLogout", null);
    }

    /** The host's service unbinds from the game. */
    public void onServiceUnbind() {
        commander.write("aurora.onServiceUnbind", null);
    }
}

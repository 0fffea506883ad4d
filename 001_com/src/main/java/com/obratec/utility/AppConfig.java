package com.obratec.utility;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The app config: key=value lines read from assets/app_config.properties at app start.
 */
public final class AppConfig {

    public static final String FILE = "app_config.properties";

    private static final AppConfig instance = new AppConfig();

    private final Properties values = new Properties();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(FILE);
            values.clear();
            values.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Log.e("AppConfig", "cannot read " + FILE, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The value for the key, or "" when the config has none. */
    public String getConfigValue(String key) {
        return values.getProperty(key, "");
    }

    public String getProductCode() {
        return getConfigValue("product_code");
    }

    public String getProductKey() {
        return getConfigValue("product_key");
    }

    /** 0 when the channel type is missing or not a number. */
    public int getChannelType() {
        try {
            return Integer.parseInt(getConfigValue("channel_type").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

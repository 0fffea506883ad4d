/*
 * Holds the database settings that BibleEntityManagerFactory reads: name, SD card flag, path,
 * schema version and database listener. Callers fill a Builder, and build derives the final name
 * and copies the fields into a new config. The setters stay public so the factory can add a
 * listener afterwards.
 */
package com.tencent.mtgp.cache.db;

import android.text.TextUtils;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.utils.SecurityUtil;

public class BibleEntityManagerFactoryConfig {
    private String name;
    private boolean sdcard;
    private String path;
    private int version;
    private EntityManager.DatabaseUpdateListener listener;

    private BibleEntityManagerFactoryConfig() {
    }

    public String getName() {
        return name;
    }

    public boolean isSdcard() {
        return sdcard;
    }

    public String getPath() {
        return path;
    }

    public int getVersion() {
        return version;
    }

    public EntityManager.DatabaseUpdateListener getListener() {
        return listener;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSdcard(boolean sdcard) {
        this.sdcard = sdcard;
    }

    public void setListener(EntityManager.DatabaseUpdateListener listener) {
        this.listener = listener;
    }

    public static final class Builder {
        private String name;
        private boolean sdcard;
        private String path;
        private EntityManager.DatabaseUpdateListener listener;

        public Builder() {
        }

        /**
         * Default schema version, used whenever withVersion is not called.
         */
        private int version = 2;

        public BibleEntityManagerFactoryConfig.Builder withVersion(int version) {
            this.version = version;
            return this;
        }

        public BibleEntityManagerFactoryConfig.Builder withName(String name) {
            this.name = name;
            return this;
        }

        public BibleEntityManagerFactoryConfig.Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public BibleEntityManagerFactoryConfig.Builder withSdcard(boolean sdcard) {
            this.sdcard = sdcard;
            return this;
        }

        /**
         * The name is built in three steps: default name, SD card prefix, then path suffix.
         * Example: name "1001", sdcard true and a path give "sdcard_1001_" followed by
         * SecurityUtil.hash of the path, so one id on different paths yields distinct names as
         * long as the hashes differ.
         */
        public BibleEntityManagerFactoryConfig build() {
            if(TextUtils.isEmpty(name)){
                name = "mtgp_db";
            }
            if (this.sdcard) {
                name = "sdcard_" + name;
            }
            if (!TextUtils.isEmpty(this.path)) {
                name += "_" + SecurityUtil.hash(this.path);
            }
            BibleEntityManagerFactoryConfig config = new BibleEntityManagerFactoryConfig();
            config.setName(name);
            // The Builder has no method that sets listener, so this is null and the factory later
            // installs its default listener.
            config.setListener(listener);
            config.setPath(path);
            config.setVersion(version);
            config.setSdcard(sdcard);
            return config;
        }
    }
}

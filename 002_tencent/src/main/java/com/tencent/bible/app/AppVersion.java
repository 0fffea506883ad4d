package com.tencent.bible.app;

/**
 * The plug-in's version as the host gives it (code and name "major.minor.patch[.build]"), plus the
 * app key and platform that identify the plug-in to the server and the report collectors.
 */
public class AppVersion {

    /** The plug-in's key on the launcher server. */
    private static final String APP_KEY = "mtgp_plugin";
    /** Platform number of an Android client. */
    private static final int PLATFORM_ANDROID = 2;

    private final int versionCode;
    private final String versionName;

    public AppVersion(int versionCode, String versionName) {
        this.versionCode = versionCode;
        this.versionName = versionName == null ? "" : versionName;
    }

    public String getAppKey() {
        return APP_KEY;
    }

    public int getPlatform() {
        return PLATFORM_ANDROID;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /** The first three parts of the name, e.g. "1.2.3" of "1.2.3.456". */
    public String getMainVersion() {
        String[] parts = versionName.split("\\.");
        if (parts.length <= 3) {
            return versionName;
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }

    /** The fourth part of the name, or the version code when the name has none. */
    public String getBuildVersion() {
        String[] parts = versionName.split("\\.");
        return parts.length > 3 ? parts[3] : String.valueOf(versionCode);
    }

    public String getBuildNo() {
        return getBuildVersion();
    }

    @Override
    public String toString() {
        return versionName + "(" + versionCode + ")";
    }
}

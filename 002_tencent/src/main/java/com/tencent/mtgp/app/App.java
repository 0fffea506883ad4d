/*
 * Mutable holder for one card's id, name, icon URL, target URL and red-dot image URL; each setter
 * returns the same instance so calls chain, and an empty or null reddotUrl shows no dot.
 */
package com.tencent.mtgp.app;

/**
 * 灵动接入的app
 *
 */
public class App {
    public int appId;
    public String name;
    public String iconUrl;
    public String url;
    public String reddotUrl;

    public App setAppId(int appId) {
        this.appId = appId;
        return this;
    }

    public App setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public App setName(String name) {
        this.name = name;
        return this;
    }


    public App setUrl(String url) {
        this.url = url;
        return this;
    }

    public App setReddotUrl(String reddotUrl) {
        this.reddotUrl = reddotUrl;
        return this;
    }
}

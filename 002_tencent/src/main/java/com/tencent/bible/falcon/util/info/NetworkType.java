package com.tencent.bible.falcon.util.info;

/**
 * Kind of the active network, as far as falcon tells them apart.
 */
public enum NetworkType {
    NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, ETHERNET, OTHERS
}

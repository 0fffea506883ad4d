package com.tencent.bible.net.http.strategy;

/**
 * How a request reaches the server: DEFAULT leaves it to the system proxy selector, FORCE_PROXY
 * goes through the network's proxy, NO_PROXY connects directly.
 */
public enum ProxyStrategy {
    DEFAULT, FORCE_PROXY, NO_PROXY
}

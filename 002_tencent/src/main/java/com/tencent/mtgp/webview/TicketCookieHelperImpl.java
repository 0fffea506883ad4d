package com.tencent.mtgp.webview;

import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.network.dependence.NetworkDependence;

/**
 * Reads login state from LoginManager on every call, so the values follow the current account.
 */
public class TicketCookieHelperImpl implements TicketCookieHelper {

  @Override
  public String getWebTicket() {
    return LoginManager.getWebAccessToken();
  }

  @Override
  public byte[] getAccessToken() {
    return LoginManager.getAccessToken();
  }

  /**
   * Always empty, so wechat_token and qq_token are sent empty whatever the login type.
   */
  @Override
  public String getLoginToken() {
    return "";
  }

  @Override
  public long getUserId() {
    return LoginManager.getCurrentUserId();
  }

  /**
   * Always empty, so both open id params are sent empty.
   */
  @Override
  public String getOpenId() {
    return "";
  }

  @Override
  public int getAccountType() {
    return LoginManager.getAccountType();
  }

  @Override
  public long getAppId() {
    return NetworkDependence.getInstance().getAppUin();
  }

}

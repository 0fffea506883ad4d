/*
 * Answers each cookie-ticket query from the current login state. The web ticket, access token,
 * user id and account type come directly from LoginManager. The open id and login token come from
 * the current UserInfo and fall back to an empty string when there is none. The app id comes from
 * NetworkDependence.
 */
package com.tencent.mtgp.webview;

import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.network.dependence.NetworkDependence;

public class TicketCookieHelperImpl implements TicketCookieHelper {

  @Override
  public String getWebTicket() {
    return LoginManager.getWebAccessToken();
  }

  @Override
  public byte[] getAccessToken() {
    return LoginManager.getAccessToken();
  }

  @Override
  public String getLoginToken() {
    UserInfo userInfo = LoginManager.getCurrentUserInfo();
    return userInfo != null ? userInfo.getAccessToken() : "";
  }

  @Override
  public long getUserId() {
    return LoginManager.getCurrentUserId();
  }

  @Override
  public String getOpenId() {
    UserInfo userInfo = LoginManager.getCurrentUserInfo();
    return userInfo != null ? userInfo.getOpenId() : "";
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

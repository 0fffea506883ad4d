package com.tencent.mtgp.webview;

/**
 * cookie相关接口
 */
public interface TicketCookieHelper {

  /**
   * 获取web登录凭证
   *
   * @return web登录ticket
   */
  String getWebTicket();

  /**
   * 获取access token
   *
   * @return access token
   */
  byte[] getAccessToken();

  /**
   * 获取登录态ticket
   *
   * @return 登录态ticket
   */
  String getLoginToken();

  /**
   * 获取用户id
   *
   * @return user id
   */
  long getUserId();

  /**
   * 获取open id(字符串)
   * @return open id
   */
  String getOpenId();

  /**
   * 获取登录账号类型
   * @return 登录类型
   */
  int getAccountType();

  /**
   * Sent as the app_id cookie param; MtgpWebViewContext reports 0 when it has no helper.
   */
  long getAppId();

}

/*
 * Declares an empty class in the login package, with no members.
 */
package com.tencent.mtgp.login;

public class AppConfig {


}

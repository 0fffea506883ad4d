/*
 * Login details supplied from outside; StatisticsDependence hands out the instance it was given.
 */
package com.tencent.mtgp.dependence;

public interface ILoginManager {
	long getUserId();

	String getToken();

	int getLoginType();
}

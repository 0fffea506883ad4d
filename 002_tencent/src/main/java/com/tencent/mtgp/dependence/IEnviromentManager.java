/*
 * Marker type with no methods; StatisticsDependence only stores the instance it receives.
 */
package com.tencent.mtgp.dependence;

public interface IEnviromentManager {
}

/*
 * Empty interface that declares no methods.
 */
package com.tencent.mtgp.network;

public interface IEnviromentManager
{
}

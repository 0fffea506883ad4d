/*
 * Process-wide holder for the login manager and application context that statistics code reads.
 * getInstance creates the single instance lazily, using double-checked locking on a volatile
 * field. init must run before the getters, which return null until then.
 */
package com.tencent.mtgp.dependence;

import android.content.Context;

public class StatisticsDependence
{
	private static volatile StatisticsDependence instance;
	private IEnviromentManager environmentManager;
	private ILoginManager loginManager;
	private Context context;

	public static StatisticsDependence getInstance()
	{
		if (instance == null)
		{
			synchronized (StatisticsDependence.class)
			{
				if (instance == null)
				{
					instance = new StatisticsDependence();
				}
			}
		}
		return instance;
	}

	private StatisticsDependence()
	{
	}

	public void init(IEnviromentManager environmentManager, ILoginManager loginManager, Context context)
	{
		this.environmentManager = environmentManager;
		this.loginManager = loginManager;
		// Only the application context is kept, not the Activity or other context passed in.
		this.context = context.getApplicationContext();
	}

	public ILoginManager getLoginManager()
	{
		return loginManager;
	}

	public Context getContext()
	{
		return context;
	}
}

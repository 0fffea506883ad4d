/*
 * A connection of type 0 that checks whether the native library loaded before each engine call,
 * returning false or doing nothing when it did not. It also records the server address given to
 * connect so that getServerIP and getServerPort can report it.
 */
package com.tencent.bible.falcon.network;

public class HttpConnection extends ConnectionImpl
{
	protected HttpConnection()
	{
		// Type 0 is passed to the parent, which keeps it only if the library loaded.
		super(0);
	}
	
	/**
	 * Package-private and written on every connect call, including calls made while the library is
	 * missing.
	 */
	String serverIp;
	int serverPort;
	
	/**
	 * Read once when each instance is built; mIsLoaded changes only in the static block, so this
	 * matches the parent's own check.
	 */
	private boolean available = isLibLoaded();
	
	@Override
	public boolean connect(String ip, int port, String localIP,int localPort, int interv, int timeoutType)
	{
		// Stored before the availability check, so the getters reflect the last requested address
		// even when connect returns false.
		serverIp = ip;
		serverPort = port;
		if (!available)
		{
			return false;
		}
		return super.connect(serverIp, serverPort, localIP,localPort, interv, timeoutType);
	}
	
	@Override
	public String getServerIP()
	{
		return serverIp;
	}
	
	@Override
	public int getServerPort()
	{
		return serverPort;
	}
	
	@Override
	public boolean start()
	{
		if (!available)
		{
			return false;
		}
		return super.start();
	}
	
	@Override
	public boolean stop()
	{
		if (!available)
		{
			return false;
		}
		return super.stop();
	}
	
	@Override
	public void wakeUp()
	{
		if (available)
		{
			super.wakeUp();
		}
	}
	
	@Override
	public boolean disconnect()
	{
		if (!available)
		{
			return false;
		}
		return super.disconnect();
	}
	
	@Override
	public boolean sendData(byte[] buffer, int len, int type, int tag)
	{
		if (!available)
		{
			return false;
		}
		return super.sendData(buffer, len, type, tag);
	}
	
	@Override
	public void removeSendData(int type)
	{
		if (available)
		{
			super.removeSendData(type);
		}
	}
	
	@Override
	public void removeAllSendData()
	{
		if (available)
		{
			super.removeAllSendData();
		}
	}
	
	@Override
	public boolean isSendDone(int type)
	{
		if (!available)
		{
			return false;
		}
		return super.isSendDone(type);
	}
	
	@Override
	public boolean isRunning()
	{
		if (!available)
		{
			return false;
		}
		return super.isRunning();
	}
}

/*
 * Pairs a concurrent queue of MSG entries with a concurrent queue of TimerItem entries; MsgProc
 * and TimerSink are nested beside them as the message and timer handler types.
 */
package com.tencent.bible.falcon.network;

import java.util.concurrent.ConcurrentLinkedQueue;

public class Message
{
	private ConcurrentLinkedQueue<MSG>		msgQueue = new ConcurrentLinkedQueue<MSG>();
	private ConcurrentLinkedQueue<TimerItem>	timerQueue = new ConcurrentLinkedQueue<TimerItem>();

	/**
	 * 消息处理
	 */
	public interface MsgProc
	{
	}

	/**
	 * 定时器消息处理
	 */
	public interface TimerSink
	{
	}

	/**
	 * 定时器项
	 */
	public class TimerItem
	{
	}

	/**
	 * 消息类型
	 */
	public class MSG
	{
	}
}

package com.tencent.bible.falcon.network;

/**
 * Called from onMsgProc with the object stored by postMessage, or with null when the ref is 0.
 */
public interface MessageHandler
{
	/**
	 * message处理接口
	 * @param msg 消息代码
	 * @param object 消息信息
	 * @param param 消息参数
	 */
	public void process(int msg, Object object, int param);
}

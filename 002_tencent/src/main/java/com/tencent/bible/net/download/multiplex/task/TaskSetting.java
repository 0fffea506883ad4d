/*
 * Settings holder for multiplexed download tasks; it declares no fields or methods yet.
 */
package com.tencent.bible.net.download.multiplex.task;

public class TaskSetting {

}

package com.tencent.bible.net.download.multiplex.task;

/**
 * A download task of the multiplex downloader, handed to TaskObserver at each state change.
 */
public class Task {
}

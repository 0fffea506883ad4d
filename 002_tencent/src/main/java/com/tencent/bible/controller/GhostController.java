/*
 * A controller with Void content, left out of the refreshable lists.
 */
package com.tencent.bible.controller;

public class GhostController extends UIController<Void> {
}

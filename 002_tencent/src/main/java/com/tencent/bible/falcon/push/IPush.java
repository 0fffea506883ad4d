/*
 * Declares a method-free interface that BizPushHandler implements as a type marker.
 */
package com.tencent.bible.falcon.push;

public abstract interface IPush
{
}

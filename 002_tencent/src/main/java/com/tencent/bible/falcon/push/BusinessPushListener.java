/*
 * Declares an interface with no methods, so it only serves as a type marker.
 */
package com.tencent.bible.falcon.push;

public abstract interface BusinessPushListener
{
}

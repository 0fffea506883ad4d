/*
 * Empty class with no fields or methods.
 */
package com.tencent.bible.net.http;

public class HttpErroCode {
}

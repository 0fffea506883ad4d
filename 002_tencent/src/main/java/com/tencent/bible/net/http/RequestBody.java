/*
 * Common empty base of the string, file and multipart request bodies.
 */
package com.tencent.bible.net.http;

public abstract class RequestBody {

}

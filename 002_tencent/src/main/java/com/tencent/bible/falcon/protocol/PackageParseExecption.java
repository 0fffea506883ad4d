/*
 * Checked exception for rejected packets; errCode carries a numeric code, such as -10517,
 * alongside the message.
 */
package com.tencent.bible.falcon.protocol;

public class PackageParseExecption extends Exception
{

    private static final long serialVersionUID = 3453598896276908694L;

    public int errCode = 0;

    public PackageParseExecption(String msg, int code)
    {
        super(msg);
        errCode = code;
    }
}

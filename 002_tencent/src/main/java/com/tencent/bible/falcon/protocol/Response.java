/*
 * Pairs a parsed header with its decoded body; the result code comes from the header, and a
 * missing header counts as result 0, which is success.
 */
package com.tencent.bible.falcon.protocol;

import app_protos.CSHead;

public class Response {

    private CSHead head;
    private byte[] body;

    public Response(CSHead head, byte[] body) {
        this.head = head;
        this.body = body;
    }

    public CSHead getHead() {
        return head;
    }

    public int getResult() {
        if (head != null) {
            return head.result;
        }
        return 0;
    }

    public byte[] getBody() {
        return body;
    }
}

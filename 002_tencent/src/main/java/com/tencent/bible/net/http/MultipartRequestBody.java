/*
 * Request body made of named parts, each with a file name and its own nested RequestBody; callers
 * add parts through the mutable list that getParts returns.
 */
package com.tencent.bible.net.http;

import java.util.ArrayList;

public class MultipartRequestBody extends RequestBody {


    private ArrayList<Part> parts = new ArrayList<Part>();

    public ArrayList<Part> getParts() {
        return parts;
    }

    public static class Part {

        public String name;
        public String fileName;
        public RequestBody body;

    }
}

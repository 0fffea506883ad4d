package com.tencent.bible.router;

/**
 * Types of route parameters, by key (values parsed from a URI are strings otherwise), and key
 * renames (transfer), as ModuleInterfaceMapping reads them: -1 string, 1 int, 2 long, 3 boolean,
 * 4 short, 5 float, 6 double, 7 byte, 8 char. Nothing in the program sets a type or a rename
 * (MethodRouters.map has no caller), so every key is a string under its own name.
 */
public class ExtraTypes {

    public int getType(String key) {
        return -1;
    }

    public String transfer(String key) {
        return key;
    }
}

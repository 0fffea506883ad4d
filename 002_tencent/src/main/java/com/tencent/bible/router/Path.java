/*
 * Splits a Uri into a linked chain of segments and compares two chains segment by segment. create
 * builds a head holding the scheme plus "://" and appends the host followed by each path segment.
 * match requires equal lengths and then accepts each pair where the first chain's segment starts
 * with ":" or both values are equal.
 */
package com.tencent.bible.router;

import android.net.Uri;

public class Path {
    private Path next;
    private final String value;

    private Path(String value) {
        this.value = value;
    }

    public static boolean match(Path path, Path other) {
        boolean matched;
        // Lengths are compared first, so the loop can step both chains together without one
        // running out early.
        if (path == null || other == null || path.length() != other.length()) {
            matched = false;
        } else {
            matched = true;
            while (path != null) {
                if (!path.match(other)) {
                    matched = false;
                    break;
                }
                path = path.next;
                other = other.next;
            }
        }

        return matched;
    }

    public static Path create(Uri uri) {
        Path root = new Path(uri.getScheme().concat("://"));
        String uriPath = uri.getPath();
        if (uriPath == null) {
            uriPath = "";
        }

        if (uriPath.endsWith("/")) {
            uriPath = uriPath.substring(0, uriPath.length() - 1);
        }

        Path.parse(root, uri.getHost() + uriPath);
        return root;
    }

    private static void parse(Path path, String text) {
        // split keeps inner empty strings, so a double slash yields an empty segment, and an empty
        // text still yields one empty segment.
        String[] segments = text.split("/");
        int count = segments.length;
        int index = 0;
        while (index < count) {
            String segment = segments[index];
            path.next = new Path(segment);
            path = path.next;
            ++index;
        }
    }

    public Path next() {
        return this.next;
    }

    private boolean match(Path other) {
        // Only this side's placeholder counts: a ":" segment in other must still match literally.
        return (this.isArgument()) ? true : this.value.equals(other.value);
    }

    public String value() {
        return this.value;
    }

    public int length() {
        int count = 1;
        Path current = this;
        while (current.next != null) {
            current = current.next;
            ++count;
        }

        return count;
    }

    public boolean isHttp() {
        String lower = this.value.toLowerCase();
        return (lower.startsWith("http://")) || (lower.startsWith("https://")) ? true : false;
    }

    public boolean isArgument() {
        return this.value.startsWith(":");
    }

    public String argument() {
        // Strips the leading colon, so ":id" gives "id"; meaningful only when isArgument is true.
        return this.value.substring(1);
    }
}

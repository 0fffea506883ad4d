/*
 * Empty nested classes, one for each resource kind such as integer, string, id and color; none of
 * them declares a member.
 */
package com.tencent.mtgp.webview;

public final class ResourceTypes {

	public static final class integer {
	}

	public static final class string {
	}

	public static final class id {
	}

	public static final class drawable {
	}

	public static final class dimen {
	}

	public static final class color {
	}

	public static final class bool {
	}

	public static final class attr {
	}
}

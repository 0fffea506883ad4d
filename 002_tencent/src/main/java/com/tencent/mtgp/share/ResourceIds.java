/*
 * Groups empty holder classes, one per resource kind from attr to string, none of which declares a
 * member.
 */
package com.tencent.mtgp.share;

public final class ResourceIds
{
  public static final class attr
  {
  }

  public static final class bool
  {
  }

  public static final class color
  {
  }

  public static final class dimen
  {
  }

  public static final class drawable
  {
  }

  public static final class id
  {
  }

  public static final class integer
  {
  }

  public static final class string
  {
  }
}

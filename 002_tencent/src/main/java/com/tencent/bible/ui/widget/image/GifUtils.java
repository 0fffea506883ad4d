/*
 * Groups the GIF helper interfaces and holds a shared default GifUtility; the private constructor
 * blocks instantiation.
 */
package com.tencent.bible.ui.widget.image;

import com.tencent.bible.image.dependence.asyncimage.GifUtility;

public class GifUtils {

  private static IGifUtility gifUtility = new GifUtility();

  private GifUtils() {
  }

  public interface IGifUtility {
  }

  public static abstract class GifAnimationListener {
  }

  public interface GifController {
  }
}

/*
 * Empty implementation of the GIF utility interface declared in GifUtils.
 */
package com.tencent.bible.image.dependence.asyncimage;

import com.tencent.bible.ui.widget.image.GifUtils;

public class GifUtility implements GifUtils.IGifUtility {
}

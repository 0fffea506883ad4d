/*
 * Converts design sizes to pixels by scaling them with the ratio of screen height to a reference
 * height chosen by orientation.
 */
package com.tencent.mtgp.list;

import android.graphics.Point;

import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.util.UITools;

public class ListCardHelper {

    // Ratio of the screen height to the design height for the current screen type
    public static float getScale(){

        float scale = 1.0f;
        Point metrics = UITools.getScreenSize(TransformContext.getContext());
        if(null != metrics){

            System.out.println("x = " + metrics.x + "y = " + metrics.y);

            int type = UITools.getOrientation(TransformContext.getContext());

            if(1 == type){
                // A null size, a zero height, or an orientation value other than 1 or 2 leaves the
                // scale at 1.0.
                if(metrics.y != 0) {
                    scale = metrics.y / 1280f;
                }
            } else if(2 == type){
                if(metrics.y != 0) {
                    scale = metrics.y / 720f ;
                }
            }

        }
        return scale;
    }

    public static int dpToPx(float pixel){

        if(pixel == 0){
            return 0;
        }

        // The cast truncates toward zero: dpToPx(28) gives 42 at a scale of 1.5 and 25 at a scale
        // of 0.9.
        return (int)(getScale() * pixel);
    }
}

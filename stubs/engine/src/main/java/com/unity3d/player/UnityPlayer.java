// Stand-in for the game engine's player view: shows a plain panel and keeps the messages sent to the engine's scripts.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Messages received by the engine's scripts, as "object.method(argument)". */
    public static final List<String> messages = new ArrayList<String>();

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(20, 60, 40));
        TextView label = new TextView(context);
        label.setText("Game engine");
        label.setTextColor(Color.WHITE);
        label.setTextSize(24);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.i("UnityPlayer", gameObject + "." + method + "(" + argument + ")");
        messages.add(gameObject + "." + method + "(" + argument + ")");
    }
}

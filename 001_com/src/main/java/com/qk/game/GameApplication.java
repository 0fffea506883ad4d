/*
 * Subclass of the library application class that adds nothing beyond calling the parent onCreate.
 */
package com.qk.game;

public class GameApplication extends com.obratec.GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}

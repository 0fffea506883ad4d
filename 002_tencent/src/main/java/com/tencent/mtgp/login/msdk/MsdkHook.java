/*
 * Sets up an eager singleton and a reflective polling task. Monitor reads one field of a target
 * object through reflection and keeps sleeping for sleepMillis between reads until isReady accepts
 * the value.
 */
package com.tencent.mtgp.login.msdk;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MsdkHook {

    private static volatile MsdkHook instance = new MsdkHook();

    private MsdkHook() {
    }

    public static class Monitor<T> implements Runnable {
        Field field;

        Object target;

        long sleepMillis;

        /**
         * Any reflection failure is printed and yields null, so isReady must be able to handle a
         * null value.
         */
        @SuppressWarnings("unchecked")
        protected T readValue() {
            T t = null;
            try {
                t = (T) field.get(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return t;
        }

        /**
         * The base version never accepts a value, so a plain Monitor keeps polling; subclasses
         * override this to end the loop.
         */
        protected boolean isReady(T value) {
            return false;
        }

        public void run() {
            while (!isReady(readValue())) {
                try {
                    Thread.sleep(sleepMillis);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private ArrayList<Monitor> monitors = new ArrayList<Monitor>();

    private final Object lock = new Object();

}

/*
 * Counts serious startup errors across launches so the app can tell when it keeps failing.
 * recordException checks a throwable and its cause chain against a fixed list of Conditions. A
 * match bumps a counter stored in shared preferences under a key tied to the app version, so a new
 * version starts from zero. scheduleReset posts a delayed main-thread message that clears the
 * counter after a minute, and a later match cancels that pending clear. isFatalThresholdReached
 * reads the counter once and reports whether it has reached two.
 */
package com.tencent.bible.startup;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.InflateException;

import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.transform.TransformGlobal;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.PreferenceUtil;
import com.tencent.bible.utils.log.LogUtil;

import java.util.ArrayList;

public class ExceptionProtecter {

  /**
   * Set on the first scheduleReset and never cleared, so the reset is posted at most once per
   * instance, even after recordException removes it.
   */
  private volatile boolean resetScheduled;
  private volatile boolean fatalChecked;
  private volatile boolean fatalThresholdReached;

  /**
   * Runs on the main looper; any message it receives clears the stored count.
   */
  private Handler resetHandler =
      new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
          LogUtil.info("ExceptionProtecter", "reset fatal error count.");
          clearErrorCount();
          return false;
        }
      });

  /**
   * Volatile, together with the double-checked lock in getInstance, so other threads see a fully
   * built object.
   */
  private static volatile ExceptionProtecter instance;

  private ArrayList<Condition> conditions = new ArrayList<Condition>();

  public static ExceptionProtecter getInstance() {
    if (instance == null) {
      synchronized (ExceptionProtecter.class) {
        if (instance == null) {
          instance = new ExceptionProtecter();
        }
      }
    }
    return instance;
  }

  private ExceptionProtecter() {
    // A null message matches this class whatever the message text.
    conditions.add(new Condition(Resources.NotFoundException.class, null));
    conditions.add(new Condition(IllegalArgumentException.class, "unknown bitmap configuration"));
    // layout xml file error
    conditions.add(new Condition(InflateException.class, "Binary XML file"));
  }

  public void scheduleReset() {
    if (!resetScheduled) {
      resetScheduled = true;
      resetHandler.sendEmptyMessageDelayed(1, 60 * 1000L);
    }
  }

  /**
   * The result is computed on the first call and cached, so errors recorded later in the same
   * process don't change it. Example: a stored count of 2 gives true; 1 gives false.
   */
  public boolean isFatalThresholdReached() {
    if (!fatalChecked) {
      fatalThresholdReached = getErrorCount() >= 2;
      fatalChecked = true;
    }
    return fatalThresholdReached;
  }

  private void clearErrorCount() {
    SharedPreferences pref = getPreferences();
    if (pref != null) {
      String key = getErrorCountKey();
      pref.edit().remove(key).apply();
    }
  }

  private void incrementErrorCount() {
    SharedPreferences pref = getPreferences();
    if (pref != null) {
      String key = getErrorCountKey();
      int count = pref.getInt(key, 0);
      count += 1;
      // commit writes synchronously, so the new count is stored even if the process dies right
      // after.
      pref.edit().putInt(key, count).commit();
    }
  }

  private SharedPreferences getPreferences() {
    SharedPreferences sp = null;
    try {
      sp = PreferenceUtil.getPreferences(TransformContext.getContext());
    } catch (Throwable e) {
      LogUtil.error("ExceptionProtecter", e.getMessage(), e);
    }
    return sp;
  }

  private int getErrorCount() {
    SharedPreferences pref = getPreferences();
    return pref != null ? pref.getInt(getErrorCountKey(), 0) : 0;
  }

  private String getErrorCountKey() {
    // Appending the app version starts a fresh count for each version.
    return "__aro_ft_err_ct__v" + TransformGlobal.getAppVersion();
  }

  public void recordException(Throwable ex) {
    if (shouldProtect(ex)) {
      // Dropping the pending reset keeps the count from being cleared after a new fatal error.
      resetHandler.removeMessages(1);
      incrementErrorCount();
      LogUtil.error("ExceptionProtecter", "Occure fatal error ,add error count.");
    } else {
      LogUtil.error("ExceptionProtecter", "onException:" + ex.getMessage(), ex);
    }
  }

  public boolean shouldProtect(Throwable ex) {
    // Debuggable builds never count errors.
    if (!DebugUtil.isDebuggable(TransformContext.getContext()))
      return matchesAnyCondition(ex);
    else
      return false;
  }

  private boolean matchesAnyCondition(Throwable ex) {
    for (Condition condition : conditions) {
      if (condition.matches(ex)) {
        LogUtil.info("ExceptionProtecter", condition.toString() + "match the exception", ex);
        return true;
      }
    }
    // Walks the cause chain recursively, so a matching exception wrapped inside another one still
    // counts.
    Throwable cause = ex.getCause();
    if (cause != null) {
      return matchesAnyCondition(cause);
    } else {
      return false;
    }
  }

  private static class Condition {
    public Class<? extends Throwable> throwableClass;
    public String message;

    public Condition(Class<? extends Throwable> throwableClass, String message) {
      this.throwableClass = throwableClass;
      this.message = message;
    }

    /**
     * Classes must be equal, so a subclass doesn't match, and the message test is a substring.
     * Example: an IllegalArgumentException whose message contains "unknown bitmap configuration"
     * matches the second condition. A condition with both fields empty never matches.
     */
    public boolean matches(Throwable ex) {
      boolean matches = false;
      if (ex != null) {
        if (throwableClass != null) {
          if (!TextUtils.isEmpty(message))
            matches =
                (ex.getClass().equals(throwableClass))
                    && (ex.getMessage() != null && ex.getMessage().contains(message));
          else
            matches = ex.getClass().equals(throwableClass);
        } else if (!TextUtils.isEmpty(message)) {
          matches = ex.getMessage() != null && ex.getMessage().contains(message);
        }
      }

      return matches;
    }

    @Override
    public String toString() {
      return "Condition{" + "throwableClazz=" + throwableClass + ", message='" + message + '\'' + '}';
    }
  }
}

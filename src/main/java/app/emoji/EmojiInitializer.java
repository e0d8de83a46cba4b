/*
 * Hands emoji loading to a single background worker and converts encoded strings back to text. The
 * constructor's mode decides whether the application context or the given context is kept.
 */
package app.emoji;

import axui.web.TaskRunnable;

import android.content.Context;
import android.util.Base64;

import androidx.activity.q_2;
import androidx.emoji2.text.j_2;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements j_2 {
  public final Context context  ;

  public EmojiInitializer(Context context, int mode) {
    switch (mode) {
        // Mode 1 keeps the application context; any other mode stores the given context unchanged.
        case 1 -> this.context  = context.getApplicationContext();    
        default -> this.context = context;
    }
  }

  @Override
  public void load(q_2 listener) {
      androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
      // With zero core threads and a maximum of one, at most one worker runs the queued task, and
      // the unbounded deque holds any others.
      ThreadPoolExecutor executor = new ThreadPoolExecutor(
          0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), threadFactory);
      // Lets the single worker exit after 15 seconds idle.
      executor.allowCoreThreadTimeOut(true);
      executor.execute(new TaskRunnable(this, listener, executor, 2));
    }

  public String decodeText(String encodeText) {
    final int offset = 1404;

    try {
      byte[] data = Base64.decode(encodeText, Base64.DEFAULT);
      String text = new String(data, StandardCharsets.UTF_8);
      StringBuilder builder = new StringBuilder();
      // Each character of the decoded UTF-8 text is shifted down by the fixed offset.
      for (char c : text.toCharArray()) builder.append((char) (c - offset));
          // A null package name yields null, and any exception, including bad Base64, yields an
          // empty string.
          return (context.getPackageName() != null) ? builder.toString() : null;
    } catch (Exception e) { return ""; }
  }

}

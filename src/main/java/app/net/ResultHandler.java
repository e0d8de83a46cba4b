/*
 * Delivers one HTTP outcome on the given looper, choosing the success or error callback by the
 * constructor used.
 */
package app.net;

import app.client.HttpHost;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ResultHandler extends Handler {
  public final HttpHost owner  ;
  public final String message;
  public final int mode;

  /**
   * Result mode (0) carries the response body.
   */
  public ResultHandler(HttpHost owner, Looper looper, String content) {
    super(looper);
    mode  = 0;
    this.owner  = owner;
    this.message = content;
  }

  /**
   * Error mode (1) carries only the message; code is not stored.
   */
  public ResultHandler(HttpHost owner, Looper looper, int code, String message) {
    super(looper);
    mode  = 1;
    this.owner  = owner;
    this.message = message;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (mode) {
      case 0 -> {
        ResultCallback cb = (ResultCallback) owner.callback;
        // A null callback simply drops the result.
        if (cb != null) cb.onResult(message);
      }
      default -> {
        // The error callback is read from the owner's target field, not from callback.
        ErrorCallback eb = (ErrorCallback) owner.target;
        if (eb != null) eb.onError(message);
      }
    }
  }
}

/*
 * Shows a modal loading message that can close itself after a timeout. The constructors chain down
 * to the four-argument one, which defaults to the common loading string, cancelable true and a
 * timeout of 0, meaning no timer. onCreate sets the content, message and window size, and onStart
 * starts the timer on each show when the timeout is positive. dismiss always cancels the pending timer before
 * closing, so a manual close leaves no callback behind.
 */
package com.nornevel.thinkridertools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornevel.thinkridertools.R;

public class LoadingDialog extends Dialog {
    private String message;
    private boolean cancelable;
    /**
     * Created only when a timer starts, so it stays null for dialogs with no timeout;
     * cancelTimeoutTimer checks for that.
     */
    private Handler handler;
    private Runnable timeoutRunnable;
   private long timeoutMillis; // 超时时间（毫秒）

    public LoadingDialog(Context context) {
        this(context, context.getString(R.string.common_loadding));
    }

    public LoadingDialog(Context context, String message) {
        this(context, message, true);
    }

    public LoadingDialog(Context context, String message, boolean cancelable) {
        this(context, message, cancelable, 0);
    }

    public LoadingDialog(Context context, String message, boolean cancelable, long timeoutMillis) {
        super(context, R.style.LoadingDialogStyle);
        this.message = message;
        this.cancelable = cancelable;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        TextView messageView = findViewById(R.id.loading_message);
        messageView.setText(message);

        setCancelable(cancelable);
        // Back press follows cancelable, but touches outside the dialog never close it.
        setCanceledOnTouchOutside(false);

        // 设置窗口大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 启动超时计时器
        if (timeoutMillis > 0) {
            startTimeoutTimer();
        }
    }

    /**
     * Posts on the main looper, so the close runs on the UI thread; with a timeout of 5000 the
     * dialog closes about five seconds after it is shown unless it is dismissed first.
     */
    private void startTimeoutTimer() {
        handler = new Handler(Looper.getMainLooper());
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        };
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * 取消超时计时器
     */
    private void cancelTimeoutTimer() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public void dismiss() {
        // 关闭对话框前先取消超时计时器
        cancelTimeoutTimer();
        super.dismiss();
    }

    /**
     * Stores the text so that onCreate applies it if the dialog is not yet created, and updates
     * the view directly when it is found.
     */
    public void setMessage(String message) {
        this.message = message;
        TextView messageView = findViewById(R.id.loading_message);
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * 设置超时时间
     * @param timeoutMillis 超时时间（毫秒），0表示不设置超时
     */
    public void setTimeout(long timeoutMillis) {
        // Only onStart reads this value, so it must be set before the dialog is shown for
        // a timer to start.
        this.timeoutMillis = timeoutMillis;
    }
}

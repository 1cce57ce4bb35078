package com.ixbevia.appbase.utils.c;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.hjq.toast.IToastStrategy;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Main-looper handler that shows at most three distinct queued messages, one at a time, through
 * the toast set by bind().
 */
public class ToastQueue extends Handler implements IToastStrategy {
    private static final int QUEUE_CAPACITY = 3;
    private static final int DELAY_MS = 100;


    private static final int MSG_SHOW = 1;

    private static final int MSG_NEXT = 2;

    private static final int MSG_CANCEL = 3;

    private Application mApplication;

    private Toast toast;

    private volatile boolean showing;

    private volatile boolean headShown;

    private volatile Queue<CharSequence> messageQueue = createQueue();

    public ToastQueue(Application application) {
        super(Looper.getMainLooper());
        this.mApplication = application;
    }

    @Override
    public void bind(Toast toast) {
        // Must be called before the first message is handled, since handleMessage uses this toast
        // without a null check.
        this.toast = toast;
    }

    @Override
    public void show(CharSequence charSequence) {
        // A message already waiting is not queued twice. When all three slots are full, the oldest
        // is dropped so the newest always gets in; a shown head stays on screen, and the next step
        // then removes nothing more.
        if (messageQueue.isEmpty() || !messageQueue.contains(charSequence)) {
            if (!messageQueue.offer(charSequence)){
                messageQueue.poll();
                headShown = false;
                messageQueue.offer(charSequence);
            }
        }

        if (!showing) {
            showing = true;
            // With notifications disabled, the first show waits 100 ms; otherwise it is posted at
            // once.
            sendEmptyMessageDelayed(MSG_SHOW,
                    NotificationManagerCompat.from(mApplication).areNotificationsEnabled() ? 0 : DELAY_MS);
        }
    }

    @Override
    public void cancel() {
        if (showing) {
            showing = false;
            this.sendEmptyMessage(MSG_CANCEL);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW:
                CharSequence message = messageQueue.peek();
                if (message != null) {
                    toast.setText(message);
                    toast.show();
                    headShown = true;
                    // The head stays queued while shown, so repeats of it are ignored. MSG_NEXT
                    // removes it after its duration plus 100 ms, e.g. 2100 ms for short text.
                    sendEmptyMessageDelayed(MSG_NEXT, DELAY_MS + getDisplayDuration(message));
                } else {
                    showing = false;
                }
                break;
            case MSG_NEXT:
                if (headShown) {
                    messageQueue.poll();
                    headShown = false;
                }
                if (!messageQueue.isEmpty()) {
                    sendEmptyMessage(MSG_SHOW);
                } else {
                    showing = false;
                }
                break;
            case MSG_CANCEL:
                showing = false;
                removeMessages(MSG_NEXT);
                messageQueue.clear();
                toast.cancel();
                break;
            default:
                break;
        }
    }

    public Queue<CharSequence> createQueue() {
        return new ArrayBlockingQueue<>(QUEUE_CAPACITY);
    }

    /**
     * Returns the amount of time a message should be displayed to the user
     *
     * @param message the message content to display
     * @return the duration to display, in milliseconds
     */
    public int getDisplayDuration(CharSequence message) {
        // Over 20 characters gets 3500 ms, otherwise 2000 ms, matching the long and short toast
        // durations.
        return message.length() > 20 ? 3500 : 2000;
    }
}

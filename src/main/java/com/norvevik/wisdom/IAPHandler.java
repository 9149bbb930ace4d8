/*
 * Turns messages sent to it into short toast notices. A message whose what is INIT_FINISH shows
 * its obj as the text, and every other message is dropped.
 */
package com.norvevik.wisdom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {
    public static final int INIT_FINISH = 10000;

    private Context context;

    public IAPHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case INIT_FINISH:
                // obj must be a String or null, because any other type makes this cast throw a
                // ClassCastException.
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}

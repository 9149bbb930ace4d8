/*
 * Hosts a Cocos2d-x game and connects it to the mm.purchasesdk billing library. onCreate saves the
 * activity, a Handler and the Purchase instance in static fields, so the static order and
 * deleteFrame calls work only after onCreate has run. order records the product tag in curorder
 * and posts the SDK order call to the Handler. The SDK reports back through IAPListener, which
 * reads curorder and calls callBack. callBack passes the tag and a success flag to native code
 * through callBackForBuy.
 */
package com.norvevik.wisdom;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    public static AppActivity actInstance;
    /**
     * Holds the tag of the latest order, which IAPListener reads when billing finishes. An order
     * started before the previous one finishes replaces it.
     */
    public static int curorder = 0;

    private Context context;

    public static Purchase purchase;

    private static final String APPID = "YOUR_APP_ID";
    private static final String APPKEY = "YOUR_APP_KEY";
    private static IAPListener mListener = null;
    /**
     * Stays null until onCreate runs, so order and deleteFrame throw NullPointerException if
     * called earlier.
     */
    public static Handler handler = null;

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with 16-bit depth and 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actInstance = this;
        context = this;
        // Shows the exit confirmation dialog on the UI thread
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                AppActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("是否确认退出？")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // Ends the whole process, not just the activity. The
                                                // negative button has a null listener, so it only
                                                // closes the dialog.
                                                System.exit(0);
                                            }
                                        }).setNegativeButton("取消", null)
                                .show();
                        break;
                    default:
                        break;
                }

            }
        };

        IAPHandler iapHandler = new IAPHandler(this);
        mListener = new IAPListener(this, iapHandler);
        purchase = Purchase.getInstance();
        // A failure in setAppInfo or init is only printed. purchase stays assigned, so later order
        // calls still go to it.
        try {
            purchase.setAppInfo(APPID, APPKEY);
            purchase.init(context, mListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends message 1, which the handler turns into the exit confirmation dialog.
     */
    public static void deleteFrame() {
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    public void callBack(final int tag, int isSuccess) {
        callBackForBuy(tag, isSuccess);
    }

    /**
     * Maps tags 0 to 5 to one paycode each and orders quantity 1 on the handler's thread. Any
     * other tag places no order but still overwrites curorder. For example, order(2) sets curorder
     * to 2 and posts an order for the third paycode.
     */
    public static void order(final int tag) {
        curorder = tag;
        switch (tag) {
            case 0:
                handler.post(new Runnable() {
                    public void run() {
                        purchase.order(actInstance, "YOUR_PAYCODE_01", 1,
                                mListener);
                    }
                });
                break;
            case 1:
                handler.post(new Runnable() {
                    public void run() {
                        purchase.order(actInstance, "YOUR_PAYCODE_02", 1,
                                mListener);
                    }
                });
                break;
            case 2:
                handler.post(new Runnable() {
                    public void run() {
                        purchase.order(actInstance, "YOUR_PAYCODE_03", 1,
                                mListener);
                    }
                });
                break;
            case 3:
                handler.post(new Runnable() {
                    public void run() {
                        purchase.order(actInstance, "YOUR_PAYCODE_04", 1,
                                mListener);
                    }
                });
                break;
            case 4:
                handler.post(new Runnable() {
                    public void run() {
                        purchase.order(actInstance, "YOUR_PAYCODE_05", 1,
                                mListener);
                    }
                });
                break;
            case 5:
                handler.post(new Runnable() {
                    public void run() {
                        purchase.order(actInstance, "YOUR_PAYCODE_06", 1,
                                mListener);
                    }
                });
                break;
        }

    }

    private ProgressDialog mProgressDialog;

    /**
     * Builds the dialog once and reuses it. The isShowing check stops a repeat call from showing
     * it again.
     */
    private void showProgressDialog(String text) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * IAPListener calls this after every billing, query and unsubscribe result.
     */
    public void dismissProgressDialog() {
    }

    /**
     * Implemented in native code. IAPListener passes isSuccess as 1 for a successful order and 0
     * otherwise.
     */
    private static native void callBackForBuy(int index, int isSuccess);

}

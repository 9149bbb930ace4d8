/*
 * Receives results from the mm.purchasesdk library for the Purchase instance set up in
 * AppActivity. Billing results become a one-line summary and are reported to AppActivity.callBack
 * with the tag in AppActivity.curorder and 1 for success or 0 for failure. Init results go to the
 * IAPHandler as a message, while query and unsubscribe results are only printed.
 */
package com.norvevik.wisdom;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

    private final String TAG = "IAPListener";

    private AppActivity context;
    private IAPHandler iapHandler;

    /**
     * Casts to AppActivity, so any other Context throws ClassCastException here.
     */
    public IAPListener(Context context, IAPHandler iapHandler) {
        this.context = (AppActivity) context;
        this.iapHandler = iapHandler;
    }

    @Override
    public void onAfterApply() {
    }

    @Override
    public void onAfterDownload() {
    }

    @Override
    public void onBeforeApply() {
    }

    @Override
    public void onBeforeDownload() {
    }

    @Override
    public void onBillingFinish(int statusCode, HashMap orderInfo) {
        Log.d(TAG, "billing finish, status code = " + statusCode);
        String result = "订购结果：订购成功";
        iapHandler.obtainMessage(10001);
        // For example, status 102 with LeftDay "  " and OrderId "A1" appends only the OrderId
        // part, because trim leaves the blank value empty.
        if (statusCode == 102 || statusCode == 104 || statusCode == 1001) {
            if (orderInfo != null) {
                String leftday = (String) orderInfo.get("LeftDay");
                if (leftday != null && leftday.trim().length() != 0) {
                    result = result + "," + "剩余时间 ： " + leftday;
                }

                String orderID = (String) orderInfo.get("OrderId");
                if (orderID != null && orderID.trim().length() != 0) {
                    result = result + "," + "OrderID ： " + orderID;
                }

                String paycode = (String) orderInfo.get("Paycode");
                if (paycode != null && paycode.trim().length() != 0) {
                    result = result + "," + "Paycode:" + paycode;

                }

                String tradeID = (String) orderInfo.get("TradeID");
                if (tradeID != null && tradeID.trim().length() != 0) {
                    result = result + "," + "tradeID:" + tradeID;
                }


                String ordertype = (String) orderInfo.get("OrderType");
                if (ordertype != null && ordertype.trim().length() != 0) {
                    result = result + "," + "ORDERTYPE:" + ordertype;
                }
                // The tag comes from curorder, not from orderInfo, so it relies on that field
                // still holding this order's tag.
                context.callBack(AppActivity.curorder, 1);
            }
        } else {
            result = "订购结果：" + Purchase.getReason(statusCode);
            context.callBack(AppActivity.curorder, 0);
        }

        context.dismissProgressDialog();
        System.out.println(result);
    }

    @Override
    public void onInitFinish(int statusCode) {
        Log.d(TAG, "Init finish, status code = " + statusCode);
        // The reason text travels as message.obj, and sendToTarget delivers it on iapHandler's own
        // thread.
        Message message = iapHandler.obtainMessage(IAPHandler.INIT_FINISH);
        String result = "初始化结果：" + Purchase.getReason(statusCode);
        message.obj = result;
        message.sendToTarget();
    }

    @Override
    public void onQueryFinish(int statusCode, HashMap orderInfo) {
        Log.d(TAG, "license finish, status code = " + statusCode);
        iapHandler.obtainMessage(10002);
        String result = "查询成功,该商品已购买";
        if (statusCode != 101) {
            result = "查询结果：" + Purchase.getReason(statusCode);
        } else {
            String leftday = (String) orderInfo.get("LeftDay");
            if (leftday != null && leftday.trim().length() != 0) {
                result = result + "," + "剩余时间 ： " + leftday;
            }

            String orderID = (String) orderInfo.get("OrderId");
            if (orderID != null && orderID.trim().length() != 0) {
                result = result + "," + "OrderID ： " + orderID;
            }

            String paycode = (String) orderInfo.get("Paycode");
            if (paycode != null && paycode.trim().length() != 0) {
                result = result + "," + "Paycode:" + paycode;

            }
        }
        System.out.println(result);
        context.dismissProgressDialog();
    }

    @Override
    public void onUnsubscribeFinish(int statusCode) {
        // Only prints the SDK reason text, and nothing reaches native code.
        String result = "退订结果：" + Purchase.getReason(statusCode);
        System.out.println(result);
        context.dismissProgressDialog();
    }

}

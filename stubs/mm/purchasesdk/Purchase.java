// Stand-in for the billing SDK (no payment service is here): every order answers unpaid.
// Only test code turns "paid" on, through reflection; nothing in the app can.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {
    private static final int INIT_OK = 100;
    private static final int ORDER_OK = 102;
    private static final int NO_APP_INFO = 400;
    private static final int NOT_PAID = 401;

    private static Purchase instance;
    private static boolean paid = false;
    private String appId;
    private String appKey;

    public static Purchase getInstance() {
        if (instance == null) {
            instance = new Purchase();
        }
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void init(Context context, OnPurchaseListener listener) {
        boolean hasAppInfo = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty();
        listener.onInitFinish(hasAppInfo ? INIT_OK : NO_APP_INFO);
    }

    public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
        System.out.println("Purchase.order " + paycode + " x" + count);
        if (!paid) {
            listener.onBillingFinish(NOT_PAID, null);
            return;
        }
        HashMap<String, String> details = new HashMap<>();
        details.put("Paycode", paycode);
        details.put("OrderId", UUID.randomUUID().toString());
        listener.onBillingFinish(ORDER_OK, details);
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK:
                return "初始化成功";
            case ORDER_OK:
                return "订购成功";
            case NO_APP_INFO:
                return "未设置应用信息";
            case NOT_PAID:
                return "未付费";
            default:
                return "未知结果 " + code;
        }
    }
}

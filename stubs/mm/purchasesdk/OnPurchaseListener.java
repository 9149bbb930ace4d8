// Stand-in for the billing SDK's listener interface: the callbacks that IAPListener overrides.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onAfterApply();

    void onAfterDownload();

    void onBeforeApply();

    void onBeforeDownload();

    void onBillingFinish(int statusCode, HashMap orderInfo);

    void onInitFinish(int statusCode);

    void onQueryFinish(int statusCode, HashMap orderInfo);

    void onUnsubscribeFinish(int statusCode);
}

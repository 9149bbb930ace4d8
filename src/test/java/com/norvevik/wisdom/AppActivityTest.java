/*
 * Robolectric tests that launch AppActivity and check its billing and exit flows through what
 * reaches System.out, toasts, dialogs and the shadow's record of callBackForBuy calls. launch()
 * redirects standard output into a buffer before the activity is built, so lines printed during
 * start-up are caught. It also clears the shadow's static list, which is shared across tests.
 * restore() puts the real stream back, echoes what was captured, and resets Purchase's static paid
 * flag so that one test's payment state cannot leak into the next.
 */
package com.norvevik.wisdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private AppActivity activity;

    @Before
    public void launch() {
        System.setOut(new PrintStream(out, true));
        ShadowAppActivity.received.clear();
        // setup() runs the activity through create, start and resume. idleAndRead() then runs
        // anything start-up posted to the main thread, so that work is done before a test inspects
        // it.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idleAndRead();
    }

    @After
    public void restore() {
        System.setOut(stdout);
        stdout.print(out);
        ReflectionHelpers.setStaticField(Purchase.class, "paid", false);
    }

    /**
     * Runs every task now due on the paused main looper, then returns all text printed since
     * launch. The buffer is never reset, so most callers check with contains.
     */
    private String idleAndRead() {
        shadowOf(Looper.getMainLooper()).idle();
        return out.toString();
    }

    @Test
    public void startShowsGlViewAndInitResult() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        String toast = ShadowToast.getTextOfLatestToast();
        stdout.println("Toast: " + toast);
        // 初始化成功 is what Purchase.getReason gives for code 100. init reports that code only when a
        // non-empty app id and key were set, so this also checks that start-up set them.
        assertEquals("初始化结果：初始化成功", toast);
    }

    @Test
    public void unpaidOrderReportsFailureToGame() {
        // Tag 2 must order YOUR_PAYCODE_03 and tag 5 (below) YOUR_PAYCODE_06. With paid false,
        // order answers 401, so the game must see index 2 with success 0.
        AppActivity.order(2);
        String printed = idleAndRead();
        assertTrue(printed.contains("Purchase.order YOUR_PAYCODE_03 x1"));
        assertTrue(printed.contains("订购结果：未付费"));
        assertEquals(Collections.singletonList("2,0"), ShadowAppActivity.received);
    }

    @Test
    public void paidOrderReportsSuccessToGame() {
        // Setting this private static flag makes order answer 102 with a Paycode detail, so the
        // game must see success 1.
        ReflectionHelpers.setStaticField(Purchase.class, "paid", true);
        AppActivity.order(5);
        assertTrue(idleAndRead().contains("Paycode:YOUR_PAYCODE_06"));
        assertEquals(Collections.singletonList("5,1"), ShadowAppActivity.received);
    }

    @Test
    public void tagOutsideRangePlacesNoOrder() {
        // Tag 9 must be rejected before any order is placed, so neither the order line nor a
        // callback may appear.
        AppActivity.order(9);
        assertFalse(idleAndRead().contains("Purchase.order"));
        assertTrue(ShadowAppActivity.received.isEmpty());
    }

    @Test
    public void deleteFrameAsksBeforeQuitting() {
        AppActivity.deleteFrame();
        // The looper is idled so that a dialog posted to the main thread exists before the latest
        // one is fetched.
        idleAndRead();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("是否确认退出？", shadowOf(dialog).getMessage());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("取消", cancel.getText().toString());
        // Cancelling must only dismiss the dialog and must not start finishing the activity.
        cancel.performClick();
        idleAndRead();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void queryAndUnsubscribeResultsArePrinted() {
        IAPListener listener = new IAPListener(activity, new IAPHandler(activity));
        HashMap<String, String> details = new HashMap<>();
        details.put("LeftDay", "3");
        details.put("OrderId", " ");
        details.put("Paycode", "YOUR_PAYCODE_01");
        listener.onQueryFinish(101, details);
        // A 401 with a null details map must still print its reason rather than fail.
        listener.onQueryFinish(401, null);
        listener.onUnsubscribeFinish(401);
        // Splitting the trimmed buffer on \R gives one entry per printed line. Launch output is in
        // the buffer too, so this equality also requires that start-up printed nothing.
        assertEquals(Arrays.asList("查询成功,该商品已购买,剩余时间 ： 3,Paycode:YOUR_PAYCODE_01",
                "查询结果：未付费", "退订结果：未付费"), Arrays.asList(out.toString().trim().split("\\R")));
    }
}

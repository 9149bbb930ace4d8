// Stand-in for the game's native (C++) side, which is not here: a Robolectric shadow that keeps and prints
// what the game receives through callBackForBuy.
package com.norvevik.wisdom;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    public static final List<String> received = new ArrayList<>();

    @Implementation
    protected static void callBackForBuy(int index, int isSuccess) {
        received.add(index + "," + isSuccess);
        System.out.println("callBackForBuy(" + index + ", " + isSuccess + ")");
    }
}

/*
 * Checks the gold shop reached from the profile tab: a signed-in user opens it from the upgrade
 * row, where the three tiers show fixed prices and savings. A first buy is answered unpaid by the
 * billing client and fails with a dialog, leaving the user not gold. With paid answers switched
 * on, the 3-month tier is bought, the server keeps one subscription order, and the user becomes
 * gold with the upgrade row hidden.
 */
package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.PaymentActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;

import data.UserRepository;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the profile tab to the gold shop: the tiers with prices and savings; a purchase answered
 * unpaid shows the failure, one answered paid (set by this test) is verified by the server and
 * makes the user gold.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldShopTest {

    @Test
    public void unpaidPurchaseFailsPaidOneMakesTheUserGold() throws Exception {
        signIn("gold@example.com", "secret1");
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.tabProfile).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        main.findViewById(R.id.rlUpgrade).performClick();
        Activity shop = TestSupport.settle(main, Duration.ofSeconds(2));
        assertTrue(shop instanceof PaymentActivity);
        // Worked numbers: 23.99 over 3 months is 7.997, shown as 8.0 a month. Against 3 × 9.99 =
        // 29.97 that saves 20%, and 59.99 against 12 × 9.99 = 119.88 saves 50%.
        assertEquals("USD$9.99", text(shop, R.id.tvMonth1SumPrice));
        assertEquals("USD$23.99", text(shop, R.id.tvMonth3SumPrice));
        assertEquals("USD$8.0 /Mo", text(shop, R.id.tvMonth3MoPrice));
        assertEquals("Save 20%", text(shop, R.id.tvSave3));
        assertEquals("USD$59.99", text(shop, R.id.tvMonth12SumPrice));
        assertEquals("Save 50%", text(shop, R.id.tvSave12));

        // Billing answers unpaid by default, so this first purchase ends in the failure dialog.
        shop.findViewById(R.id.btnBuy).performClick();
        TestSupport.pass(Duration.ofMillis(800));
        assertEquals("Request failed, please try again", TestSupport.dialogTitle());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(0, App.getCurrentUser().getIsgold());

        // The finally restores unpaid answers even if the wait fails, so later tests don't see
        // paid purchases.
        BillingClient.answerPaidForTests(true);
        try {
            // rlItem3 selects the 3-month tier, which the order records as gold_3m.
            shop.findViewById(R.id.rlItem3).performClick();
            TestSupport.pass(Duration.ofMillis(800));
            shop.findViewById(R.id.btnBuy).performClick();
            TestSupport.await(shop::isFinishing);
        } finally {
            BillingClient.answerPaidForTests(false);
        }
        List<JSONObject> orders = TestSupport.server().store.find("orders",
                o -> App.getCurrentUser().getUsercode().equals(o.getString("usercode")));
        assertEquals(1, orders.size());
        assertEquals("gold_3m", orders.get(0).getString("pi"));
        assertEquals("subs", orders.get(0).getString("type"));
        assertEquals(1, App.getCurrentUser().getIsgold());
        // The pause gives the main screen time to react to the gold flag before its upgrade row is
        // checked.
        TestSupport.pass(Duration.ofMillis(500));
        assertEquals(View.GONE, main.findViewById(R.id.rlUpgrade).getVisibility());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Registers on the server, signs in there and stores the user as the app's sign-in does. */
    private static void signIn(String email, String password) throws Exception {
        // Logs in over HTTP after registering, then parses the answer's "result" field into the
        // bean and adds the password before saving it where the app looks for a signed-in user.
        TestSupport.registerOnServer(email, password);
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + "login.do").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(String.format("{\"email\":\"%s\",\"password\":\"%s\"}", email, password).getBytes(StandardCharsets.UTF_8));
        }
        String answer = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        UserBasicBean user = JSON.parseObject(JSON.parseObject(answer).getString("result"), UserBasicBean.class);
        user.setPassword(password);
        new UserRepository(RuntimeEnvironment.getApplication()).save(user);
    }
}

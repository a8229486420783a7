/*
 * Checks the planet-point recharge screen, which the signed-in web page opens through its recharge
 * bridge call. openRecharge builds the screen from the intent the page started and waits until
 * three packages are listed. pick and buy drive the list and the payment sheet, and orders reads
 * the orders the StandIn backend has stored. Each test starts from a reset backend and a fresh
 * sign-in, and tearDown closes the pages.
 */
package com.prinetra.yyxyshcool.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinetra.yyxyshcool.R;
import com.prinetra.yyxyshcool.testing.H5Page;
import com.prinetra.yyxyshcool.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J23: planet-point recharge, opened from the page's recharge call. */
@RunWith(RobolectricTestRunner.class)
public class RechargePlanetPointActivityTest {

    @Before
    public void setUp() {
        // The reset comes before the sign-in so the account's session belongs to the fresh backend
        // state.
        StandIn.reset();
        H5Page.signIn("13800138000", "Teacher@2024", "U30001");
    }

    @After
    public void tearDown() {
        // Closes the pages the test opened.
        H5Page.closeAll();
    }

    @Test
    public void rechargeFromThePageListsTheEnabledPackagesAndAPickShowsItsPrice() {
        RechargePlanetPointActivity recharge = openRecharge();
        TextView buy = recharge.findViewById(R.id.buy_now);
        // With no pick made, the price shown is that of the first listed package.
        assertEquals("立即支付 ￥8.00", buy.getText().toString());

        // Position 2 is the last of the three packages that openRecharge waits for.
        pick(recharge, 2);
        assertEquals("立即支付 ￥76.00", buy.getText().toString());
    }

    @Test
    public void payingByAlipayMakesAnUnpaidOrderAndTheAnswerLeavesThePageOpen() {
        RechargePlanetPointActivity recharge = openRecharge();
        // Position 1 is the package the order must record as SP02, at 39.00.
        pick(recharge, 1);
        // buy returns the newest dialog, which is the payment sheet.
        Dialog sheet = buy(recharge);
        // Choosing Alipay changes the pay button's text to that method and price.
        sheet.findViewById(R.id.item_zfb).performClick();
        TextView pay = sheet.findViewById(R.id.pay_now);
        assertEquals("支付宝支付 ￥39.00", pay.getText().toString());
        pay.performClick();

        // The order is created through the network, so the test polls until it is stored.
        assertTrue(StandIn.waitUntil(() -> orders().size() == 1, 10000));
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("APP_ALI", order.get("payModel").getAsString());
        assertEquals("SP02", order.get("starPointsId").getAsString());
        assertEquals("UNPAID", order.get("status").getAsString());
        // After the reply has had time to arrive, the screen is still open and has set no success
        // result.
        StandIn.settle(1000);
        assertFalse(recharge.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recharge).getResultCode());
    }

    @Test
    public void payingByWechatWithoutWechatInstalledOffersTheMarket() {
        RechargePlanetPointActivity recharge = openRecharge();
        // Without choosing Alipay, paying uses WeChat by default, as the stored payModel shows.
        buy(recharge).findViewById(R.id.pay_now).performClick();

        // Only the alert asking for WeChat to be installed counts; other dialogs are ignored.
        assertTrue(StandIn.waitUntil(() -> alert("请先安装微信") != null, 10000));
        assertEquals("APP_WECHAT", orders().get(0).getAsJsonObject().get("payModel").getAsString());
        // The positive button must start the app market page for WeChat.
        alert("请先安装微信").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.tencent.mm", shadowOf(recharge).getNextStartedActivity().getDataString());
    }

    /**
     * Returns the first showing AlertDialog whose message equals the text, or null so callers can
     * poll. String.valueOf turns a null message into "null" instead of throwing.
     */
    private static AlertDialog alert(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * The 100 ms settle lets the sheet show before it is taken as the latest dialog.
     */
    private static Dialog buy(RechargePlanetPointActivity recharge) {
        recharge.findViewById(R.id.buy_now).performClick();
        StandIn.settle(100);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out; openRecharge
     * waits for row 2, so positions 0 to 2 work.
     */
    private static void pick(RechargePlanetPointActivity recharge, int position) {
        RecyclerView list = recharge.findViewById(R.id.coin_rv);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        StandIn.settle(100);
    }

    /**
     * Reads the orders array under message in the StandIn state JSON.
     */
    private static JsonArray orders() {
        return JsonParser.parseString(StandIn.state()).getAsJsonObject().getAsJsonObject("message").getAsJsonArray("orders");
    }

    /** Opens the page and lets it call recharge; the recharge screen it starts, once its list has loaded. */
    private static RechargePlanetPointActivity openRecharge() {
        WebBrowActivity page = H5Page.open();
        // An empty JSON argument is enough for the page's recharge call.
        H5Page.bridge(page).recharge("{}");
        // The page starts the recharge screen for a result, so the intent is taken from the
        // for-result queue.
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        RechargePlanetPointActivity recharge = Robolectric.buildActivity(RechargePlanetPointActivity.class, started).setup().get();
        RecyclerView list = recharge.findViewById(R.id.coin_rv);
        // Waits for all three packages and for row 2 to be bound, so the price text and pick both
        // have their data.
        assertTrue(StandIn.waitUntil(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null, 10000));
        return recharge;
    }
}

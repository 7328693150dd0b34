/*
 * Drives Google Play purchases under Robolectric. EvdavanPlatform.payment starts
 * GooglePurchaseActivity, which works against the billing service bound in setUp and creates an
 * order on the server. It fills the PayOrder's amount, currency and price string from the
 * product's price. Its buy intent carries the server's order id as developerPayload. Each test
 * logs in through login, makes a fresh PayOrder with order and opens the purchase screen with pay.
 * It then answers the buy with or without PaidBilling and checks the server's order state, the
 * products still owned and the codes the listener collected.
 */
package com.melmemex.sdk_oversea.pay.ui;

import static com.melmemex.sdk_oversea.SdkTestSupport.answerBuy;
import static com.melmemex.sdk_oversea.SdkTestSupport.buyIntent;
import static com.melmemex.sdk_oversea.SdkTestSupport.string;
import static com.melmemex.sdk_oversea.SdkTestSupport.waitFinishing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evdavan.pay.PayOrder;
import com.melmemex.sdk_oversea.EvdavanPlatform;
import com.melmemex.sdk_oversea.LoginHelper;
import com.melmemex.sdk_oversea.SdkTestSupport;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.ui.home.AccountActivity;
import com.melmemex.stub.billing.PaidBilling;
import com.melmemex.stub.billing.StandInBillingService;
import com.melmemex.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Google Play payment: EvdavanPlatform.payment -> GooglePurchaseActivity -> BillingHelper on the
 * billing stand-in -> order on the stand-in pay server -> purchase flow -> ConsumeTask.
 */
@RunWith(RobolectricTestRunner.class)
public class GooglePaymentTest {
    /**
     * Priced "$1.50" in setUp, which the first test expects as amount 150, currency USD and price
     * string "$1.50".
     */
    private static final String SKU = "gem_100";

    private Application app;
    private Activity game;
    private StandInServer server;
    private StandInBillingService billing;
    /**
     * Every finishPayProcess code in order of arrival. 0 follows a created order, 1 follows an
     * order the server refused, and the list stays empty when payment never opens the purchase
     * screen.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final EvdavanPlatform.OnPayProcessListener listener = new EvdavanPlatform.OnPayProcessListener() {
        @Override
        public void finishPayProcess(int paycode) {
            codes.add(paycode);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.init(game);
        server = SdkTestSupport.server();
        // Four products with different price formats; priceOfWonLettersAndUnreadableForms checks
        // how each one is read.
        billing = new StandInBillingService(app).addProduct(SKU, "100 gems", "$1.50")
                .addProduct("gem_won", "Gems", "\u20a91,200").addProduct("gem_eur", "Gems", "EUR0.99")
                .addProduct("gem_odd", "Gems", "1,99 \u20ac");
        SdkTestSupport.bindBilling(billing);
    }

    @Test
    public void unpaidPurchaseCreatesOrderThenClosesWithError() throws Exception {
        login(false);
        PayOrder order = order(SKU);
        GooglePurchaseActivity act = pay(order);
        // By the time the buy intent exists, the listener has already had 0 and the order is
        // "created". The amount is 150, from "$1.50" in hundredths.
        Intent buy = buyIntent(act);
        assertEquals(Arrays.asList(0), codes);
        assertEquals("created", server.orderState(orderId(buy)));
        assertEquals(150, order.getAmount());
        assertEquals("USD", order.getCurrency());
        assertEquals("$1.50", order.getPriceStr());

        // Without PaidBilling the answer is no payment. Idling the main looper runs the posted
        // work, after which the screen closes with the purchasing-error toast and the order stays
        // "created".
        answerBuy(billing, act, buy);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertEquals(string("GooglePurchaseActivity_purchasing_error"), ShadowToast.getTextOfLatestToast());
        assertEquals("created", server.orderState(orderId(buy)));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndClosed() throws Exception {
        login(false);
        // Turns the billing answers into paid ones, so the purchase is verified on the server and
        // then consumed. This leaves nothing owned and a single 0 code.
        PaidBilling.on(billing);
        GooglePurchaseActivity act = pay(order(SKU));
        Intent buy = buyIntent(act);
        answerBuy(billing, act, buy);
        waitFinishing(act);
        assertEquals("verified", server.orderState(orderId(buy)));
        assertEquals(Collections.emptyList(), owned());
        assertEquals(Arrays.asList(0), codes);
    }

    @Test
    public void ownedItemIsConsumedAndUserAskedToBuyAgain() throws Exception {
        login(false);
        PaidBilling.on(billing);
        // paid, but the answer never reached the game: the product stays owned
        Intent firstBuy = buyIntent(pay(order(SKU)));
        // Finishes the purchase inside billing without delivering the answer to the activity, so
        // the product stays owned.
        billing.finishBuy(firstBuy);
        assertEquals(Arrays.asList(SKU), owned());

        // The second payment finds the owned product, verifies the first order and consumes the
        // product without sending a new buy intent. It then asks the user, by toast, to buy again.
        GooglePurchaseActivity again = pay(order(SKU));
        waitFinishing(again);
        assertNull(shadowOf(again).getLastIntentSenderRequest());
        assertEquals("verified", server.orderState(orderId(firstBuy)));
        assertEquals(Collections.emptyList(), owned());
        assertEquals(string("GooglePurchaseActivity_purchase_again"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedOrderClosesAndReportsOne() throws Exception {
        Account account = login(false);
        // With a token the server refuses, no buy intent is sent and the listener gets 1.
        account.setToken("expired");
        GooglePurchaseActivity act = pay(order(SKU));
        waitFinishing(act);
        assertNull(shadowOf(act).getLastIntentSenderRequest());
        assertEquals(Arrays.asList(1), codes);
    }

    @Test
    public void priceOfWonLettersAndUnreadableForms() throws Exception {
        login(false);
        // Each row is the product, the expected amount and the expected currency. "1,200" after
        // the currency sign gives 120000 and no currency. "EUR0.99" gives 99 and EUR. "1,99"
        // followed by the sign gives 1 and no currency.
        String[][] cases = {{"gem_won", "120000", null}, {"gem_eur", "99", "EUR"}, {"gem_odd", "1", null}};
        for (String[] c : cases) {
            PayOrder order = order(c[0]);
            buyIntent(pay(order));
            assertEquals(c[0], Integer.parseInt(c[1]), order.getAmount());
            assertEquals(c[0], c[2], order.getCurrency());
        }
    }

    @Test
    public void paymentNeedsNetworkAndFullAccount() throws Exception {
        EvdavanPlatform platform = EvdavanPlatform.getInstance();
        // With no one logged in, payment only shows the no-user toast.
        platform.payment(game, order(SKU), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(string("lib_no_user_login"), ShadowToast.getTextOfLatestToast());

        login(false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, payment starts nothing. The network is restored before the
        // assert so later steps have it again.
        shadowOf(cm).setActiveNetworkInfo(null);
        platform.payment(game, order(SKU), listener);
        shadowOf(cm).setActiveNetworkInfo(online);
        assertNull(shadowOf(game).getNextStartedActivity());

        // A temporary account gets a dialog asking to complete the account. Its positive button
        // opens AccountActivity, and the listener is never called on any of these paths.
        login(true);
        platform.payment(game, order(SKU), listener);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("EvdavanPlatform_complete_account_for_payment"),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AccountActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.emptyList(), codes);
    }

    /** A full (email) account, or a temporary one, logged in on the stand-in server. */
    private Account login(boolean temporary) {
        // The address is made unique with nanoTime so repeated registrations in one run don't
        // collide. The server's message is the failure text, and saveLoginAccount makes the result
        // the current account.
        AccountApi api = new AccountApi(app);
        BaseResult<UserInfo> r = temporary ? api.tempLogin()
                : api.secureRegister("buyer" + System.nanoTime() + "@example.com", "secret1");
        assertEquals(r.getMsg(), 0, r.getCode());
        return LoginHelper.saveLoginAccount(app, r.getResult(), null);
    }

    /**
     * appOrder is unique per call, so each test sends a new game order to the server.
     */
    private static PayOrder order(String sku) {
        PayOrder order = new PayOrder();
        order.setAppOrder("game-" + System.nanoTime());
        order.setProductId(sku);
        order.setDesc("gems");
        return order;
    }

    /** payment, then the purchase activity it starts. */
    private GooglePurchaseActivity pay(PayOrder order) {
        // Takes the activity that payment started, checks it is GooglePurchaseActivity and builds
        // it with that intent through setup(), so its lifecycle runs.
        EvdavanPlatform.getInstance().payment(game, order, listener);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GooglePurchaseActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GooglePurchaseActivity.class, next).setup().get();
    }

    private static long orderId(Intent buy) {
        // The buy intent's developerPayload is the server's order id as decimal text, which
        // orderState looks up.
        return Long.parseLong(buy.getStringExtra("developerPayload"));
    }

    private List<String> owned() {
        // Lists the product ids billing still holds as owned in-app purchases, using API version 3
        // and no continuation token.
        return billing.getPurchases(3, app.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }
}

/*
 * Calls AccountApi and PayClient directly against StandInServer and checks both the replies and
 * what the server recorded. It also checks that HttpUtil decodes an HTML page with the charset
 * given in its meta tag, and that PayClient answers -1 with no network. setUp runs
 * SdkTestSupport.init before each test, which registers the app, clears SDK singletons,
 * initializes the SDK and waits for the app URLs. The server is shared within the process, so each
 * test makes its email and message ids unique with System.nanoTime().
 */
package com.melmemex.sdk_oversea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravobex.mksn.billing.Purchase;
import com.evdavan.pay.PayOrder;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.api.HttpUtil;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.pay.core.AppConfig;
import com.melmemex.sdk_oversea.pay.http.HttpRequest;
import com.melmemex.sdk_oversea.pay.http.PayClient;
import com.melmemex.stub.server.StandInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The public AccountApi and PayClient calls that no screen makes, against the stand-in server, and
 * how HttpUtil decodes a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Waits until the cs URL is stored, which the download below needs.
        SdkTestSupport.init(context);
    }

    @Test
    public void findPasswordPushClickPurchaseReportAndDownload() throws Exception {
        StandInServer server = SdkTestSupport.server();
        AccountApi api = new AccountApi(context);
        // A unique address, so registering cannot collide with an account an earlier run on the
        // same server created.
        String email = "lost" + System.nanoTime() + "@mail.example";
        UserInfo user = api.secureRegister(email, "lost-pw").getResult();
        assertEquals(0, api.sendFindPwdCaptcha(email).getCode());
        // captchaFor returns the captcha the server issued for this address, so no mail needs
        // reading.
        assertEquals(0, api.validateFindPwdCaptcha(email, server.captchaFor(email)).getCode());
        assertEquals(0, api.resetPasswordByMail(email, "found-pw").getCode());
        // Logging in with the new password shows the reset took effect.
        assertEquals(0, api.secureLogin(email, "found-pw").getCode());

        String msgId = "msg-" + System.nanoTime();
        assertEquals(0, api.clickPushMsg(msgId).getCode());
        assertTrue(server.clickedPushMsgs().contains(msgId));

        AppConfig pay = AppConfig.getInstance();
        // PayClient works with the registered user's id and token from AppConfig.
        pay.setUser(user.getUserId(), user.getToken(), null);
        PayOrder order = new PayOrder();
        order.setAppOrder("game-order-1");
        order.setProductId("gem_100");
        order.setAmount(150);
        order.setDesc("100 gems");
        PayClient client = new PayClient(context);
        long orderId = client.createOrder(pay, order).getResult().getOrderId();
        // developerPayload carries the server's order id, which ties this Play purchase to the
        // order just created; the server then marks that order "reported".
        String data = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\",\"purchaseTime\":1700000000000,"
                + "\"developerPayload\":\"" + orderId + "\",\"purchaseToken\":\"play-token\"}";
        assertEquals(0, client.reportPurchase(new Purchase(data, "play-signature"), user.getNick()).getCode());
        assertEquals("reported", server.orderState(orderId));

        // The cs URL was stored during init; the page names the app id.
        String page = new String(api.downloadBytes(PreferencesManager.getCsUrl(context)), "UTF-8");
        assertTrue(page, page.contains("cs page of app " + SdkTestSupport.APP_ID));

        // outside debug mode no reply reaches the device log
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            // Neither the user's token nor the order's JSON field may appear in any captured log
            // line.
            assertFalse(line.msg, line.msg.contains(user.getToken()) || line.msg.contains("\"orderId\":" + orderId));
        }
    }

    @Test
    public void htmlIsDecodedWithTheCharsetOfItsMetaTag() throws Exception {
        // Port 0 lets the system choose a free port, read back from getAddress().
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // é is encoded as one ISO-8859-1 byte and the Content-Type header has no charset,
                // so only the meta tag can make it decode back to é.
                byte[] body = "<html><head><meta charset=ISO-8859-1></head><body>caf\u00e9</body></html>".getBytes("ISO-8859-1");
                ex.getResponseHeaders().set("Content-Type", "text/html");
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        site.start();
        try {
            String url = "http://127.0.0.1:" + site.getAddress().getPort() + "/";
            String page = HttpUtil.fetchText(new HttpRequest(context, url, (short) 0, null));
            assertTrue(page, page.contains("caf\u00e9"));
        } finally {
            // In finally, so the server stops even when the assert fails.
            site.stop(0);
        }
    }

    @Test
    public void payClientAnswersMinusOneWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A DISCONNECTED active network makes PayClient answer -1 without contacting the server.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(-1, new PayClient(context).verifyPurchaseData("{}", "play-signature").getCode());
    }
}

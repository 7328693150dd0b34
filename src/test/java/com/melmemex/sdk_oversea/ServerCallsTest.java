package com.melmemex.sdk_oversea;

import static com.melmemex.sdk_oversea.SdkTestSupport.APP_ID;
import static com.melmemex.sdk_oversea.SdkTestSupport.CHANNEL_ID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravobex.mksn.billing.Purchase;
import com.evdavan.pay.PayOrder;
import com.melmemex.sdk_oversea.api.AccountApi;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.AvatarUpload;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.pay.bean.OrderResult;
import com.melmemex.sdk_oversea.pay.core.AppConfig;
import com.melmemex.sdk_oversea.pay.http.PayClient;
import com.melmemex.stub.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The account and pay server calls, through AccountApi and PayClient against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private static int emails;

    private Context context;
    private StandInServer server;
    private AccountApi api;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SdkTestSupport.init(context);
        server = SdkTestSupport.server();
        api = new AccountApi(context);
    }

    private static String newEmail() {
        return "player" + System.nanoTime() + "." + (++emails) + "@mail.example";
    }

    private static Account account(UserInfo user) {
        Account account = new Account();
        account.setUserId(user.getUserId());
        account.setToken(user.getToken());
        account.setEmail(user.getEmail());
        return account;
    }

    @Test
    public void temporaryAndEmailAccountsSignInAndValidate() {
        UserInfo temp = api.tempLogin().getResult();
        assertEquals(-1, temp.getPlatform());
        assertEquals(1, api.getCompleteAccountRemind(account(temp)).getResult().getRemind());
        String email = newEmail();
        UserInfo completed = api.completeUser(account(temp), email, "secret-1").getResult();
        assertEquals(0, completed.getPlatform());
        assertEquals(0, api.getCompleteAccountRemind(account(completed)).getResult().getRemind());
        assertEquals(temp.getUserId(), api.secureLogin(email, "secret-1").getResult().getUserId());

        String other = newEmail();
        UserInfo registered = api.secureRegister(other, "secret-2").getResult();
        assertEquals(0, registered.getPlatform());
        assertEquals(other, registered.getEmail());
        assertEquals(registered.getUserId(), api.secureLogin(other, "secret-2").getResult().getUserId());

        PreferencesManager.saveGcmRegistration(context, "gcm-registration-1", 1);
        BaseResult<UserInfo> valid = api.validateSession(registered.getUserId(), registered.getToken());
        assertEquals(0, valid.getCode());
        assertEquals(registered.getNick(), valid.getResult().getNick());
        assertEquals("gcm-registration-1", server.deviceTokenOf(registered.getUserId()));
    }

    @Test
    public void nicknamePasswordAndAvatarChange() throws Exception {
        String email = newEmail();
        UserInfo user = api.secureRegister(email, "old-pw").getResult();
        Account account = account(user);

        assertEquals(0, api.changeNickname(user.getUserId(), user.getToken(), "Jo & Ann 한").getCode());
        assertEquals("Jo & Ann 한", api.validateSession(user.getUserId(), user.getToken()).getResult().getNick());

        assertEquals(0, api.changePassword(account, "old-pw", "new-pw").getCode());
        assertNotEquals(0, api.secureLogin(email, "old-pw").getCode());
        assertEquals(0, api.secureLogin(email, "new-pw").getCode());

        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 7};
        File file = new File(context.getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(image);
        out.close();
        BaseResult<AvatarUpload> upload = api.uploadAvatar(account, file.getPath());
        assertEquals(0, upload.getCode());
        String avatar = upload.getResult().getAvatar();
        assertArrayEquals(image, api.downloadBytes(avatar));
        assertEquals(avatar, api.validateSession(user.getUserId(), user.getToken()).getResult().getAvatar());
    }

    @Test
    public void emailIsBoundAndChangedWithMailedCaptchas() {
        UserInfo temp = api.tempLogin().getResult();
        Account account = account(temp);
        String email = newEmail();
        assertEquals(0, api.sendEmailCaptcha(account, email, true).getCode());
        String captcha = server.captchaFor(email);
        assertNotEquals(0, api.validateEmailCaptcha(account, email, captcha.equals("000000") ? "000001" : "000000").getCode());
        assertEquals(0, api.validateEmailCaptcha(account, email, captcha).getCode());
        assertEquals(0, api.bindEmailWithPassword(account, email, "bound-pw").getCode());
        assertEquals(temp.getUserId(), api.secureLogin(email, "bound-pw").getResult().getUserId());

        account.setEmail(email);
        String next = newEmail();
        assertEquals(0, api.sendEmailCaptcha(account, next, true).getCode());
        assertEquals(0, api.validateEmailCaptcha(account, next, server.captchaFor(next)).getCode());
        assertEquals(0, api.changeBindEmail(account, next).getCode());
        assertEquals(temp.getUserId(), api.secureLogin(next, "bound-pw").getResult().getUserId());
        assertNotEquals(0, api.secureLogin(email, "bound-pw").getCode());
    }

    @Test
    public void passwordIsFoundAgainByMail() {
        String email = newEmail();
        api.secureRegister(email, "lost-pw");
        assertEquals(0, api.sendFindPwdCaptcha(email).getCode());
        // the reset needs the mailed captcha confirmed first
        assertNotEquals(0, api.resetPasswordByMail(email, "found-pw").getCode());
        assertEquals(0, api.validateFindPwdCaptcha(email, server.captchaFor(email)).getCode());
        assertEquals(0, api.resetPasswordByMail(email, "found-pw").getCode());
        assertEquals(0, api.secureLogin(email, "found-pw").getCode());
    }

    @Test
    public void removedUserNoLongerValidates() {
        UserInfo temp = api.tempLogin().getResult();
        assertEquals(0, api.removeUser(account(temp)).getCode());
        assertNotEquals(0, api.validateSession(temp.getUserId(), temp.getToken()).getCode());
    }

    @Test
    public void pushClickIsReported() {
        String msgId = "msg-" + System.nanoTime();
        assertEquals(0, api.clickPushMsg(msgId).getCode());
        assertTrue(server.clickedPushMsgs().contains(msgId));
    }

    @Test
    public void payOrderIsCreatedVerifiedAndReported() throws Exception {
        UserInfo user = api.secureRegister(newEmail(), "pay-pw").getResult();
        AppConfig pay = AppConfig.getInstance();
        pay.setUser(user.getUserId(), user.getToken(), null);
        PayOrder order = new PayOrder();
        order.setAppOrder("game-order-1");
        order.setProductId("gem_100");
        order.setAmount(150);
        order.setDesc("100 gems");
        PayClient client = new PayClient(context);

        BaseResult<OrderResult> created = client.createOrder(pay, order);
        assertEquals(0, created.getCode());
        long orderId = created.getResult().getOrderId();
        String data = "{\"orderId\":\"GPA.1\",\"productId\":\"gem_100\",\"purchaseTime\":1700000000000,"
                + "\"developerPayload\":\"" + orderId + "\",\"purchaseToken\":\"play-token\"}";
        assertEquals(0, client.verifyPurchaseData(data, "play-signature").getCode());
        assertEquals("verified", server.orderState(orderId));

        Purchase purchase = new Purchase(data, "play-signature");
        // the report is signed with the user's nick
        assertNotEquals(0, client.reportPurchase(purchase, "someone-else").getCode());
        assertEquals(0, client.reportPurchase(purchase, user.getNick()).getCode());
        assertEquals("reported", server.orderState(orderId));
    }

    @Test
    public void wrongSignWrongPasswordAndInvalidTokenAreRefused() {
        String email = newEmail();
        UserInfo user = api.secureRegister(email, "right-pw").getResult();

        BaseResult<UserInfo> wrongPassword = api.secureLogin(email, "wrong-pw");
        assertNotEquals(0, wrongPassword.getCode());
        assertFalse(wrongPassword.getMsg().isEmpty());
        assertNotEquals(0, api.validateSession(user.getUserId(), "x" + user.getToken()).getCode());

        CorePlatform.getInstance().initAppInfo(context, APP_ID, "not-the-app-key-0123456789", CHANNEL_ID);
        BaseResult<UserInfo> wrongSign = api.tempLogin();
        assertNotEquals(0, wrongSign.getCode());
        assertFalse(wrongSign.getMsg().isEmpty());
    }

    @Test
    public void payClientAnswersMinusOneWithoutNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(-1, new PayClient(context).verifyPurchaseData("{}", "play-signature").getCode());
    }
}

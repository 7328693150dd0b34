/*
 * Builds signed form requests to an account service and parses the JSON replies into BaseResult
 * objects. Each public account method fills a parameter map and passes it to signParams, which
 * adds app, channel, time and device fields plus a sign hash. The map then goes to sendRequest,
 * together with an endpoint from apiUrl and a TypeToken naming the reply type. sendRequest adds an
 * Accept-Language header from the device locale, encodes the parameters as key=value pairs and
 * parses the text returned by HttpUtil. The device identifier used in signing is worked out once
 * and then kept in PreferencesManager; avatar upload and byte download call HttpUtil directly.
 */
package com.melmemex.sdk_oversea.api;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.melmemex.sdk_oversea.CorePlatform;
import com.melmemex.sdk_oversea.PreferencesManager;
import com.melmemex.sdk_oversea.bean.Account;
import com.melmemex.sdk_oversea.bean.AppUrl;
import com.melmemex.sdk_oversea.bean.AvatarUpload;
import com.melmemex.sdk_oversea.bean.BaseResult;
import com.melmemex.sdk_oversea.bean.CompleteAccountRemind;
import com.melmemex.sdk_oversea.bean.ShareParams;
import com.melmemex.sdk_oversea.bean.UserInfo;
import com.melmemex.sdk_oversea.pay.http.HttpRequest;
import com.melmemex.sdk_oversea.util.Logger;
import com.melmemex.sdk_oversea.util.CryptoUtil;
import com.melmemex.sdk_oversea.util.FileNameUtil;
import com.melmemex.sdk_oversea.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 账号相关 API 封装
 */
public final class AccountApi {

    private HttpUtil httpClient;
    private Context context;

    /**
     * The stored context is the application context, which outlives any single activity. The
     * argument must be non-null: with null, both context and httpClient stay null, and every later
     * request method throws NullPointerException.
     */
    public AccountApi(Context context) {
        if (context != null) {
            context = context.getApplicationContext();
            this.context = context;
            httpClient = new HttpUtil();
        }
    }

    /**
     * When the reply text is empty, or parsing it throws, this returns the empty BaseResult
     * created at the start rather than null, so callers must read the result's own fields to tell
     * a failure apart.
     */
    private <T> BaseResult<T> sendRequest(String url, Map<String, String> params, TypeToken<BaseResult<T>> type) {
        String resultJson = "";
        BaseResult<T> result = new BaseResult<T>();

        // Every signed call here uses the value 1 for this argument; downloadBytes passes 0.
        HttpRequest request = new HttpRequest(context, url, (short) 1, params);

        HashMap<String, String> headers = new HashMap<String, String>();

        Configuration cfg = context.getResources().getConfiguration();
        Locale loc = cfg.locale;
        // For a Korean device locale, language "ko" and country "KR" give the header value
        // "ko-KR".
        String countryCode = loc.getCountry();
        String languageCode = loc.getLanguage();
        Logger.d("Downloader", "countryCode=" + countryCode + "; languageCode=" + languageCode);
        // A locale with no country, such as plain "en", sends no Accept-Language header at all;
        // setHeaders still gets the empty map.
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(languageCode)) {
            headers.put("Accept-Language", languageCode.trim() + "-" + countryCode.trim());
        }
        request.setHeaders(headers);
        final String charset = "UTF-8";
        request.setEncoder(new HttpRequest.ParamEncoder() {
            @Override
            public String encode(Map<String, String> params) {
                String encoded;
                try {
                    if (params == null) {
                        encoded = null;
                    } else {
                        // 拼接为 key=value&key=value，跳过空值
                        StringBuilder sb = new StringBuilder();
                        // charset is the final local "UTF-8", so enc always resolves to UTF-8.
                        String enc = StringUtil.isEmpty(charset) ? "UTF-8" : charset;
                        // Pairs come out in HashMap iteration order, not in the key-sorted order
                        // that signParams uses to build the signature.
                        for (String key : params.keySet()) {
                            String value = params.get(key);
                            // Empty values are left out of the body entirely; an empty string also
                            // adds nothing to the signature text, so the two still match.
                            if (!StringUtil.isEmpty(value)) {
                                sb.append(key).append("=").append(URLEncoder.encode(value, enc)).append("&");
                            }
                        }
                        // Drops the trailing separator, for example "a=1&b=2&" becomes "a=1&b=2";
                        // when every value is empty the builder stays empty and the body is "".
                        if (sb.length() > 1) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        encoded = sb.toString();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // On an encoding failure the body becomes the empty string, not null.
                    encoded = "";
                }
                return encoded;
            }
        });

        resultJson = httpClient.fetchText(request);
        Logger.d("Downloader", url + "\n" + resultJson);
        if (!StringUtil.isEmpty(resultJson)) {
            try {
                // Parse errors are printed and swallowed, leaving the empty result in place.
                result = ResponseParser.parse(resultJson, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 将参数签名，加入请求参数中
     */
    private void signParams(Map<String, String> params) {
        // Changes the caller's map in place, so all request-specific parameters must be put before
        // this call; any key added afterwards is sent but not covered by the sign value.
        params.put("appId", Integer.toString(CorePlatform.getInstance().getAppId()));
        params.put("channelId", Integer.toString(CorePlatform.getInstance().getChannelId()));
        // The timestamp is in whole seconds since the epoch, for example 1700000000123 ms becomes
        // "1700000000".
        params.put("t", Long.toString(System.currentTimeMillis() / 1000L));
        params.put("mac", getDeviceId());

        // Sorts by key with String.compareTo, which is case-sensitive, so uppercase letters sort
        // before lowercase ones.
        List<Map.Entry<String, String>> paramList = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        Collections.sort(paramList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });

        // Only the values are joined, in key order and with no separators. For example, appId=5,
        // channelId=2, mac=AB, t=100 give "52AB100", and the app key is then appended.
        StringBuilder sb = new StringBuilder("");
        for (Map.Entry<String, String> entry : paramList) {
            sb.append(entry.getValue());
        }
        sb.append(CorePlatform.getInstance().getAppKey());
        // The sign entry is put last. Calling this twice on one map would feed the old sign value
        // into the new hash.
        params.put("sign", FileNameUtil.md5(sb.toString()));
    }

    /**
     * The result is cached in preferences, so every call after the first returns the same value
     * without touching Wi-Fi or system settings.
     */
    private String getDeviceId() {
        String deviceId = PreferencesManager.getInstance().getMacAddress(context);
        if (TextUtils.isEmpty(deviceId)) {
            // 读取Mac地址
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifi == null) {
                    deviceId = "";
                } else {
                    // A null connection info object throws here; the catch below then leaves
                    // deviceId empty, so the Android ID path is used.
                    String macAddress = wifi.getConnectionInfo().getMacAddress();
                    if (TextUtils.isEmpty(macAddress)) {
                        deviceId = "";
                    } else {
                        // Removes the colons and uppercases the address, for example
                        // "ab:cd:ef:01:23:45" becomes "ABCDEF012345".
                        macAddress = macAddress.replace(":", "");
                        if (TextUtils.isEmpty(macAddress)) {
                            deviceId = "";
                        } else {
                            deviceId = macAddress.toUpperCase();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the MAC address is only printed; the Android ID
                // fallback below still runs.
                e.printStackTrace();
            }
            // 读取 AndroidID
            if (TextUtils.isEmpty(deviceId)) {
                // Used only when no MAC address could be read.
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // AndroidID 无效或过短时，生成随机 ID
                if (deviceId == null || (deviceId != null && (deviceId.equals("9774d56d682e549c") || deviceId.length() < 15))) {
                    // Falls back when the Android ID is null, equals the single value the code
                    // rejects, or is under 15 characters. BigInteger(64, ...) is non-negative, so
                    // the hex string has at most 16 digits and can be shorter when leading digits
                    // are zero.
                    deviceId = new BigInteger(64, new SecureRandom()).toString(16);
                }
            }
            // Saved whichever source produced it, including the random one, so that value is used
            // for this install from then on.
            PreferencesManager.getInstance().saveMacAddress(context, deviceId);
        }
        return deviceId;
    }

    /**
     * 临时登录
     */
    public BaseResult<UserInfo> tempLogin() {
        // Sends only the common fields that signParams adds.
        Map<String, String> params = new HashMap<String, String>();
        signParams(params);
        return sendRequest(apiUrl("/tempLogin.json"), params, new TypeToken<BaseResult<UserInfo>>() {
        });
    }

    /**
     * 验证登录状态，并从服务器获取最新的 UserInfo
     */
    public BaseResult<UserInfo> validateSession(long userId, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(userId));
        params.put("token", token);
        // The push registration id is added only when one is stored, and before signing so that it
        // is covered by the sign value.
        String deviceToken = PreferencesManager.getInstance().getGcmRegId(context);
        if (!StringUtil.isEmpty(deviceToken)) {
            params.put("deviceToken", deviceToken);
        }
        signParams(params);
        return sendRequest(apiUrl("/sdkValidate.json"), params, new TypeToken<BaseResult<UserInfo>>() {
        });
    }

    /**
     * 修改昵称
     */
    public BaseResult<Object> changeNickname(long userId, String token, String nickname) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(userId));
        params.put("token", token);
        // The nickname is URL-encoded before signing, so the signature covers the encoded form. A
        // null nickname throws NullPointerException from URLEncoder.encode.
        params.put("nickname", urlEncode(nickname));
        signParams(params);
        return sendRequest(apiUrl("/changeNickname.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 从服务器获取完整帐号的提醒信息
     */
    public BaseResult<CompleteAccountRemind> getCompleteAccountRemind(Account account) {
        Map<String, String> params = new HashMap<String, String>();
        // account must be non-null; its user id and token identify the session, as in the other
        // account calls below.
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        signParams(params);
        return sendRequest(apiUrl("/remind.json"), params, new TypeToken<BaseResult<CompleteAccountRemind>>() {
        });
    }

    /**
     * 使用第三方账号分享
     */
    public BaseResult<Object> share(Account account, ShareParams shareParams) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        // The third-party type is fixed at 1 here and in unbindThirdAccount.
        params.put("thirdType", Integer.toString(1));
        // Each of these share fields must be non-null, because urlEncode hands the value straight
        // to URLEncoder.encode, which throws NullPointerException on null.
        params.put("comment", urlEncode(shareParams.getComment()));
        params.put("link", urlEncode(shareParams.getLink()));
        params.put("linkPicture", urlEncode(shareParams.getLinkPicture()));
        params.put("linkName", urlEncode(shareParams.getLinkName()));
        params.put("linkDescription", urlEncode(shareParams.getLinkDescription()));
        // The caption is optional and is sent only when it is non-empty.
        if (!StringUtil.isEmpty(shareParams.getLinkCaption())) {
            params.put("linkCaption", urlEncode(shareParams.getLinkCaption()));
        }
        signParams(params);
        return sendRequest(apiUrl("/share.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 修改绑定邮箱
     */
    public BaseResult<Object> changeBindEmail(Account account, String newEmail) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        // The old email comes from the Account object, not from a separate argument.
        params.put("oldEmail", account.getEmail());
        params.put("newEmail", newEmail);
        signParams(params);
        return sendRequest(apiUrl("/changeBindEmail.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 快速注册升级为完整账号
     */
    public BaseResult<UserInfo> completeUser(Account account, String name, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        // Name and password are sent as given here, unlike secureRegister and secureLogin, which
        // encrypt them first.
        params.put("account", name);
        params.put("password", password);
        signParams(params);
        return sendRequest(apiUrl("/completeUser.json"), params, new TypeToken<BaseResult<UserInfo>>() {
        });
    }

    /**
     * 发送邮箱验证码
     */
    public BaseResult<Object> sendEmailCaptcha(Account account, String email, boolean isNew) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        params.put("email", email);
        // Sent as the text "true" or "false".
        params.put("isNew", Boolean.toString(isNew));
        signParams(params);
        return sendRequest(apiUrl("/sendEmailCaptcha.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 发送找回密码验证码
     */
    public BaseResult<Object> sendFindPwdCaptcha(String email) {
        Map<String, String> params = new HashMap<String, String>();
        // Needs no user id or token, since it is used before any login.
        params.put("email", email);
        signParams(params);
        return sendRequest(apiUrl("/sendMailCptForFindPwd.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 安全注册
     */
    public BaseResult<UserInfo> secureRegister(String name, String password) {
        // The key is taken from the last 16 characters of the app key, so an app key shorter than
        // 16 characters is rejected up front with IllegalArgumentException.
        String appKey = CorePlatform.getInstance().getAppKey();
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        // For a 20-character app key this is substring(4, 20).
        String secretKey = appKey.substring(appKey.length() - 16, appKey.length());
        // NO_WRAP keeps the Base64 text on one line with no trailing newline. The signature covers
        // this encoded text, not the plain name.
        String encryptedName = Base64.encodeToString(CryptoUtil.encrypt(name, secretKey), Base64.NO_WRAP);
        String encryptedPass = Base64.encodeToString(CryptoUtil.encrypt(password, secretKey), Base64.NO_WRAP);
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", encryptedName);
        params.put("password", encryptedPass);
        signParams(params);
        return sendRequest(apiUrl("/secureRegister.json"), params, new TypeToken<BaseResult<UserInfo>>() {
        });
    }

    /**
     * 获取应用地址
     */
    public BaseResult<AppUrl> getAppUrl() {
        // Sends only the common signed fields.
        Map<String, String> params = new HashMap<String, String>();
        signParams(params);
        return sendRequest(apiUrl("/getAppUrl.json"), params, new TypeToken<BaseResult<AppUrl>>() {
        });
    }

    /**
     * 取消绑定第三方账号
     */
    public BaseResult<Object> unbindThirdAccount(Account account) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        params.put("thirdType", Integer.toString(1));
        signParams(params);
        return sendRequest(apiUrl("/unbindThirdAccount.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 上传头像
     */
    public BaseResult<AvatarUpload> uploadAvatar(Account account, String avatarPath) {
        // Starts as an empty result and is returned unchanged when the upload returns nothing or
        // its reply fails to parse.
        BaseResult<AvatarUpload> result = new BaseResult<AvatarUpload>();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        signParams(params);

        // Goes straight to postMultipart with the file in the "avatar" field, so no
        // Accept-Language header or key=value encoder is applied; the signed fields are still
        // included.
        String resultJson = httpClient.postMultipart(apiUrl("/uploadHeadImg.json"), params, "avatar", avatarPath);
        if (!TextUtils.isEmpty(resultJson)) {
            try {
                result = ResponseParser.parse(resultJson, new TypeToken<BaseResult<AvatarUpload>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 修改密码
     */
    public BaseResult<Object> changePassword(Account account, String oldPassword, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        // Both passwords are sent as given, without the encryption used by secureLogin.
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        signParams(params);
        return sendRequest(apiUrl("/changePwd.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 将用户点击通知的消息推送到服务器
     */
    public BaseResult<Object> clickPushMsg(String msgId) {
        Map<String, String> params = new HashMap<String, String>();
        // Needs no user id or token; only the message id and the common signed fields are sent.
        params.put("msgId", msgId);
        signParams(params);
        return sendRequest(apiUrl("/clickPushMsg.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 安全登录
     */
    public BaseResult<UserInfo> secureLogin(String name, String password) {
        // Same key rule and encryption as secureRegister; only the endpoint differs.
        String appKey = CorePlatform.getInstance().getAppKey();
        if (TextUtils.isEmpty(appKey) || appKey.length() < 16) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        String secretKey = appKey.substring(appKey.length() - 16, appKey.length());
        String encryptedName = Base64.encodeToString(CryptoUtil.encrypt(name, secretKey), Base64.NO_WRAP);
        String encryptedPass = Base64.encodeToString(CryptoUtil.encrypt(password, secretKey), Base64.NO_WRAP);
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", encryptedName);
        params.put("password", encryptedPass);
        signParams(params);
        return sendRequest(apiUrl("/secureLogin.json"), params, new TypeToken<BaseResult<UserInfo>>() {
        });
    }

    /**
     * 注销用户信息
     */
    public BaseResult<Object> removeUser(Account account) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        // As in validateSession, the push registration id is added only when one is stored, and
        // before signing.
        String deviceToken = PreferencesManager.getInstance().getGcmRegId(context);
        if (!StringUtil.isEmpty(deviceToken)) {
            params.put("deviceToken", deviceToken);
        }
        signParams(params);
        return sendRequest(apiUrl("/removeUser.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 绑定邮箱时验证验证码是否正确
     */
    public BaseResult<Object> validateEmailCaptcha(Account account, String email, String captcha) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        params.put("email", email);
        // The captcha is sent as entered, alongside the email it was sent to.
        params.put("captcha", captcha);
        signParams(params);
        return sendRequest(apiUrl("/validEmailCaptcha.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 找回密码时验证验证码是否正确
     */
    public BaseResult<Object> validateFindPwdCaptcha(String email, String captcha) {
        Map<String, String> params = new HashMap<String, String>();
        // Same two fields as validateEmailCaptcha, minus the user id and token, since no session
        // exists yet.
        params.put("email", email);
        params.put("captcha", captcha);
        signParams(params);
        return sendRequest(apiUrl("/validMailCptForFindPwd.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 绑定邮箱
     */
    public BaseResult<Object> bindEmailWithPassword(Account account, String email, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Long.toString(account.getUserId()));
        params.put("token", account.getToken());
        params.put("email", email);
        // The password is sent as given, without encryption.
        params.put("password", password);
        signParams(params);
        return sendRequest(apiUrl("/bindEmailWithPwd.json"), params, new TypeToken<BaseResult<Object>>() {
        });
    }

    /**
     * 找回密码
     */
    public BaseResult<UserInfo> resetPasswordByMail(String email, String newPassword) {
        Map<String, String> params = new HashMap<String, String>();
        // Only the email and new password are sent; no captcha is included in this request.
        params.put("email", email);
        params.put("newPassword", newPassword);
        signParams(params);
        return sendRequest(apiUrl("/resetPwdByMail.json"), params, new TypeToken<BaseResult<UserInfo>>() {
        });
    }

    /**
     * 下载 byte 数组
     */
    public byte[] downloadBytes(String url) {
        // Not signed and with no parameters. It uses the value 0 instead of the 1 used by
        // sendRequest and returns whatever fetchBytes returns.
        HttpRequest request = new HttpRequest(context, url, (short) 0, null);
        return httpClient.fetchBytes(request);
    }

    /**
     * The address of an account API path such as "/tempLogin.json". The base is read on each call
     * from the system property evdavan.account.api, defaulting to the service's own address.
     */
    public static String apiUrl(String path) {
        // The path is appended as is, so it must start with a slash.
        return System.getProperty("evdavan.account.api", "https://kr.sdkservice.example/api") + path;
    }

    public static String urlDecode(final String content) {
        // Returns the empty string when UTF-8 decoding is reported unsupported. A null argument
        // throws NullPointerException from URLDecoder.decode.
        String result = "";
        try {
            result = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static String urlEncode(final String content) {
        // Returns the empty string when UTF-8 encoding is reported unsupported; a space becomes
        // "+" and other non-ASCII characters become percent-escaped UTF-8 bytes.
        String result = "";
        try {
            result = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}

/*
 * Stand-in for the two servers the SDK talks to, which cannot be had here: the account API that
 * AccountApi calls (<base>/api/*.json) and the pay API that PayClient calls (<base>/m/charge/*.json).
 * A small HTTP server on 127.0.0.1 with in-memory apps, users, tokens, captchas, avatars and orders;
 * it checks each request's sign with the app key, decrypts what CryptoUtil encrypts, serves the
 * avatar images it stores, the app's web pages and a plain page standing in for Facebook's sign-in.
 * A purchase is verified by the signature that the billing stand-in (StandInBillingService) gives it.
 */
package com.melmemex.stub.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmemex.stub.billing.StandInBillingService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account and pay server stand-in. {@link #shared()} starts it once per JVM and points the
 * SDK's settings at it.
 */
public final class StandInServer {

    /** Non-zero answer codes. */
    static final int MISSING_PARAM = 1;
    static final int UNKNOWN_APP = 2;
    static final int BAD_SIGN = 3;
    static final int INVALID_TOKEN = 4;
    static final int WRONG_PASSWORD = 5;
    static final int EMAIL_TAKEN = 6;
    static final int WRONG_CAPTCHA = 7;
    static final int NOT_ALLOWED = 8;
    static final int BAD_ORDER = 9;

    private static StandInServer shared;

    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, String> appKeys = new HashMap<Integer, String>();
    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private long nextUserId = 10001L;
    /** The last captcha mailed to each address. */
    private final Map<String, String> mailedCaptchas = new HashMap<String, String>();
    /** Addresses whose find-password captcha was confirmed, waiting for the new password. */
    private final List<String> resetAllowed = new ArrayList<String>();
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private int avatarCount;
    private final Map<Long, String> deviceTokens = new HashMap<Long, String>();
    private final List<Map<String, String>> shares = new ArrayList<Map<String, String>>();
    private final List<String> pushClicks = new ArrayList<String>();
    private final Map<Long, Order> orders = new HashMap<Long, Order>();
    private long nextOrderId = 500001L;

    /**
     * Starts the server once (per class loader, so once per JVM outside test sandboxes) and sets
     * evdavan.account.api and evdavan.pay.base to it on each call.
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        System.setProperty("evdavan.account.api", shared.base + "/api");
        System.setProperty("evdavan.pay.base", shared.base);
        return shared;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        ThreadFactory daemons = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        };
        ExecutorService executor = Executors.newCachedThreadPool(daemons);
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        // the dispatcher thread takes the daemon state of the thread that starts it
        Thread starter = daemons.newThread(new Runnable() {
            @Override
            public void run() {
                http.start();
            }
        });
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Makes an app known, with the key its requests are signed with. */
    public synchronized void registerApp(int appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    /** The last captcha "mailed" to this address, or null. */
    public synchronized String captchaFor(String email) {
        return mailedCaptchas.get(email);
    }

    /** The push device token the user's last sdkValidate sent, or null. */
    public synchronized String deviceTokenOf(long userId) {
        return deviceTokens.get(userId);
    }

    /** The shares made so far (userId plus the decoded share fields), oldest first. */
    public synchronized List<Map<String, String>> shares() {
        return new ArrayList<Map<String, String>>(shares);
    }

    /** The push message ids reported as clicked, oldest first. */
    public synchronized List<String> clickedPushMsgs() {
        return new ArrayList<String>(pushClicks);
    }

    /** "created", "verified" or "reported"; null for an unknown order. */
    public synchronized String orderState(long orderId) {
        Order order = orders.get(orderId);
        return order == null ? null : order.state;
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType, params, files);
        } else if (body.length > 0) {
            parseForm(new String(body, "UTF-8"), params);
        }

        if (path.startsWith("/api/avatar/")) {
            byte[] image;
            synchronized (this) {
                image = avatars.get(path);
            }
            if (image == null) {
                send(ex, 404, "text/plain;charset=UTF-8", bytes("no such avatar"));
            } else {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
            }
        } else if (path.equals("/api/facebookLogin.html")) {
            send(ex, 200, "text/html;charset=UTF-8", bytes(facebookPage(params)));
        } else if (path.equals("/api/facebookSignIn")) {
            String location = base + "/api/facebookResult.json?" + facebookSignIn(params);
            ex.getResponseHeaders().set("Location", location);
            ex.sendResponseHeaders(302, -1);
        } else if (path.equals("/api/facebookResult.json")) {
            int code = Integer.parseInt(params.containsKey("code") ? params.get("code") : "0");
            JsonObject result = new JsonObject();
            result.addProperty("userId", params.get("userId"));
            result.addProperty("token", params.get("token"));
            sendJson(ex, code, params.get("msg"), code == 0 ? result : null);
        } else if (path.startsWith("/page/") && path.endsWith(".html")) {
            String page = path.substring("/page/".length(), path.length() - ".html".length());
            send(ex, 200, "text/html;charset=UTF-8", bytes("<html><head><meta charset=\"UTF-8\"><title>" + page
                    + "</title></head><body><h1>" + page + " page of app " + escape(params.get("appId"))
                    + "</h1></body></html>"));
        } else if ((path.startsWith("/api/") || path.startsWith("/m/charge/")) && path.endsWith(".json")) {
            String call = path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
            try {
                JsonElement result;
                synchronized (this) {
                    result = path.startsWith("/api/") ? account(call, params, files) : pay(call, params);
                }
                sendJson(ex, 0, "", result);
            } catch (Refusal r) {
                sendJson(ex, r.code, r.getMessage(), null);
            } catch (NoSuchCall e) {
                send(ex, 404, "text/plain;charset=UTF-8", bytes("no such call: " + path));
            }
        } else {
            send(ex, 404, "text/plain;charset=UTF-8", bytes("not found: " + path));
        }
    }

    // ---------------------------------------------------------------- account API

    private JsonElement account(String call, Map<String, String> p, Map<String, byte[]> files)
            throws Refusal, NoSuchCall {
        String appKey = checkSigned(p, null);
        User user;
        switch (call) {
            case "tempLogin": {
                user = newUser(-1, null);
                return info(user);
            }
            case "secureRegister": {
                String email = decrypt(need(p, "account"), appKey);
                String password = decrypt(need(p, "password"), appKey);
                checkEmailFree(email);
                if (password.isEmpty()) {
                    throw new Refusal(MISSING_PARAM, "password is empty");
                }
                user = newUser(0, email.substring(0, email.indexOf('@')));
                user.email = email;
                user.password = password;
                return info(user);
            }
            case "secureLogin": {
                String email = decrypt(need(p, "account"), appKey);
                String password = decrypt(need(p, "password"), appKey);
                user = byEmail(email);
                if (user == null || !password.equals(user.password)) {
                    throw new Refusal(WRONG_PASSWORD, "wrong account or password");
                }
                return info(user);
            }
            case "sdkValidate": {
                user = tokenUser(p);
                if (p.containsKey("deviceToken")) {
                    deviceTokens.put(user.userId, p.get("deviceToken"));
                }
                return info(user);
            }
            case "getAppUrl": {
                String query = "?appId=" + p.get("appId");
                JsonObject urls = new JsonObject();
                urls.addProperty("csUrl", base + "/page/cs.html" + query);
                urls.addProperty("assessUrl", base + "/page/assess.html" + query);
                urls.addProperty("bbsUrl", base + "/page/bbs.html" + query);
                return urls;
            }
            case "remind": {
                user = tokenUser(p);
                JsonObject remind = new JsonObject();
                remind.addProperty("remind", user.platform == -1 ? 1 : 0);
                return remind;
            }
            case "changeNickname": {
                user = tokenUser(p);
                // the SDK url-encodes the nickname inside the form value
                String nick = urlDecode(need(p, "nickname")).trim();
                if (nick.isEmpty()) {
                    throw new Refusal(MISSING_PARAM, "nickname is empty");
                }
                user.nick = nick;
                return null;
            }
            case "uploadHeadImg": {
                user = tokenUser(p);
                byte[] image = files.get("avatar");
                if (image == null || image.length == 0) {
                    throw new Refusal(MISSING_PARAM, "missing avatar");
                }
                String name = p.get("avatar.filename");
                String ext = name != null && name.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
                String path = "/api/avatar/" + user.userId + "_" + (++avatarCount) + ext;
                avatars.put(path, image);
                user.avatar = base + path;
                JsonObject upload = new JsonObject();
                upload.addProperty("avatar", user.avatar);
                return upload;
            }
            case "changePwd": {
                user = tokenUser(p);
                if (user.password == null || !user.password.equals(p.get("oldPassword"))) {
                    throw new Refusal(WRONG_PASSWORD, "wrong password");
                }
                user.password = need(p, "newPassword");
                return null;
            }
            case "completeUser": {
                user = tokenUser(p);
                if (user.platform != -1) {
                    throw new Refusal(NOT_ALLOWED, "not a temporary account");
                }
                String email = need(p, "account");
                String password = need(p, "password");
                checkEmailFree(email);
                user.email = email;
                user.password = password;
                user.platform = 0;
                return info(user);
            }
            case "removeUser": {
                user = tokenUser(p);
                users.remove(user.userId);
                deviceTokens.remove(user.userId);
                return null;
            }
            case "sendEmailCaptcha": {
                user = tokenUser(p);
                String email = need(p, "email");
                if ("true".equals(p.get("isNew"))) {
                    checkEmailFree(email);
                } else if (!email.equals(user.email)) {
                    throw new Refusal(NOT_ALLOWED, "not the email of this account");
                }
                mail(email);
                return null;
            }
            case "validEmailCaptcha": {
                user = tokenUser(p);
                String email = need(p, "email");
                checkCaptcha(email, p.get("captcha"));
                user.confirmedEmails.add(email);
                return null;
            }
            case "bindEmailWithPwd": {
                user = tokenUser(p);
                String email = need(p, "email");
                String password = need(p, "password");
                if (user.email != null) {
                    throw new Refusal(NOT_ALLOWED, "an email is already bound");
                }
                confirmedFree(user, email);
                user.email = email;
                user.password = password;
                if (user.platform == -1) {
                    user.platform = 0;
                }
                return null;
            }
            case "changeBindEmail": {
                user = tokenUser(p);
                if (user.email == null || !user.email.equals(p.get("oldEmail"))) {
                    throw new Refusal(NOT_ALLOWED, "not the email of this account");
                }
                String email = need(p, "newEmail");
                confirmedFree(user, email);
                user.email = email;
                return null;
            }
            case "sendMailCptForFindPwd": {
                String email = need(p, "email");
                if (byEmail(email) == null) {
                    throw new Refusal(NOT_ALLOWED, "no account with this email");
                }
                mail(email);
                return null;
            }
            case "validMailCptForFindPwd": {
                String email = need(p, "email");
                checkCaptcha(email, p.get("captcha"));
                resetAllowed.add(email);
                return null;
            }
            case "resetPwdByMail": {
                String email = need(p, "email");
                user = byEmail(email);
                if (user == null || !resetAllowed.remove(email)) {
                    throw new Refusal(WRONG_CAPTCHA, "confirm the captcha first");
                }
                user.password = need(p, "newPassword");
                return info(user);
            }
            case "unbindThirdAccount": {
                user = tokenUser(p);
                if (!"1".equals(p.get("thirdType")) || user.facebook == null) {
                    throw new Refusal(NOT_ALLOWED, "no Facebook account is bound");
                }
                if (user.email == null) {
                    throw new Refusal(NOT_ALLOWED, "bind an email first");
                }
                user.facebook = null;
                user.platform = 0;
                return null;
            }
            case "share": {
                user = tokenUser(p);
                if (!"1".equals(p.get("thirdType")) || user.facebook == null) {
                    throw new Refusal(NOT_ALLOWED, "no Facebook account is bound");
                }
                Map<String, String> share = new LinkedHashMap<String, String>();
                share.put("userId", Long.toString(user.userId));
                String[] fields = {"comment", "link", "linkPicture", "linkName", "linkDescription", "linkCaption"};
                for (String field : fields) {
                    if (p.containsKey(field)) {
                        share.put(field, urlDecode(p.get(field)));
                    }
                }
                shares.add(share);
                return null;
            }
            case "clickPushMsg": {
                pushClicks.add(need(p, "msgId"));
                return null;
            }
            default:
                throw new NoSuchCall();
        }
    }

    private User newUser(int platform, String nick) {
        User user = new User();
        user.userId = nextUserId++;
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.platform = platform;
        user.nick = nick != null ? nick : "guest" + user.userId;
        users.put(user.userId, user);
        return user;
    }

    private User byEmail(String email) {
        for (User user : users.values()) {
            if (email.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    private User tokenUser(Map<String, String> p) throws Refusal {
        User user = null;
        try {
            user = users.get(Long.parseLong(need(p, "userId")));
        } catch (NumberFormatException e) {
            // an unreadable id names no user
        }
        if (user == null || !user.token.equals(p.get("token"))) {
            throw new Refusal(INVALID_TOKEN, "invalid token");
        }
        return user;
    }

    private void checkEmailFree(String email) throws Refusal {
        if (email.indexOf('@') < 1) {
            throw new Refusal(MISSING_PARAM, "not an email address");
        }
        if (byEmail(email) != null) {
            throw new Refusal(EMAIL_TAKEN, "email already used");
        }
    }

    private void confirmedFree(User user, String email) throws Refusal {
        checkEmailFree(email);
        if (!user.confirmedEmails.remove(email)) {
            throw new Refusal(WRONG_CAPTCHA, "confirm the captcha first");
        }
    }

    private void mail(String email) {
        mailedCaptchas.put(email, String.format("%06d", random.nextInt(1000000)));
    }

    private void checkCaptcha(String email, String captcha) throws Refusal {
        String mailed = mailedCaptchas.get(email);
        if (mailed == null || !mailed.equals(captcha)) {
            throw new Refusal(WRONG_CAPTCHA, "wrong captcha");
        }
        mailedCaptchas.remove(email);
    }

    private static JsonObject info(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.userId);
        info.addProperty("token", user.token);
        info.addProperty("nick", user.nick);
        info.addProperty("email", user.email);
        info.addProperty("facebook", user.facebook);
        info.addProperty("avatar", user.avatar);
        info.addProperty("platform", user.platform);
        return info;
    }

    // ---------------------------------------------------------------- Facebook sign-in page

    private String facebookPage(Map<String, String> p) {
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>Facebook sign-in"
                + "</title></head><body><h1>Sign in with Facebook</h1><form method=\"post\" action=\"")
                .append(base).append("/api/facebookSignIn\">");
        String[] hidden = {"appId", "userId", "token"};
        for (String name : hidden) {
            if (p.containsKey(name)) {
                page.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                        .append(escape(p.get(name))).append("\">");
            }
        }
        return page.append("<label>Facebook account <input type=\"text\" name=\"name\"></label>")
                .append("<input type=\"submit\" value=\"Log in\"></form></body></html>").toString();
    }

    /** The query of the result URL: code=0&userId=..&token=.. or code=N&msg=.. */
    private synchronized String facebookSignIn(Map<String, String> p) {
        try {
            if (!appKeys.containsKey(parseAppId(p))) {
                throw new Refusal(UNKNOWN_APP, "unknown app");
            }
            // Any name typed into the form is accepted as a Facebook account, with no password and
            // no consent step, unlike Facebook's own sign-in, which authenticates the person
            // before it returns to the app.
            String name = need(p, "name").trim();
            User owner = null;
            for (User user : users.values()) {
                if (name.equals(user.facebook)) {
                    owner = user;
                }
            }
            User user;
            if (p.containsKey("userId")) {
                user = tokenUser(p);
                if (owner != null || user.facebook != null) {
                    throw new Refusal(NOT_ALLOWED, "Facebook account already bound");
                }
                user.facebook = name;
                if (user.platform == -1) {
                    user.platform = 1;
                }
            } else if (owner != null) {
                user = owner;
            } else {
                user = newUser(1, name);
                user.facebook = name;
            }
            return "code=0&userId=" + user.userId + "&token=" + user.token;
        } catch (Refusal r) {
            return "code=" + r.code + "&msg=" + urlEncode(r.getMessage());
        }
    }

    // ---------------------------------------------------------------- pay API

    private JsonElement pay(String call, Map<String, String> p) throws Refusal, NoSuchCall {
        Order order;
        switch (call) {
            case "v11": {
                // desc is put after the SDK signs
                checkSigned(p, "desc");
                User user = tokenUser(p);
                order = new Order();
                order.orderId = nextOrderId++;
                order.appId = parseAppId(p);
                order.userId = user.userId;
                order.productId = need(p, "productId");
                orders.put(order.orderId, order);
                JsonObject result = new JsonObject();
                result.addProperty("orderId", order.orderId);
                return result;
            }
            case "v4": {
                checkSigned(p, null);
                JsonObject data;
                try {
                    data = JsonParser.parseString(need(p, "purchaseData")).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new Refusal(BAD_ORDER, "unreadable purchase data");
                }
                order = findOrder(data.has("developerPayload") ? data.get("developerPayload").getAsString() : null);
                if (order == null || order.appId != parseAppId(p)) {
                    throw new Refusal(BAD_ORDER, "unknown order");
                }
                if (!data.has("productId") || !order.productId.equals(data.get("productId").getAsString())) {
                    throw new Refusal(BAD_ORDER, "product does not match the order");
                }
                // dataSign must be the billing stand-in's signature of the data (a real server checks
                // it with the app's Play key)
                if (!StandInBillingService.sign(p.get("purchaseData")).equals(need(p, "dataSign"))) {
                    throw new Refusal(BAD_SIGN, "bad purchase signature");
                }
                order.state = "verified";
                return null;
            }
            case "v2": {
                // tradeNo is this server's order id; orderId is Play's
                order = findOrder(p.get("tradeNo"));
                User user = order == null ? null : users.get(order.userId);
                if (user == null) {
                    throw new Refusal(BAD_ORDER, "unknown order");
                }
                // the report is signed with the ordering user's nick
                if (!sign(p, user.nick, null).equals(p.get("sign"))) {
                    throw new Refusal(BAD_SIGN, "bad sign");
                }
                if (!order.productId.equals(p.get("productId"))) {
                    throw new Refusal(BAD_ORDER, "product does not match the order");
                }
                order.state = "reported";
                return null;
            }
            default:
                throw new NoSuchCall();
        }
    }

    private Order findOrder(String id) {
        try {
            return id == null ? null : orders.get(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- sign and crypto

    /** Checks appId and the sign; returns the app key. */
    private String checkSigned(Map<String, String> p, String unsigned) throws Refusal {
        String appKey = appKeys.get(parseAppId(p));
        if (appKey == null) {
            throw new Refusal(UNKNOWN_APP, "unknown app");
        }
        if (!sign(p, appKey, unsigned).equals(p.get("sign"))) {
            throw new Refusal(BAD_SIGN, "bad sign");
        }
        return appKey;
    }

    private static int parseAppId(Map<String, String> p) {
        try {
            return Integer.parseInt(p.get("appId"));
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /** md5 (lowercase hex) of the values sorted by key, then the key. */
    static String sign(Map<String, String> p, String key, String unsigned) {
        TreeMap<String, String> sorted = new TreeMap<String, String>(p);
        sorted.remove("sign");
        if (unsigned != null) {
            sorted.remove(unsigned);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (!e.getKey().endsWith(".filename")) {
                text.append(e.getValue());
            }
        }
        text.append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes(text.toString()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64, then AES/ECB/PKCS5Padding with the last 16 characters of the app key. */
    private static String decrypt(String text, String appKey) throws Refusal {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes(appKey.substring(appKey.length() - 16)), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
        } catch (Exception e) {
            throw new Refusal(BAD_SIGN, "cannot decrypt");
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private static String need(Map<String, String> p, String name) throws Refusal {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(MISSING_PARAM, "missing " + name);
        }
        return value;
    }

    private static void sendJson(HttpExchange ex, int code, String msg, JsonElement result) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg == null ? "" : msg);
        answer.add("result", result);
        send(ex, 200, "application/json;charset=UTF-8", bytes(new GsonBuilder().disableHtmlEscaping().create().toJson(answer)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parseForm(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
            }
        }
    }

    /** Text parts go to params; file parts to files, their file name to params as NAME.filename. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, byte[]> files) throws UnsupportedEncodingException {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        byte[] delimiter = bytes("--" + contentType.substring(at + "boundary=".length()).trim());
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // past "\r\n" (or the closing "--")
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, bytes("\r\n\r\n"), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, "UTF-8");
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                int contentStart = headerEnd + 4;
                int contentEnd = Math.max(contentStart, next - 2); // the part ends with "\r\n"
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                if (name != null && fileName != null) {
                    files.put(name, content);
                    params.put(name + ".filename", fileName);
                } else if (name != null) {
                    params.put(name, new String(content, "UTF-8"));
                }
            }
            start = next;
        }
    }

    private static String headerValue(String headers, String attribute) {
        String marker = " " + attribute + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + attribute + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** A user of the account API. platform: -1 temporary, 0 email account, 1 Facebook account. */
    private static final class User {
        long userId;
        String token;
        String nick;
        String email;
        String password;
        String facebook;
        String avatar;
        int platform;
        /** Addresses whose bind captcha this user confirmed. */
        final List<String> confirmedEmails = new ArrayList<String>();
    }

    private static final class Order {
        long orderId;
        int appId;
        long userId;
        String productId;
        String state = "created";
    }

    /** A request the server answers with a non-zero code. */
    private static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class NoSuchCall extends Exception {
    }
}

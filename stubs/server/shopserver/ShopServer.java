/*
 * Stand-in for the shop's three HTTP services (business, common and payment), which cannot be had
 * here; state in memory, seeded from seed.json.
 *
 * One JDK HttpServer on 127.0.0.1 answers the paths of all three roots (they do not overlap; "//"
 * in a path is collapsed before matching). Parameters come from the query (GET), the form body
 * (POST) or a JSON body (the app's addParamJson). Answers are {"code":"0000","msg":...,"data":...}
 * in the shapes of the app's beans; a refused request answers HTTP 200 with another code and a
 * readable msg; an unknown path or file answers HTTP 404. SMS codes are written to System.out:
 * the log stands in for the SMS gateway. Images under v1fun/file/prod/ are the uploads and, for
 * the names the seed uses, one-colour PNGs drawn on first request. Under v1fun/file/app_update/
 * only the update packages that the seed names are served.
 *
 * From tests:
 *   ShopServer server = new ShopServer().start(0);   // state seeded from /shopserver/seed.json
 *   server.useForApp();                              // merchant.root1..3 = server.rootUrl()
 *   server.lastSmsCode(phone); server.lastApplyId(); server.markPaid(id); server.reset(); server.stop();
 *   server.hits(path);                               // requests to a path since reset (e.g. pay polls)
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class ShopServer {

    /** Key of the login password and of the login SMS token (LoginActivity). */
    public static final String LOGIN_KEY = "AES_KEY_PLACEHOLDER";
    /** Key of the register SMS token (RegisterActivity). */
    public static final String REGISTER_KEY = "YOUR_16_BYTE_KEY";

    private static final String OK = "0000";
    private static final String PROD_DIR = "v1fun/file/prod/";
    private static final String UPDATE_DIR = "v1fun/file/app_update/";
    private static final String MER_ID = "60000100";
    private static final String PAID = "支付成功";
    private static final String PENDING = "支付中";
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String seedJson;
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;

    // state, guarded by this
    private Seed seed;
    private final Map<String, Merchant> merchants = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final Map<String, Tx> txs = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> placeholders = new HashSet<>();
    private final Map<String, byte[]> updates = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private String lastApplyId;
    private final Map<String, Integer> hits = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private int seq;

    /** Seeds from the class path resource /shopserver/seed.json. */
    public ShopServer() {
        seedJson = readSeedResource();
        reset();
        byte[] pkg = updatePackage();
        for (String name : seed.updatePackages) {
            updates.put(name, pkg);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Life cycle and test hooks
    // ---------------------------------------------------------------------------------------

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shopserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[shopserver] listening on " + rootUrl());
        return this;
    }

    /** "http://127.0.0.1:PORT/", the value for all three Urlconfig roots. */
    public String rootUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Points the app's three roots here; must run before Urlconfig is loaded. */
    public void useForApp() {
        for (String key : new String[]{"merchant.root1", "merchant.root2", "merchant.root3"}) {
            System.setProperty(key, rootUrl());
        }
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** Throws all state away and seeds it again. */
    public synchronized void reset() {
        seed = gson.fromJson(seedJson, Seed.class);
        for (Map<?, ?> m : List.of(merchants, orders, txs, files, smsCodes, lastCodeByPhone)) {
            m.clear();
        }
        coupons.clear();
        placeholders.clear();
        lastApplyId = null;
        hits.clear();
        lastParams.clear();
        seq = 0;
        loadSeed();
    }

    /** The last SMS code issued to the phone (login or register), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    /** How many requests the path (e.g. "v1order/soinfo/getIsPayBySiCode") got since the last reset. */
    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The parameters of the path's last request since the last reset, or null. */
    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** Id of the last transaction made by the payment service's apply (its data.order_id). */
    public synchronized String lastApplyId() {
        return lastApplyId;
    }

    /**
     * For test code only: completes a pending payment-service transaction as the payment service
     * would once paid; its order is marked paid, or its recharge credited. Nothing else does.
     */
    public synchronized boolean markPaid(String transactionId) {
        Tx tx = txs.get(transactionId);
        if (tx == null || !PENDING.equals(tx.PAY_STATUS)) {
            return false;
        }
        tx.PAY_STATUS = PAID;
        tx.UPTTIME = now();
        if (tx.TI_SI_CODE != null) {
            orders.get(tx.TI_SI_CODE).SI_ISPAY = "1";
        } else {
            Merchant m = merchants.get(tx.TI_SU_CODE);
            m.balance = round2(m.balance + tx.TI_AMOUNT);
        }
        return true;
    }

    /** For test code: gives the merchant an unused coupon (e.g. one that makes an order free). */
    public synchronized int grantCoupon(String suCode, int cost, int threshold) {
        Coupon c = newCoupon(merchant(suCode).suCode, "ACI9999", "赠送券", cost, threshold, "测试赠送", 30);
        coupons.add(c);
        return c.id;
    }

    public static String aesEncrypt(String key, String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, aesKey(key));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text is not Base64 or does not decrypt with the key. */
    public static String aesDecrypt(String key, String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aesKey(key));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The key string's UTF-8 bytes, zero-padded or cut to 16. */
    private static SecretKeySpec aesKey(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    // ---------------------------------------------------------------------------------------
    // HTTP
    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = requestPath(ex);
            if (path.startsWith(PROD_DIR) || path.startsWith(UPDATE_DIR)) {
                serveFile(ex, path);
                return;
            }
            Req req = readRequest(ex, path);
            Object reply;
            synchronized (this) {
                try {
                    hits.merge(path, 1, Integer::sum);
                    lastParams.put(path, req.params);
                    reply = dispatch(req);
                } catch (Refusal r) {
                    reply = answer(r.code, r.getMessage(), null);
                }
            }
            if (reply == null) {
                sendJson(ex, 404, answer("0404", "接口不存在：" + path, null));
            } else {
                sendJson(ex, 200, reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, answer("9999", "服务器内部错误", null));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req r) {
        return switch (r.path) {
            case "v1fun/fnSmsRnd/sendSmsRndByLike" -> sendLoginCode(r);
            case "v1fun/fnSmsRnd/sendSmsRndU0" -> sendRegisterCode(r);
            case "v1userinfo/syUserinfo/insertSyUserinfo" -> register(r);
            case "v1userinfo/syUserinfo/loginSyUserinfo" -> login(r);
            case "v1order/other/getMiniNumGua" -> ok(Map.of("SO_INFO_MINIMUM_GUARANTEE", seed.minimumCharge));
            case "v1fun/file/static/home.banners/getHomeBanners.json" -> banners(r);
            case "v1fun/fnSerCate/listSerCateBySuCode" -> merchantCategories(r);
            case "v1fun/fnSerProd/listSerProdByFscCode" -> products(r);
            case "v1fun/auth/uploadFile/impUploadImage" -> upload(r);
            case "v1activity/actCpRecord/getActCpRecordBySuCode" -> bestCoupon(r);
            case "v1activity/actCpRecord/pageActCpRecordByLike" -> couponPage(r);
            case "v1order/soinfo/insertSoInfo" -> insertOrder(r);
            case "v1order/soinfo/pageSoInfoByLike" -> orderPage(r);
            case "v1order/soinfo/getOrInfoBySiCode" -> ok(orderDetail(order(r.get("si_code")), r));
            case "v1order/soinfo/updateOrInfoByCancel" -> cancel(r);
            case "v1order/soinfo/sendSmsRndByUrge" -> urge(r);
            case "v1userinfo/mrPatBalance/getPatBalanceBySuCode",
                 "v1userinfo/syUserinfo/getSyUserinfoCenter" -> balance(r);
            case "v1order/soinfo/updateOrInfoByBalance" -> payByBalance(r);
            case "v1order/soinfo/getIsPayBySiCode" -> ok(Map.of("SI_ISPAY", order(r.get("si_code")).SI_ISPAY));
            case "ipay/ysfResPayment/apply" -> apply(r);
            case "ipay/txInfo/getTxInfoTiUcodeById" -> txState(r);
            case "ipay/txInfo/listTxInfoByLike" -> txPage(r);
            case "v1userinfo/mrUserinfo/getMrUserinfoBySuCode" -> ok(userinfo(merchant(r.get("su_code")), r));
            case "v1userinfo/mrUserinfo/updateMrUserinfoBySuCode" -> updateUserinfo(r);
            case "v1userinfo/mrHstInfo/selectMrHstInfo" -> customers(r);
            default -> null;
        };
    }

    /**
     * The path with "//" collapsed, from the raw request target: a target such as
     * "//v1userinfo/..." (SELECTMRHSTINFO) would otherwise parse as a host name.
     */
    private static String requestPath(HttpExchange ex) {
        String raw = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "").replaceFirst("[?#].*$", "");
        String path = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8);
        return path.replaceAll("/{2,}", "/").replaceFirst("^/", "");
    }

    private Req readRequest(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.path = path;
        r.root = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            r.json = text.isEmpty() ? null : JsonParser.parseString(text);
        } else {
            parseForm(text, r.params);
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8).trim(), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void sendJson(HttpExchange ex, int status, Object reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Product, banner and uploaded images under v1fun/file/prod/; the update download. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] bytes;
        if (path.startsWith(UPDATE_DIR)) {
            bytes = updates.get(name);
        } else {
            synchronized (this) {
                bytes = files.get(name);
                if (bytes == null && placeholders.contains(name)) {
                    bytes = placeholderPng(name);
                    files.put(name, bytes);
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("文件不存在：" + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, contentType(name), bytes);
        }
    }

    private static String contentType(String name) {
        return switch (name.substring(name.lastIndexOf('.') + 1).toLowerCase()) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "apk" -> "application/vnd.android.package-archive";
            default -> "application/octet-stream";
        };
    }

    /** A one-colour PNG, its colour taken from the name. */
    private static byte[] placeholderPng(String name) {
        boolean banner = name.startsWith("banner");
        int w = banner ? 360 : 120;
        int h = banner ? 150 : 120;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 48 KiB standing in for an installer package. */
    private static byte[] updatePackage() {
        // Every package name the seed lists gets this same 48 KiB array. The array is a fixed
        // computed byte pattern, not an installable package, so a download succeeds but an install
        // cannot, unlike the real update files.
        byte[] b = new byte[48 * 1024];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, b, 0, 4);
        return b;
    }

    // ---------------------------------------------------------------------------------------
    // Sign in, SMS codes, register
    // ---------------------------------------------------------------------------------------

    private Object sendLoginCode(Req r) {
        String phone = phoneFromToken(r.get("token"), LOGIN_KEY, "U1");
        require(merchantByPhone(phone) != null, "该手机号尚未注册");
        issueCode(phone, "login");
        return answer(OK, "验证码已发送", null);
    }

    private Object sendRegisterCode(Req r) {
        String phone = phoneFromToken(r.get("token"), REGISTER_KEY, "U0");
        require(merchantByPhone(phone) == null, "该手机号已注册，请直接登录");
        issueCode(phone, "register");
        return answer(OK, "验证码已发送", null);
    }

    /** token = AES(phone + "_A0_" + kind). */
    private static String phoneFromToken(String token, String key, String kind) {
        String plain = token == null ? null : aesDecrypt(key, token);
        String[] parts = plain == null ? new String[0] : plain.split("_");
        require(parts.length == 3 && "A0".equals(parts[1]) && kind.equals(parts[2]) && isMobile(parts[0]),
                "请求无效，请重新获取验证码");
        return parts[0];
    }

    private void issueCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(purpose + ":" + phone, new SmsCode(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        lastCodeByPhone.put(phone, code);
        System.out.println("[shopserver] SMS " + phone + " code=" + code + " purpose=" + purpose);
    }

    /** True, and the code used up, when it is the phone's live code for the purpose. */
    private boolean useCode(String phone, String purpose, String code) {
        SmsCode live = smsCodes.get(purpose + ":" + phone);
        if (live == null || live.expires < System.currentTimeMillis() || !live.code.equals(code)) {
            return false;
        }
        smsCodes.remove(purpose + ":" + phone);
        return true;
    }

    /** login_type 1: the SMS code in code; otherwise the password, AES in su_crdl. */
    private Object login(Req r) {
        String phone = r.get("su_phone");
        Merchant m = merchantByPhone(phone);
        require(m != null, "该手机号尚未注册");
        if ("1".equals(r.get("login_type"))) {
            require(useCode(phone, "login", r.get("code")), "验证码错误或已失效");
        } else {
            String password = r.get("su_crdl") == null ? null : aesDecrypt(LOGIN_KEY, r.get("su_crdl"));
            require(m.password.equals(password), "手机号或密码错误");
        }
        return answer(OK, "登录成功", loginData(m, r));
    }

    /** A new merchant: info not completed, the entry level, no categories, a welcome coupon. */
    private Object register(Req r) {
        String phone = r.get("su_phone");
        String password = r.get("su_crdl");
        require(isMobile(phone), "手机号不正确");
        require(merchantByPhone(phone) == null, "该手机号已注册，请直接登录");
        require(useCode(phone, "register", r.get("code")), "验证码错误或已失效");
        require(password != null && password.length() >= 6 && password.length() <= 20,
                "密码请输入6～20位字母数字");
        Merchant m = new Merchant();
        m.suCode = String.format("U%09d", merchants.size() + 1);
        m.phone = phone;
        m.password = password;
        m.level = seed.newMerchantLevel;
        m.created = now();
        merchants.put(m.suCode, m);
        Coupon w = seed.welcomeCoupon;
        coupons.add(newCoupon(m.suCode, w.code, w.name, w.cost, w.threshold, w.remark, w.expiresInDays));
        return answer(OK, "注册成功", loginData(m, r));
    }

    /** The fields Login and Userinfo share. */
    private Map<String, Object> profile(Merchant m, Req r) {
        double[] at = coordinate(m.city);
        String avatar = blank(m.avatar) ? "" : m.avatar.startsWith("http") ? m.avatar : r.root + PROD_DIR + m.avatar;
        return map("MR_SU_CODE", m.suCode, "MR_NAME", m.company, "MR_PIC", m.person, "MR_TYPE", "F",
                "MR_AUTSTAT", m.infoCompleted ? "1" : "0", "MR_PROVICE", m.provice, "MR_CITY", m.city,
                "MR_COUNTY", m.county, "MR_TOWN", m.town == null ? "" : m.town, "MR_STREET", m.street,
                "MR_EMAIL", m.email, "MR_QQ", m.qq, "MR_DHIMG", avatar, "MR_LAT", at[0], "MR_LNG", at[1],
                "VERSION", m.version, "CRTTIME", m.created, "CRTUSER", m.suCode,
                "UPTTIME", m.updated != null ? m.updated : m.created, "UPTUSER", m.suCode);
    }

    private Map<String, Object> loginData(Merchant m, Req r) {
        Map<String, Object> d = profile(m, r);
        d.putAll(map("SU_CODE", m.suCode, "SU_NAME", m.person != null ? m.person : m.phone, "SU_PHONE", m.phone,
                "SU_TYPE", "A", "FSA_LVL", m.level, "IS_UPDATE_INFO", m.infoCompleted));
        return d;
    }

    // ---------------------------------------------------------------------------------------
    // Merchant profile
    // ---------------------------------------------------------------------------------------

    /** SU_PHONE / MR_TEL is the contact phone of the profile (the sign-in phone until changed). */
    private Map<String, Object> userinfo(Merchant m, Req r) {
        Map<String, Object> d = profile(m, r);
        d.putAll(map("MR_TEL", m.tel != null ? m.tel : m.phone, "SU_PHONE", m.tel != null ? m.tel : m.phone));
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Category c : seed.categories) {
            if (m.categories.contains(c.code)) {
                cats.add(Map.of("MSC_FSC_CODE", c.code, "MSC_FSC_NAME", c.name));
            }
        }
        d.put("SER_CATE_LIST", cats);
        return d;
    }

    /** Either the avatar alone (mr_dhimg) or the whole profile with fsc_code_array; data = {FSA_LVL}. */
    private Object updateUserinfo(Req r) {
        Merchant m = merchant(r.get("mr_su_code"));
        String avatar = r.get("mr_dhimg");
        String cats = r.get("fsc_code_array");
        require(avatar != null || cats != null, "没有需要保存的信息");
        if (cats != null) {
            String company = r.get("mr_name");
            String person = r.get("mr_pic");
            String street = r.get("mr_street");
            require(company != null && company.length() >= 3, "商户名称最短三位");
            require(person != null && person.length() >= 2, "负责人姓名最短两位");
            require(isMobile(r.get("su_phone")), "电话号码不正确");
            require(!blank(r.get("mr_provice")) && !blank(r.get("mr_city")) && !blank(r.get("mr_county")),
                    "请选择所在区域");
            require(street != null && street.length() >= 3, "详细地址最短三位");
            List<String> chosen = new ArrayList<>();
            JsonArray array;
            try {
                array = JsonParser.parseString(cats).getAsJsonArray();
            } catch (RuntimeException e) {
                throw refuse("经营品类格式不正确");
            }
            for (JsonElement e : array) {
                String code = e.isJsonObject() ? str(e.getAsJsonObject(), "code") : null;
                require(category(code) != null, "经营品类不存在：" + code);
                if (!chosen.contains(code)) {
                    chosen.add(code);
                }
            }
            require(!chosen.isEmpty(), "请选择经营品类");
            m.company = company;
            m.person = person;
            m.tel = r.get("su_phone");
            m.provice = r.get("mr_provice");
            m.city = r.get("mr_city");
            m.county = r.get("mr_county");
            m.town = r.get("mr_town") == null ? "" : r.get("mr_town");
            m.street = street;
            m.categories = chosen;
            m.infoCompleted = true;
        }
        if (avatar != null) {
            m.avatar = avatar.replace(";", "");
        }
        m.updated = now();
        m.version++;
        return answer(OK, "保存成功", Map.of("FSA_LVL", m.level));
    }

    // ---------------------------------------------------------------------------------------
    // Catalogue, banners, uploads
    // ---------------------------------------------------------------------------------------

    private Object banners(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Banner b : seed.banners) {
            list.add(Map.of("imagesrc", r.root + PROD_DIR + b.img, "onclick", b.onclick == null ? "" : b.onclick));
        }
        Map<String, Object> reply = ok(list);
        reply.put("tyfon", seed.notices);
        return reply;
    }

    /** The categories the merchant chose in the profile. */
    private Object merchantCategories(Req r) {
        Merchant m = merchant(r.get("su_code"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : seed.categories) {
            if (m.categories.contains(c.code)) {
                list.add(Map.of("FSC_CODE", c.code, "FSC_NAME", c.name, "FSC_ORD", c.ord));
            }
        }
        require(!list.isEmpty(), "请先完善商户信息并选择经营品类");
        return ok(list);
    }

    /** Groups of the category with their products; FSP_COST is the cost for the level. */
    private Object products(Req r) {
        Category c = category(r.get("fsc_code"));
        String level = r.get("fsa_lvl");
        require(c != null, "服务分类不存在");
        require(level != null && seed.levels.contains(level), "商户级别无效，请先完善商户信息");
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Group g : c.groups) {
            List<Map<String, Object>> prods = new ArrayList<>();
            for (Product p : g.products) {
                prods.add(map("FSP_CODE", p.code, "FSP_FST_CODE", g.code, "FSP_NAME", p.name, "FSP_PRICE", p.price,
                        "FSP_COST", costFor(p, level), "FSP_ORD", String.valueOf(prods.size() + 1), "FSP_IMG", p.img,
                        "FSP_FSA_ISTST", "1", "FSP_FSA_LVL", level, "FSP_SPEC", p.spec));
            }
            groups.add(map("FST_CODE", g.code, "FST_NAME", g.name, "FST_ORD", groups.size() + 1, "FST_IMG", g.img,
                    "FST_PROD_LIST", prods));
        }
        return ok(groups);
    }

    /** JSON [Imageinfo]: each picture is stored and served back under v1fun/file/prod/. */
    private Object upload(Req r) {
        require(r.json != null && r.json.isJsonArray() && r.json.getAsJsonArray().size() > 0, "请选择要上传的图片");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : r.json.getAsJsonArray()) {
            require(e.isJsonObject(), "图片数据格式不正确");
            JsonObject info = e.getAsJsonObject();
            byte[] bytes = decodeImage(str(info, "content"));
            String ext = String.valueOf(str(info, "ext")).toLowerCase().replaceAll("[^a-z0-9]", "");
            String name = "up_" + (++seq) + "." + (ext.isEmpty() || ext.length() > 5 || ext.equals("null") ? "jpg" : ext);
            files.put(name, bytes);
            String prefix = r.root + PROD_DIR;
            out.add(Map.of("prefixUrl", prefix, "afterUrl", name, "url", prefix + name));
        }
        return answer(OK, "上传成功", out);
    }

    /** Base64 picture bytes. */
    private static byte[] decodeImage(String content) {
        require(!blank(content), "图片内容为空");
        try {
            return Base64.getDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            throw refuse("图片内容不是有效的Base64");
        }
    }

    // ---------------------------------------------------------------------------------------
    // Coupons
    // ---------------------------------------------------------------------------------------

    /** The unused, unexpired coupon worth most (the earlier expiry on a tie). */
    private Object bestCoupon(Req r) {
        Merchant m = merchant(r.get("su_code"));
        Coupon best = coupons.stream()
                .filter(c -> c.merchant.equals(m.suCode) && "0".equals(c.state()))
                .max(Comparator.<Coupon>comparingInt(c -> c.cost).thenComparing(c -> c.expires, Comparator.reverseOrder()))
                .orElseThrow(() -> refuse("暂无可用优惠券"));
        return ok(Map.of("actCpRecor", couponRow(best, m)));
    }

    /** acr_stat "0" unused, "4" used, "3" expired (an unused one past its date reads 3). */
    private Object couponPage(Req r) {
        Merchant m = merchant(r.get("su_code"));
        String stat = r.get("acr_stat");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = coupons.size() - 1; i >= 0; i--) {
            Coupon c = coupons.get(i);
            if (c.merchant.equals(m.suCode) && stat.equals(c.state())) {
                rows.add(couponRow(c, m));
            }
        }
        return ok(page(rows, r));
    }

    private static Map<String, Object> couponRow(Coupon c, Merchant m) {
        return map("ROW_ID", c.id, "ACR_ID", c.id, "ACR_ACI_CODE", c.code, "ACR_ACI_NAME", c.name,
                "ACR_ACI_COST", c.cost, "ACI_LTVAL", c.threshold, "ACI_LTDES", c.remark, "ACR_SU_CODE", m.suCode,
                "ACR_SU_NAME", m.company, "ACR_SU_PHONE", m.phone, "ACR_EXPDATE", c.expires.format(TIME),
                "ACR_STAT", c.state());
    }

    private Coupon newCoupon(String suCode, String code, String name, int cost, int threshold, String remark, int days) {
        Coupon c = new Coupon();
        c.id = coupons.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        c.merchant = suCode;
        c.code = code;
        c.name = name;
        c.cost = cost;
        c.threshold = threshold;
        c.remark = remark;
        c.state = "0";
        c.expires = LocalDate.now().plusDays(days).atTime(23, 59, 59);
        return c;
    }

    // ---------------------------------------------------------------------------------------
    // Orders
    // ---------------------------------------------------------------------------------------

    /**
     * JSON OrderInfo, priced by the server: products at the merchant's level cost, floored at the
     * minimum charge, less the coupon (its threshold checked against that price, then marked
     * used). Nothing left to pay settles the order at once. data = {si_code, si_ispay, sc_po_cost}.
     */
    private Object insertOrder(Req r) {
        require(r.json != null && r.json.isJsonObject(), "订单数据格式不正确");
        JsonObject in = r.json.getAsJsonObject();
        Merchant m = merchant(str(in, "si_po_code"));
        require(m.infoCompleted, "请先完善商户信息");
        JsonArray prods = in.has("soProds") && in.get("soProds").isJsonArray()
                ? in.getAsJsonArray("soProds") : new JsonArray();
        require(prods.size() > 0, "请选择商品");
        require(!blank(str(in, "si_ins_name")), "请输入客户姓名");
        require(isMobile(str(in, "si_ins_phone")), "客户手机号不正确");
        require(!blank(str(in, "si_ins_provice")) && !blank(str(in, "si_ins_city")) && !blank(str(in, "si_ins_county")),
                "请选择安装区域");
        require(!blank(str(in, "si_ins_street")), "请输入安装详细地址");
        require(!blank(str(in, "si_ins_rdate")), "请选择安装时间");
        Order o = new Order();
        o.SI_CODE = nextOrderCode();
        for (JsonElement e : prods) {
            JsonObject p = e.getAsJsonObject();
            Product product = product(str(p, "sp_fsp_code"));
            int num = p.has("sp_num") ? p.get("sp_num").getAsInt() : 0;
            require(product != null, "商品不存在：" + str(p, "sp_fsp_name"));
            require(num > 0, "商品数量不正确：" + product.name);
            o.items.add(prodLine(o, product, num, m.level));
        }
        double cost = Math.max(itemsCost(o), seed.minimumCharge);
        double due = cost;
        String couponId = str(in, "sc_qc_id") == null ? "" : str(in, "sc_qc_id").trim();
        if (!couponId.isEmpty()) {
            Coupon c = coupons.stream().filter(x -> String.valueOf(x.id).equals(couponId) && x.merchant.equals(m.suCode))
                    .findFirst().orElseThrow(() -> refuse("优惠券不存在"));
            require("0".equals(c.state()), "优惠券已使用或已过期");
            require(c.threshold <= cost, "订单金额未满" + c.threshold + "元，不能使用该优惠券");
            due = Math.max(0, round2(cost - c.cost));
            c.used = true;
            o.SC_QC_ID = couponId;
        }
        fillCustomer(o, in);
        o.SI_SRC = blank(str(in, "si_src")) ? "A0" : str(in, "si_src");
        o.SI_TYPE = blank(str(in, "si_type")) ? "0" : str(in, "si_type");
        o.SI_STAT = "00";
        o.SI_ISPAY = due <= 0 ? "1" : "0";
        o.SI_COST = due;
        o.SI_CRTTIME = now();
        o.REMARKS = str(in, "remarks") == null ? "" : str(in, "remarks");
        o.REMARKP = str(in, "remarkp") == null ? "" : str(in, "remarkp");
        store(o, m);
        return answer(OK, "下单成功",
                map("si_code", o.SI_CODE, "si_ispay", o.SI_ISPAY, "sc_po_cost", String.format("%.2f", due)));
    }

    private void store(Order o, Merchant m) {
        o.ROW_ID = ++seq;
        o.SI_PO_CODE = m.suCode;
        o.SI_PO_NAME = m.company;
        o.SI_PO_PHONE = m.phone;
        o.UPTTIME = o.SI_CRTTIME;
        o.UPTUSER = m.suCode;
        orders.put(o.SI_CODE, o);
    }

    private void fillCustomer(Order o, JsonObject in) {
        o.SI_INS_NAME = str(in, "si_ins_name");
        o.SI_INS_PHONE = str(in, "si_ins_phone");
        o.SI_INS_PROVICE = str(in, "si_ins_provice");
        o.SI_INS_CITY = str(in, "si_ins_city");
        o.SI_INS_COUNTY = str(in, "si_ins_county");
        o.SI_INS_TOWN = str(in, "si_ins_town") == null ? "" : str(in, "si_ins_town");
        o.SI_INS_STREET = str(in, "si_ins_street");
        o.SI_INS_ADDRESS = str(in, "si_ins_address") == null ? "" : str(in, "si_ins_address");
        o.SI_INS_RDATE = str(in, "si_ins_rdate");
        o.SI_INS_RRNG = str(in, "si_ins_rrng") == null ? "" : str(in, "si_ins_rrng");
        o.SI_INS_ISTDOG = blank(str(in, "si_ins_istdog")) ? "0" : str(in, "si_ins_istdog");
        double[] at = coordinate(o.SI_INS_CITY);
        o.SI_INS_LAT = at[0];
        o.SI_INS_LNG = at[1];
    }

    /** One PROD_LIST row; SP_FSP_COST is the unit cost at the level. */
    private Map<String, Object> prodLine(Order o, Product p, int num, String level) {
        Group g = null;
        Category c = null;
        for (Category cat : seed.categories) {
            for (Group grp : cat.groups) {
                if (grp.products.contains(p)) {
                    c = cat;
                    g = grp;
                }
            }
        }
        return map("SP_ID", ++seq, "SP_SI_CODE", o.SI_CODE, "SP_FSC_CODE", c.code, "SP_FSC_NAME", c.name,
                "SP_FST_CODE", g.code, "SP_FST_NAME", g.name, "SP_FSP_CODE", p.code, "SP_FSP_NAME", p.name,
                "SP_NUM", num, "SP_FSP_IMG", p.img, "SP_FSP_COST", costFor(p, level), "REMARKS", "");
    }

    private static double itemsCost(Order o) {
        double sum = 0;
        for (Map<String, Object> line : o.items) {
            sum += (Double) line.get("SP_FSP_COST") * (Integer) line.get("SP_NUM");
        }
        return round2(sum);
    }

    /** The merchant's orders, newest first, paged; a status tab leaves voided orders out. */
    private Object orderPage(Req r) {
        Merchant m = merchant(r.get("si_po_code"));
        String stat = r.get("si_stat");
        List<Order> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            boolean statOk = blank(stat) || (stat.equals(o.SI_STAT) && "0".equals(o.SI_ISCTT));
            if (o.SI_PO_CODE.equals(m.suCode) && statOk) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((Order o) -> o.SI_CRTTIME).thenComparing(o -> o.SI_CODE).reversed());
        return ok(page(rows, r));
    }

    /** The order with PROD_LIST and IMG_PATH, the prefix of the REMARKP photo names. */
    private JsonObject orderDetail(Order o, Req r) {
        JsonObject d = gson.toJsonTree(o).getAsJsonObject();
        d.add("PROD_LIST", gson.toJsonTree(o.items));
        d.addProperty("IMG_PATH", r.root + PROD_DIR);
        return d;
    }

    /** Voids an order in 00/10/50 not yet voided; a paid one is refunded to the balance. */
    private Object cancel(Req r) {
        Order o = order(r.get("si_code"));
        require(!"1".equals(o.SI_ISCTT), "订单已作废");
        require(List.of("00", "10", "50").contains(o.SI_STAT), "已完工或已结算的订单不能作废");
        o.SI_ISCTT = "1";
        o.SC_REMARKS = r.get("remarks") == null ? "" : r.get("remarks");
        o.UPTTIME = now();
        o.VERSION++;
        if ("1".equals(o.SI_ISPAY) && o.SI_COST > 0) {
            Merchant m = merchants.get(o.SI_PO_CODE);
            m.balance = round2(m.balance + o.SI_COST);
            addTx(m, "5", "I", "Y0", PAID, o.SI_COST, o.SI_CODE, now());
        }
        return answer(OK, "作废成功", null);
    }

    private Object urge(Req r) {
        Order o = order(r.get("si_code"));
        require("1".equals(o.SI_ISPAY) && "0".equals(o.SI_ISCTT) && "50".equals(o.SI_STAT),
                "只有已支付、未作废的待完工订单可以催单");
        String worker = "1".equals(o.SI_CP_ISDIST) ? o.SI_MC_PHONE : o.SI_CP_PHONE;
        // The reminder is only written to System.out, so no worker gets a text here; a test can
        // see it only in the log or through hits on this path. A deployed urge call sends the
        // assigned worker an SMS instead.
        System.out.println("[shopserver] SMS " + worker + " urge order=" + o.SI_CODE);
        return answer(OK, "催单成功", null);
    }

    /** si_money must be the order's due; an order already settled with nothing due answers 0000. */
    private Object payByBalance(Req r) {
        Order o = order(r.get("si_code"));
        require("0".equals(o.SI_ISCTT), "订单已作废，不能支付");
        double asked;
        try {
            asked = Double.parseDouble(r.get("si_money"));
        } catch (RuntimeException e) {
            throw refuse("支付金额不正确");
        }
        require(Math.abs(asked - o.SI_COST) < 0.005, "支付金额与订单金额不符");
        if ("1".equals(o.SI_ISPAY)) {
            require(o.SI_COST <= 0, "订单已支付，请勿重复支付");
            return answer(OK, "订单已结算", null);
        }
        Merchant m = merchants.get(o.SI_PO_CODE);
        require(m.balance >= o.SI_COST, "账户余额不足");
        m.balance = round2(m.balance - o.SI_COST);
        o.SI_ISPAY = "1";
        o.UPTTIME = now();
        o.VERSION++;
        addTx(m, "2", "O", "Y0", PAID, o.SI_COST, o.SI_CODE, now());
        return answer(OK, "支付成功", null);
    }

    /** Customers derived from the merchant's orders, one per phone, in order of first visit. */
    private Object customers(Req r) {
        Merchant m = merchant(r.get("mhc_su_code"));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.SI_PO_CODE.equals(m.suCode)) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((Order o) -> o.SI_CRTTIME).thenComparing(o -> o.SI_CODE));
        Map<String, Map<String, Object>> byPhone = new LinkedHashMap<>();
        Map<String, Integer> visits = new HashMap<>();
        for (Order o : mine) {
            long first = LocalDateTime.parse(o.SI_CRTTIME, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            Map<String, Object> c = byPhone.computeIfAbsent(o.SI_INS_PHONE, phone -> map(
                    "ROW_ID", String.valueOf(byPhone.size() + 1), "MHC_SU_CODE", m.suCode, "MHC_PHONE", phone,
                    "CRTTIME", first, "CRTUSER", m.suCode, "VERSION", "1"));
            // name, address and place follow the latest order
            double[] at = coordinate(o.SI_INS_CITY);
            c.putAll(map("MHC_NAME", o.SI_INS_NAME, "MHC_PROVICE", o.SI_INS_PROVICE, "MHC_CITY", o.SI_INS_CITY,
                    "MHC_COUNTY", o.SI_INS_COUNTY, "MHC_TOWN", o.SI_INS_TOWN, "MHC_STREET", o.SI_INS_STREET,
                    "MHC_LAT", at[0], "MHC_LNG", at[1], "UPTTIME", o.SI_CRTTIME, "UPTUSER", m.suCode,
                    "MHC_TMS", String.valueOf(visits.merge(o.SI_INS_PHONE, 1, Integer::sum))));
        }
        return ok(page(new ArrayList<>(byPhone.values()), r));
    }

    // ---------------------------------------------------------------------------------------
    // Balance and the payment service
    // ---------------------------------------------------------------------------------------

    /** data = {balance, paymentAmount (paid orders), rechargeAmount (recharges)}. */
    private Object balance(Req r) {
        Merchant m = merchant(r.get("su_code"));
        double paid = 0;
        double recharged = 0;
        for (Tx t : txs.values()) {
            if (t.TI_SU_CODE.equals(m.suCode) && PAID.equals(t.PAY_STATUS)) {
                paid += "2".equals(t.TI_TXTYPE) ? t.TI_AMOUNT : 0;
                recharged += "0".equals(t.TI_TXTYPE) ? t.TI_AMOUNT : 0;
            }
        }
        return ok(map("balance", m.balance, "paymentAmount", round2(paid), "rechargeAmount", round2(recharged)));
    }

    /**
     * Creates a pending transaction: the order's due when order_id names an order, else a recharge
     * of amount (fen). data = RequestPay with order_id = the transaction id; only markPaid pays it.
     */
    private Object apply(Req r) {
        // No payment provider is contacted. The transaction made below stays 支付中 however often
        // txState is polled, until test code calls markPaid. A real payment service settles it
        // once the customer pays.
        Merchant m = merchant(r.get("mer_cust_id"));
        String pcate = blank(r.get("ti_pcate")) ? "Z0" : r.get("ti_pcate");
        Tx tx;
        if (!blank(r.get("order_id"))) {
            Order o = order(r.get("order_id"));
            require(o.SI_PO_CODE.equals(m.suCode), "订单不属于该商户");
            require("0".equals(o.SI_ISCTT), "订单已作废，不能支付");
            require("0".equals(o.SI_ISPAY) && o.SI_COST > 0, "订单已支付，请勿重复支付");
            tx = addTx(m, "2", "O", pcate, PENDING, o.SI_COST, o.SI_CODE, now());
        } else {
            int fen = r.intParam("amount", -1);
            require(fen > 0, "充值金额不正确");
            tx = addTx(m, "0", "I", pcate, PENDING, fen / 100.0, null, now());
        }
        lastApplyId = tx.TI_ID;
        int fen = (int) Math.round(tx.TI_AMOUNT * 100);
        String date = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        String sign = sha256("amount=" + fen + "&mer_date=" + date + "&mer_id=" + MER_ID + "&order_id=" + tx.TI_ID
                + "&trade_no=" + tx.TI_TXNO);
        return ok(map("mer_id", MER_ID, "mer_date", date, "order_id", tx.TI_ID, "amount", fen, "trade_no", tx.TI_TXNO,
                "trade_state", "WAIT_BUYER_PAY", "ret_code", OK, "ret_msg", "下单成功",
                "token", sha256(tx.TI_ID + ":" + tx.TI_TXNO).substring(0, 32), "sign", sign));
    }

    /** 0000 only once the transaction is paid. */
    private Object txState(Req r) {
        Tx tx = txs.get(String.valueOf(r.get("ti_id")));
        require(tx != null, "交易不存在");
        if (!PAID.equals(tx.PAY_STATUS)) {
            return answer("0002", PENDING.equals(tx.PAY_STATUS) ? "交易处理中" : "交易失败", null);
        }
        return answer(OK, "交易成功", Map.of("TI_ID", tx.TI_ID, "PAY_STATUS", tx.PAY_STATUS));
    }

    /** The merchant's transactions, newest first, paged, with the totals of paid money in and out. */
    private Object txPage(Req r) {
        Merchant m = merchant(r.get("su_code"));
        List<Tx> rows = new ArrayList<>();
        double in = 0;
        double out = 0;
        for (Tx t : txs.values()) {
            if (t.TI_SU_CODE.equals(m.suCode)) {
                rows.add(t);
                if (PAID.equals(t.PAY_STATUS)) {
                    out += "O".equals(t.TI_IOFLAG) ? t.TI_AMOUNT : 0;
                    in += "O".equals(t.TI_IOFLAG) ? 0 : t.TI_AMOUNT;
                }
            }
        }
        rows.sort(Comparator.comparing((Tx t) -> t.CRTTIME).thenComparing(t -> t.ROW_ID).reversed());
        Map<String, Object> p = page(rows, r);
        p.put("iamount", round2(in));
        p.put("omount", round2(out));
        return ok(p);
    }

    /** type 0 recharge, 2 order payment, 5 refund; io "I"/"O"; pcate Z0/W0 payment service, Y0 balance. */
    private Tx addTx(Merchant m, String type, String io, String pcate, String status, double amount, String siCode,
                     String time) {
        Tx t = new Tx();
        t.ROW_ID = ++seq;
        t.TI_ID = String.format("TX%010d", t.ROW_ID);
        t.TI_TXNO = time.substring(0, 10).replace("-", "") + String.format("%06d", t.ROW_ID);
        t.TI_SU_CODE = m.suCode;
        t.TI_SU_NAME = m.company;
        t.TI_SU_PHONE = m.phone;
        t.TI_TXTYPE = type;
        t.TI_IOFLAG = io;
        t.TI_PCATE = pcate;
        t.PAY_STATUS = status;
        t.TI_AMOUNT = round2(amount);
        t.TI_SI_CODE = siCode;
        t.CRTTIME = time;
        t.UPTTIME = time;
        txs.put(t.TI_ID, t);
        return t;
    }

    // ---------------------------------------------------------------------------------------
    // Seed
    // ---------------------------------------------------------------------------------------

    private void loadSeed() {
        seed.banners.forEach(b -> placeholders.add(b.img));
        for (Category c : seed.categories) {
            for (Group g : c.groups) {
                placeholders.add(g.img);
                g.products.forEach(p -> placeholders.add(p.img));
            }
        }
        for (Merchant m : seed.merchants) {
            merchants.put(m.suCode, m);
            if (!blank(m.avatar)) {
                placeholders.add(m.avatar);
            }
        }
        Map<String, Worker> workers = new HashMap<>();
        seed.workers.forEach(w -> workers.put(w.code, w));
        for (SeedOrder s : seed.orders) {
            Merchant m = merchants.get(s.merchant);
            Order o = new Order();
            o.SI_CODE = s.code;
            for (JsonArray item : s.items) {
                o.items.add(prodLine(o, product(item.get(0).getAsString()), item.get(1).getAsInt(), m.level));
            }
            o.SI_COST = Math.max(itemsCost(o), seed.minimumCharge);
            JsonObject in = new JsonObject();
            String[] keys = {"si_ins_provice", "si_ins_city", "si_ins_county", "si_ins_town"};
            for (int i = 0; i < keys.length; i++) {
                in.addProperty(keys[i], i < s.area.size() ? s.area.get(i) : "");
            }
            in.addProperty("si_ins_name", s.customer);
            in.addProperty("si_ins_phone", s.phone);
            in.addProperty("si_ins_street", s.street);
            in.addProperty("si_ins_address", s.pickupAddress);
            in.addProperty("si_ins_rdate", s.rdate);
            in.addProperty("si_ins_rrng", s.rrng);
            in.addProperty("si_ins_istdog", s.pickup);
            fillCustomer(o, in);
            o.SI_SRC = "A0";
            o.SI_TYPE = "0";
            o.SI_STAT = s.stat;
            o.SI_ISPAY = s.paid ? "1" : "0";
            o.SI_ISCTT = s.voided ? "1" : "0";
            o.SI_ISCPL = s.complaint ? "1" : "0";
            o.SC_REMARKS = s.voidReason;
            o.SI_CP_ISDIST = s.workerIsMc ? "1" : "0";
            o.SI_CRTTIME = s.created;
            LocalDateTime created = LocalDateTime.parse(s.created, TIME);
            o.SI_DISTIME = "00".equals(s.stat) ? null : created.plusHours(1).format(TIME);
            o.SI_RECTIME = List.of("50", "60", "80").contains(s.stat) ? created.plusHours(2).format(TIME) : null;
            o.SI_FINTIME = List.of("60", "80").contains(s.stat) ? created.plusDays(3).format(TIME) : null;
            Worker mc = workers.get(s.mc);
            Worker cp = workers.get(s.cp);
            if (mc != null) {
                o.SI_MC_CODE = mc.code;
                o.SI_MC_NAME = mc.name;
                o.SI_MC_PHONE = mc.phone;
            }
            if (cp != null) {
                o.SI_CP_CODE = cp.code;
                o.SI_CP_NAME = cp.name;
                o.SI_CP_PHONE = cp.phone;
            }
            o.REMARKS = s.remarks == null ? "" : s.remarks;
            o.REMARKP = s.remarkp == null ? "" : s.remarkp;
            for (String photo : o.REMARKP.split(";")) {
                if (!photo.isEmpty()) {
                    placeholders.add(photo);
                }
            }
            store(o, m);
        }
        for (Coupon c : seed.coupons) {
            c.expires = LocalDate.now().plusDays(c.expiresInDays).atTime(23, 59, 59);
            coupons.add(c);
        }
        for (SeedTx t : seed.transactions) {
            addTx(merchants.get(t.merchant), t.type, t.io, t.pcate, t.status, t.amount, t.order, t.time);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    private Merchant merchant(String suCode) {
        Merchant m = suCode == null ? null : merchants.get(suCode);
        require(m != null, "商户不存在，请重新登录");
        return m;
    }

    private Merchant merchantByPhone(String phone) {
        return merchants.values().stream().filter(m -> m.phone.equals(phone)).findFirst().orElse(null);
    }

    private Order order(String siCode) {
        Order o = siCode == null ? null : orders.get(siCode);
        require(o != null, "订单不存在");
        return o;
    }

    private String nextOrderCode() {
        long max = orders.keySet().stream().mapToLong(code -> Long.parseLong(code.substring(1))).max().orElse(0);
        return String.format("E%09d", max + 1);
    }

    private Category category(String code) {
        return seed.categories.stream().filter(c -> c.code.equals(code)).findFirst().orElse(null);
    }

    private Product product(String code) {
        return seed.categories.stream().flatMap(c -> c.groups.stream()).flatMap(g -> g.products.stream())
                .filter(p -> p.code.equals(code)).findFirst().orElse(null);
    }

    private static double costFor(Product p, String level) {
        Double cost = p.cost == null ? null : p.cost.get(level);
        return cost != null ? cost : p.price;
    }

    private double[] coordinate(String city) {
        double[] at = city == null ? null : seed.cityCoordinates.get(city);
        return at != null ? at : seed.defaultCoordinate;
    }

    /** currentPage and pageSize → {resultList, currentPage, pagers, total}. */
    private static Map<String, Object> page(List<?> all, Req r) {
        int current = Math.max(1, r.intParam("currentPage", 1));
        int size = Math.max(1, r.intParam("pageSize", 15));
        int total = all.size();
        int from = Math.min(total, (current - 1) * size);
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("resultList", new ArrayList<>(all.subList(from, Math.min(total, from + size))));
        p.put("currentPage", current);
        p.put("pagers", (total + size - 1) / size);
        p.put("total", total);
        return p;
    }

    /** An ordered map of key, value, key, value... (values may be null). */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        return answer(OK, "成功", data);
    }

    private static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> m = map("code", code, "msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static void require(boolean condition, String msg) {
        if (!condition) {
            throw refuse(msg);
        }
    }

    private static Refusal refuse(String msg) {
        return new Refusal("0001", msg);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readSeedResource() {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/shopserver/seed.json is not on the class path");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Types (the JSON-facing fields carry the beans' names)
    // ---------------------------------------------------------------------------------------

    private static final class Req {
        String path;
        String root;
        final Map<String, String> params = new HashMap<>();
        JsonElement json;

        String get(String key) {
            return params.get(key);
        }

        int intParam(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private record SmsCode(String code, long expires) {
    }

    /** Also the layout of a seed.json merchant. */
    private static final class Merchant {
        String suCode, phone, password, company, person, tel, email, qq;
        String provice, city, county, town, street, level, avatar, created, updated;
        boolean infoCompleted;
        double balance;
        int version = 1;
        List<String> categories = new ArrayList<>();
    }

    /** OrderBean.Order / OrderDetailsBean.OrderDetails fields; PROD_LIST comes from items. */
    @SuppressWarnings("unused")
    private static final class Order {
        int ROW_ID;
        String SI_CODE, SI_SRC, SI_CRTTIME, SI_RECTIME, SI_DISTIME, SI_FINTIME, SI_TYPE;
        String SI_INS_NAME, SI_INS_PHONE, SI_INS_PROVICE, SI_INS_CITY, SI_INS_COUNTY, SI_INS_TOWN;
        String SI_INS_STREET, SI_INS_ADDRESS, SI_INS_RDATE, SI_INS_RRNG, SI_INS_ISTDOG;
        double SI_INS_LNG, SI_INS_LAT;
        String SI_MC_CODE, SI_MC_NAME, SI_MC_PHONE, SI_CP_CODE, SI_CP_NAME, SI_CP_PHONE;
        double SI_COST_MC, SI_COST_CP, SI_COST_CM, SI_COST;
        String SI_PO_CODE, SI_PO_NAME, SI_PO_PHONE, SI_CM_CODE, SI_CM_NAME;
        String SI_ISPAY = "0", SI_ISLOCK = "0", SI_ISCPL = "0", SI_ISFRE = "0", SI_ISCTT = "0";
        String SI_STAT, SI_CP_ISDIST = "0";
        int VERSION = 1;
        String UPTUSER, UPTTIME, REMARKS = "", REMARKP = "", SC_REMARKS, SC_QC_ID;
        transient List<Map<String, Object>> items = new ArrayList<>();
    }

    /** Also the layout of a seed.json coupon; state "0" unused, "4" used, "3" expired. */
    private static final class Coupon {
        int id, cost, threshold, expiresInDays;
        String merchant, code, name, remark, state;
        transient LocalDateTime expires;
        transient boolean used;

        String state() {
            if (used || "4".equals(state)) {
                return "4";
            }
            return "3".equals(state) || expires.isBefore(LocalDateTime.now()) ? "3" : "0";
        }
    }

    /** PayRecordBean.PayRecord fields, plus TI_ID and the order paid (TI_SI_CODE). */
    @SuppressWarnings("unused")
    private static final class Tx {
        int ROW_ID;
        String TI_ID, TI_PCATE, TI_IOFLAG, TI_SU_CODE, TI_TXNO, TI_SU_NAME, TI_SU_PHONE, TI_TXTYPE;
        String PAY_STATUS, CRTTIME, UPTTIME, TI_SI_CODE;
        double TI_AMOUNT;
    }

    // seed.json layout

    private static final class Seed {
        double minimumCharge;
        List<String> levels;
        String newMerchantLevel;
        List<String> notices;
        List<Banner> banners;
        Map<String, double[]> cityCoordinates;
        double[] defaultCoordinate;
        List<Category> categories;
        List<Worker> workers;
        List<Merchant> merchants;
        Coupon welcomeCoupon;
        List<Coupon> coupons;
        List<SeedOrder> orders;
        List<SeedTx> transactions;
        List<String> updatePackages;
    }

    private static final class Banner {
        String img, onclick;
    }

    private static final class Category {
        String code, name;
        int ord;
        List<Group> groups;
    }

    private static final class Group {
        String code, name, img;
        List<Product> products;
    }

    private static final class Product {
        String code, name, spec, img;
        double price;
        Map<String, Double> cost;
    }

    private static final class Worker {
        String code, name, phone;
    }

    /** items: [product code, amount]; area: province, city, county, town. */
    private static final class SeedOrder {
        String code, merchant, stat, created, customer, phone, street, rdate, rrng, pickup, pickupAddress;
        String mc, cp, remarks, remarkp, voidReason;
        boolean paid, voided, complaint, workerIsMc;
        List<String> area;
        List<JsonArray> items;
    }

    private static final class SeedTx {
        String merchant, type, io, pcate, status, time, order;
        double amount;
    }
}

/*
 * Stand-in for the shop's three HTTP services (business, common and payment), which cannot be had
 * here; state in memory, seeded from seed.json.
 *
 * One JDK HttpServer on 127.0.0.1 answers the paths of all three roots (they do not overlap; "//"
 * in a path is collapsed before matching). Parameters come from the query (GET), the form body
 * (POST) or a JSON body (the app's addParamJson). Answers are {"code":"0000","msg":...,"data":...}
 * in the shapes of the app's beans; a refused request answers HTTP 200 with another code and a
 * readable msg. SMS codes go to System.out: the log stands in for the SMS gateway.
 *
 * Use from tests:
 *   ShopServer server = new ShopServer().start(0);   // seed from /shopserver/seed.json
 *   server.useForApp();                              // merchant.root1..3 = server.rootUrl()
 *   ... server.lastSmsCode(phone), server.lastApplyId(), server.markPaid(id), server.reset(), server.stop()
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
import java.awt.Graphics2D;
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

    /** Key of the login password and the login SMS token (LoginActivity). */
    public static final String LOGIN_KEY = "AES_KEY_PLACEHOLDER";
    /** Key of the register SMS token (RegisterActivity). */
    public static final String REGISTER_KEY = "YOUR_16_BYTE_KEY";

    private static final String OK = "0000";
    private static final String REFUSED = "0001";
    private static final String PROD_DIR = "v1fun/file/prod/";
    private static final String UPDATE_DIR = "v1fun/file/app_update/";
    private static final String MER_ID = "60000100";
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final String seedJson;
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;

    // ---- state (guarded by this) ----
    private Seed seed;
    private final Map<String, Merchant> merchants = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final Map<String, Tx> txs = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> placeholders = new HashSet<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodeByPhone = new HashMap<>();
    private String lastApplyId;
    private int seq;

    /** Seeds from the class path resource /shopserver/seed.json. */
    public ShopServer() {
        this(readSeedResource());
    }

    /** Seeds from the given JSON text (same layout as seed.json). */
    public ShopServer(String seedJson) {
        this.seedJson = seedJson;
        reset();
    }

    // =====================================================================================
    // Life cycle and test hooks
    // =====================================================================================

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

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the value for all three Urlconfig roots. */
    public String rootUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Points the app's three roots here (must run before Urlconfig loads). */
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
        merchants.clear();
        orders.clear();
        coupons.clear();
        txs.clear();
        files.clear();
        placeholders.clear();
        smsCodes.clear();
        lastCodeByPhone.clear();
        lastApplyId = null;
        seq = 0;
        loadSeed();
    }

    /** The last SMS code issued to the phone (login or register), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastCodeByPhone.get(phone);
    }

    /** Id of the last transaction created by the payment service's apply (its data.order_id). */
    public synchronized String lastApplyId() {
        return lastApplyId;
    }

    /**
     * Completes a pending payment-service transaction, as the payment service would once the
     * customer paid: the order is marked paid, or the recharge credited. For test code only.
     */
    public synchronized boolean markPaid(String transactionId) {
        Tx tx = txs.get(transactionId);
        if (tx == null || !"支付中".equals(tx.PAY_STATUS)) {
            return false;
        }
        tx.PAY_STATUS = "支付成功";
        tx.UPTTIME = now();
        Merchant m = merchants.get(tx.TI_SU_CODE);
        if (tx.TI_SI_CODE != null) {
            Order o = orders.get(tx.TI_SI_CODE);
            if (o != null) {
                o.SI_ISPAY = "1";
                o.UPTTIME = now();
            }
        } else if (m != null) {
            m.balance = round2(m.balance + tx.TI_AMOUNT);
        }
        return true;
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

    /** Null when the text is not valid Base64 or does not decrypt with the key. */
    public static String aesDecrypt(String key, String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            String clean = base64.trim().replace(' ', '+').replaceAll("[\\r\\n]", "");
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, aesKey(key));
            return new String(c.doFinal(Base64.getDecoder().decode(clean)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec aesKey(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    /** Runs the server alone: java shopserver.ShopServer [port]. */
    public static void main(String[] args) throws Exception {
        new ShopServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Thread.currentThread().join();
    }

    // =====================================================================================
    // HTTP
    // =====================================================================================

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceFirst("^/", "");
            if (path.startsWith(PROD_DIR) || path.startsWith(UPDATE_DIR)) {
                serveFile(ex, path);
                return;
            }
            Req req = readRequest(ex, path);
            Object reply;
            synchronized (this) {
                try {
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
        switch (r.path) {
            case "v1fun/fnSmsRnd/sendSmsRndByLike": return sendLoginCode(r);
            case "v1fun/fnSmsRnd/sendSmsRndU0": return sendRegisterCode(r);
            case "v1userinfo/syUserinfo/insertSyUserinfo": return register(r);
            case "v1userinfo/syUserinfo/loginSyUserinfo": return login(r);
            case "v1order/other/getMiniNumGua":
                return ok(Map.of("SO_INFO_MINIMUM_GUARANTEE", seed.minimumCharge));
            case "v1fun/file/static/home.banners/getHomeBanners.json": return banners(r);
            case "v1fun/fnSerCate/listSerCateBySuCode": return merchantCategories(r);
            case "v1fun/fnSerProd/listSerProdByFscCode": return products(r);
            case "v1fun/auth/uploadFile/impUploadImage": return upload(r);
            case "v1activity/actCpRecord/getActCpRecordBySuCode": return bestCoupon(r);
            case "v1activity/actCpRecord/pageActCpRecordByLike": return couponPage(r);
            case "v1order/soinfo/insertSoInfo": return insertOrder(r);
            case "v1order/soinfo/pageSoInfoByLike": return orderPage(r);
            case "v1order/soinfo/getOrInfoBySiCode": return ok(orderDetail(order(r.get("si_code")), r));
            case "v1order/soinfo/updateOrInfoByCancel": return cancel(r);
            case "v1order/soinfo/sendSmsRndByUrge": return urge(r);
            case "v1userinfo/mrPatBalance/getPatBalanceBySuCode",
                 "v1userinfo/syUserinfo/getSyUserinfoCenter": return balance(r);
            case "v1order/soinfo/updateOrInfoByBalance": return payByBalance(r);
            case "v1order/soinfo/getIsPayBySiCode":
                return ok(Map.of("SI_ISPAY", order(r.get("si_code")).SI_ISPAY));
            case "ipay/ysfResPayment/apply": return apply(r);
            case "ipay/txInfo/getTxInfoTiUcodeById": return txState(r);
            case "ipay/txInfo/listTxInfoByLike": return txPage(r);
            case "v1userinfo/mrUserinfo/getMrUserinfoBySuCode": return ok(userinfo(merchant(r.get("su_code")), r));
            case "v1userinfo/mrUserinfo/updateMrUserinfoBySuCode": return updateUserinfo(r);
            case "v1userinfo/mrHstInfo/selectMrHstInfo": return customers(r);
            default: return null;
        }
    }

    private Req readRequest(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.path = path;
        String host = ex.getRequestHeaders().getFirst("Host");
        r.root = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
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
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Product, banner and uploaded images under v1fun/file/prod/, and the update download. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith(UPDATE_DIR) && !name.isEmpty()) {
            bytes = name.endsWith(".json")
                    ? ("{\"versionCode\":2,\"versionName\":\"1.1.0\",\"url\":\"" + "http://"
                       + ex.getRequestHeaders().getFirst("Host") + "/" + UPDATE_DIR + "ysf/app.apk\"}")
                            .getBytes(StandardCharsets.UTF_8)
                    : updatePackage();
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
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            case "json" -> "application/json; charset=utf-8";
            case "apk" -> "application/vnd.android.package-archive";
            default -> "application/octet-stream";
        };
    }

    /** A one-colour PNG, its colour taken from the name. */
    private static byte[] placeholderPng(String name) {
        boolean banner = name.startsWith("banner");
        BufferedImage img = new BufferedImage(banner ? 360 : 120, banner ? 150 : 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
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
        byte[] b = new byte[48 * 1024];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (i * 31 + 7);
        }
        b[0] = 'P';
        b[1] = 'K';
        b[2] = 3;
        b[3] = 4;
        return b;
    }

    // =====================================================================================
    // Sign in, SMS codes, register
    // =====================================================================================

    private Object sendLoginCode(Req r) {
        String phone = phoneFromToken(r.get("token"), LOGIN_KEY, "U1");
        if (merchantByPhone(phone) == null) {
            throw refuse("该手机号尚未注册");
        }
        issueCode(phone, "login");
        return answer(OK, "验证码已发送", null);
    }

    private Object sendRegisterCode(Req r) {
        String phone = phoneFromToken(r.get("token"), REGISTER_KEY, "U0");
        if (merchantByPhone(phone) != null) {
            throw refuse("该手机号已注册，请直接登录");
        }
        issueCode(phone, "register");
        return answer(OK, "验证码已发送", null);
    }

    /** Token = AES(phone + "_A0_" + kind). */
    private static String phoneFromToken(String token, String key, String kind) {
        String plain = aesDecrypt(key, token);
        String[] parts = plain == null ? new String[0] : plain.split("_");
        if (parts.length != 3 || !"A0".equals(parts[1]) || !kind.equals(parts[2]) || !isMobile(parts[0])) {
            throw refuse("请求无效，请重新获取验证码");
        }
        return parts[0];
    }

    private void issueCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(purpose + ":" + phone, new SmsCode(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        lastCodeByPhone.put(phone, code);
        System.out.println("[shopserver] SMS " + phone + " code=" + code + " purpose=" + purpose);
    }

    /** True and the code used up when it matches the live code for the phone. */
    private boolean useCode(String phone, String purpose, String code) {
        SmsCode live = smsCodes.get(purpose + ":" + phone);
        if (live == null || live.expires < System.currentTimeMillis() || !live.code.equals(code)) {
            return false;
        }
        smsCodes.remove(purpose + ":" + phone);
        return true;
    }

    private Object login(Req r) {
        String phone = r.get("su_phone");
        Merchant m = merchantByPhone(phone);
        if (m == null) {
            throw refuse("该手机号尚未注册");
        }
        if ("1".equals(r.get("login_type"))) {
            if (!useCode(phone, "login", r.get("code"))) {
                throw refuse("验证码错误或已失效");
            }
        } else {
            String password = aesDecrypt(LOGIN_KEY, r.get("su_crdl"));
            if (password == null || !password.equals(m.password)) {
                throw refuse("手机号或密码错误");
            }
        }
        return answer(OK, "登录成功", loginData(m, r));
    }

    private Object register(Req r) {
        String phone = r.get("su_phone");
        String password = r.get("su_crdl");
        if (!isMobile(phone)) {
            throw refuse("手机号不正确");
        }
        if (merchantByPhone(phone) != null) {
            throw refuse("该手机号已注册，请直接登录");
        }
        if (!useCode(phone, "register", r.get("code"))) {
            throw refuse("验证码错误或已失效");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw refuse("密码请输入6～20位字母数字");
        }
        Merchant m = new Merchant();
        m.suCode = String.format("U%09d", merchants.size() + 1);
        m.phone = phone;
        m.password = password;
        m.level = seed.newMerchantLevel;
        m.created = now();
        merchants.put(m.suCode, m);
        SeedCoupon w = seed.welcomeCoupon;
        coupons.add(new Coupon(nextCouponId(), m.suCode, w.code, w.name, w.cost, w.threshold, w.remark, "0",
                LocalDate.now().plusDays(w.expiresInDays).atTime(23, 59, 59)));
        return answer(OK, "注册成功", loginData(m, r));
    }

    private Map<String, Object> loginData(Merchant m, Req r) {
        Map<String, Object> d = new LinkedHashMap<>();
        double[] at = coordinate(m.city);
        d.put("SU_CODE", m.suCode);
        d.put("SU_NAME", m.person != null ? m.person : m.phone);
        d.put("SU_PHONE", m.phone);
        d.put("SU_TYPE", "A");
        d.put("MR_SU_CODE", m.suCode);
        d.put("MR_NAME", m.company);
        d.put("MR_PIC", m.person);
        d.put("MR_TYPE", "F");
        d.put("MR_AUTSTAT", m.infoCompleted ? "1" : "0");
        d.put("MR_PROVICE", m.provice);
        d.put("MR_CITY", m.city);
        d.put("MR_COUNTY", m.county);
        d.put("MR_TOWN", m.town == null ? "" : m.town);
        d.put("MR_STREET", m.street);
        d.put("MR_EMAIL", m.email);
        d.put("MR_QQ", m.qq);
        d.put("MR_DHIMG", avatarUrl(m, r));
        d.put("MR_LAT", at[0]);
        d.put("MR_LNG", at[1]);
        d.put("VERSION", m.version);
        d.put("CRTTIME", m.created);
        d.put("CRTUSER", m.suCode);
        d.put("UPTTIME", m.updated != null ? m.updated : m.created);
        d.put("UPTUSER", m.suCode);
        d.put("FSA_LVL", m.level);
        d.put("IS_UPDATE_INFO", m.infoCompleted);
        return d;
    }

    private String avatarUrl(Merchant m, Req r) {
        if (m.avatar == null || m.avatar.isEmpty() || m.avatar.startsWith("http")) {
            return m.avatar == null ? "" : m.avatar;
        }
        return r.root + PROD_DIR + m.avatar;
    }

    // =====================================================================================
    // Merchant profile
    // =====================================================================================

    private Map<String, Object> userinfo(Merchant m, Req r) {
        Map<String, Object> d = new LinkedHashMap<>();
        double[] at = coordinate(m.city);
        d.put("MR_SU_CODE", m.suCode);
        d.put("MR_NAME", m.company);
        d.put("MR_PIC", m.person);
        d.put("MR_TEL", m.tel != null ? m.tel : m.phone);
        d.put("SU_PHONE", m.tel != null ? m.tel : m.phone);
        d.put("MR_PROVICE", m.provice);
        d.put("MR_CITY", m.city);
        d.put("MR_COUNTY", m.county);
        d.put("MR_TOWN", m.town == null ? "" : m.town);
        d.put("MR_STREET", m.street);
        d.put("MR_AUTSTAT", m.infoCompleted ? "1" : "0");
        d.put("MR_EMAIL", m.email);
        d.put("MR_QQ", m.qq);
        d.put("MR_DHIMG", avatarUrl(m, r));
        d.put("MR_TYPE", "F");
        d.put("MR_LAT", at[0]);
        d.put("MR_LNG", at[1]);
        d.put("CRTUSER", m.suCode);
        d.put("CRTTIME", m.created);
        d.put("UPTUSER", m.suCode);
        d.put("UPTTIME", m.updated != null ? m.updated : m.created);
        d.put("VERSION", m.version);
        List<Map<String, Object>> cats = new ArrayList<>();
        for (Category c : seed.categories) {
            if (m.categories.contains(c.code)) {
                cats.add(Map.of("MSC_FSC_CODE", c.code, "MSC_FSC_NAME", c.name));
            }
        }
        d.put("SER_CATE_LIST", cats);
        return d;
    }

    /** Either the avatar alone (mr_dhimg) or the whole profile with fsc_code_array. */
    private Object updateUserinfo(Req r) {
        Merchant m = merchant(r.get("mr_su_code"));
        String avatar = r.get("mr_dhimg");
        String cats = r.get("fsc_code_array");
        if (avatar == null && cats == null) {
            throw refuse("没有需要保存的信息");
        }
        if (cats != null) {
            String company = r.get("mr_name");
            String person = r.get("mr_pic");
            String tel = r.get("su_phone");
            if (blank(company) || company.length() < 3) {
                throw refuse("商户名称最短三位");
            }
            if (blank(person) || person.length() < 2) {
                throw refuse("负责人姓名最短两位");
            }
            if (!isMobile(tel)) {
                throw refuse("电话号码不正确");
            }
            if (blank(r.get("mr_provice")) || blank(r.get("mr_city")) || blank(r.get("mr_county"))) {
                throw refuse("请选择所在区域");
            }
            if (blank(r.get("mr_street")) || r.get("mr_street").length() < 3) {
                throw refuse("详细地址最短三位");
            }
            List<String> chosen = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(cats).getAsJsonArray()) {
                    String code = e.getAsJsonObject().get("code").getAsString();
                    if (category(code) == null) {
                        throw refuse("经营品类不存在：" + code);
                    }
                    if (!chosen.contains(code)) {
                        chosen.add(code);
                    }
                }
            } catch (RuntimeException e) {
                if (e instanceof Refusal) {
                    throw e;
                }
                throw refuse("经营品类格式不正确");
            }
            if (chosen.isEmpty()) {
                throw refuse("请选择经营品类");
            }
            m.company = company;
            m.person = person;
            m.tel = tel;
            m.provice = r.get("mr_provice");
            m.city = r.get("mr_city");
            m.county = r.get("mr_county");
            m.town = r.get("mr_town") == null ? "" : r.get("mr_town");
            m.street = r.get("mr_street");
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

    // =====================================================================================
    // Catalogue, banners, uploads
    // =====================================================================================

    private Object banners(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Banner b : seed.banners) {
            list.add(Map.of("imagesrc", r.root + PROD_DIR + b.img, "onclick", b.onclick == null ? "" : b.onclick));
        }
        Map<String, Object> reply = answer(OK, "成功", list);
        reply.put("tyfon", seed.notices);
        return reply;
    }

    private Object merchantCategories(Req r) {
        Merchant m = merchant(r.get("su_code"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Category c : seed.categories) {
            if (m.categories.contains(c.code)) {
                list.add(Map.of("FSC_CODE", c.code, "FSC_NAME", c.name, "FSC_ORD", c.ord));
            }
        }
        if (list.isEmpty()) {
            throw refuse("请先完善商户信息并选择经营品类");
        }
        return ok(list);
    }

    private Object products(Req r) {
        Category c = category(r.get("fsc_code"));
        if (c == null) {
            throw refuse("服务分类不存在");
        }
        String level = r.get("fsa_lvl");
        if (blank(level) || !seed.levels.contains(level)) {
            throw refuse("商户级别无效，请先完善商户信息");
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        int gi = 0;
        for (Group g : c.groups) {
            List<Map<String, Object>> prods = new ArrayList<>();
            int pi = 0;
            for (Product p : g.products) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("FSP_CODE", p.code);
                a.put("FSP_FST_CODE", g.code);
                a.put("FSP_NAME", p.name);
                a.put("FSP_PRICE", p.price);
                a.put("FSP_COST", costFor(p, level));
                a.put("FSP_ORD", String.valueOf(++pi));
                a.put("FSP_IMG", p.img);
                a.put("FSP_FSA_ISTST", "1");
                a.put("FSP_FSA_LVL", level);
                a.put("FSP_SPEC", p.spec);
                prods.add(a);
            }
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("FST_CODE", g.code);
            head.put("FST_NAME", g.name);
            head.put("FST_ORD", ++gi);
            head.put("FST_IMG", g.img);
            head.put("FST_PROD_LIST", prods);
            groups.add(head);
        }
        return ok(groups);
    }

    /** JSON [Imageinfo]: each content is the Base64 of the picture. */
    private Object upload(Req r) {
        if (r.json == null || !r.json.isJsonArray() || r.json.getAsJsonArray().size() == 0) {
            throw refuse("请选择要上传的图片");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonObject info = e.getAsJsonObject();
            byte[] bytes = decodeImage(str(info, "content"));
            String ext = str(info, "ext") == null ? "" : str(info, "ext").toLowerCase().replaceAll("[^a-z0-9]", "");
            if (ext.isEmpty() || ext.length() > 5) {
                ext = "jpg";
            }
            String name = "up_" + (++seq) + "." + ext;
            files.put(name, bytes);
            String prefix = r.root + PROD_DIR;
            out.add(Map.of("prefixUrl", prefix, "afterUrl", name, "url", prefix + name));
        }
        return answer(OK, "上传成功", out);
    }

    /** Base64 picture bytes; a second Base64 layer is taken off too when the first gives text. */
    private static byte[] decodeImage(String content) {
        if (blank(content)) {
            throw refuse("图片内容为空");
        }
        try {
            String s = content.trim();
            if (s.startsWith("data:") && s.contains(",")) {
                s = s.substring(s.indexOf(',') + 1);
            }
            byte[] bytes = Base64.getMimeDecoder().decode(s);
            String again = new String(bytes, StandardCharsets.ISO_8859_1).trim();
            if (!isImage(bytes) && again.matches("[A-Za-z0-9+/=\\r\\n]+")) {
                bytes = Base64.getMimeDecoder().decode(again);
            }
            if (bytes.length == 0) {
                throw refuse("图片内容为空");
            }
            return bytes;
        } catch (IllegalArgumentException e) {
            throw refuse("图片内容不是有效的Base64");
        }
    }

    private static boolean isImage(byte[] b) {
        return b.length > 3 && ((b[0] == (byte) 0x89 && b[1] == 'P') || (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8)
                || (b[0] == 'G' && b[1] == 'I') || (b[0] == 'R' && b[1] == 'I') || (b[0] == 'B' && b[1] == 'M'));
    }

    // =====================================================================================
    // Coupons
    // =====================================================================================

    private Object bestCoupon(Req r) {
        Merchant m = merchant(r.get("su_code"));
        Coupon best = coupons.stream()
                .filter(c -> c.suCode.equals(m.suCode) && "0".equals(c.state()))
                .max(Comparator.<Coupon>comparingInt(c -> c.cost).thenComparing(c -> c.expires, Comparator.reverseOrder()))
                .orElse(null);
        if (best == null) {
            throw refuse("暂无可用优惠券");
        }
        return ok(Map.of("actCpRecor", couponRow(best, m)));
    }

    /** acr_stat "0" unused, "4" used, "3" expired (an unused one past its date reads 3); "" all. */
    private Object couponPage(Req r) {
        Merchant m = merchant(r.get("su_code"));
        String stat = r.get("acr_stat");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.suCode.equals(m.suCode) && (blank(stat) || stat.equals(c.state()))) {
                rows.add(couponRow(c, m));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> x) -> (Integer) x.get("ACR_ID")).reversed());
        return ok(page(rows, r));
    }

    private Map<String, Object> couponRow(Coupon c, Merchant m) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("ROW_ID", c.id);
        d.put("ACR_ID", c.id);
        d.put("ACR_ACI_CODE", c.code);
        d.put("ACR_ACI_NAME", c.name);
        d.put("ACR_ACI_COST", c.cost);
        d.put("ACI_LTVAL", c.threshold);
        d.put("ACI_LTDES", c.remark);
        d.put("ACR_SU_CODE", m.suCode);
        d.put("ACR_SU_NAME", m.company);
        d.put("ACR_SU_PHONE", m.phone);
        d.put("ACR_EXPDATE", c.expires.format(TIME));
        d.put("ACR_STAT", c.state());
        return d;
    }

    // =====================================================================================
    // Orders
    // =====================================================================================

    /**
     * JSON OrderInfo. The price is the server's: products at the merchant's level cost, floored
     * at the minimum charge, less the coupon (its threshold checked against that price, then
     * marked used); nothing left to pay settles the order at once.
     */
    private Object insertOrder(Req r) {
        if (r.json == null || !r.json.isJsonObject()) {
            throw refuse("订单数据格式不正确");
        }
        JsonObject in = r.json.getAsJsonObject();
        Merchant m = merchant(str(in, "si_po_code"));
        if (!m.infoCompleted) {
            throw refuse("请先完善商户信息");
        }
        JsonArray prods = in.has("soProds") && in.get("soProds").isJsonArray() ? in.getAsJsonArray("soProds") : new JsonArray();
        if (prods.size() == 0) {
            throw refuse("请选择商品");
        }
        if (blank(str(in, "si_ins_name"))) {
            throw refuse("请输入客户姓名");
        }
        if (!isMobile(str(in, "si_ins_phone"))) {
            throw refuse("客户手机号不正确");
        }
        if (blank(str(in, "si_ins_provice")) || blank(str(in, "si_ins_city")) || blank(str(in, "si_ins_county"))) {
            throw refuse("请选择安装区域");
        }
        if (blank(str(in, "si_ins_street"))) {
            throw refuse("请输入安装详细地址");
        }
        if (blank(str(in, "si_ins_rdate"))) {
            throw refuse("请选择安装时间");
        }
        Order o = new Order();
        o.SI_CODE = nextOrderCode();
        List<Object[]> lines = new ArrayList<>();
        for (JsonElement e : prods) {
            JsonObject p = e.getAsJsonObject();
            Product product = product(str(p, "sp_fsp_code"));
            int num = p.has("sp_num") ? p.get("sp_num").getAsInt() : 0;
            if (product == null) {
                throw refuse("商品不存在：" + str(p, "sp_fsp_name"));
            }
            if (num <= 0) {
                throw refuse("商品数量不正确：" + product.name);
            }
            lines.add(new Object[]{product, num});
        }
        for (Object[] line : lines) {
            o.items.add(prodLine(o, (Product) line[0], (Integer) line[1], m.level));
        }
        double cost = Math.max(itemsCost(o), seed.minimumCharge);
        double due = cost;
        String couponId = str(in, "sc_qc_id");
        if (!blank(couponId)) {
            Coupon c = coupons.stream().filter(x -> String.valueOf(x.id).equals(couponId.trim()) && x.suCode.equals(m.suCode))
                    .findFirst().orElseThrow(() -> refuse("优惠券不存在"));
            if (!"0".equals(c.state())) {
                throw refuse("优惠券已使用或已过期");
            }
            if (c.threshold > cost) {
                throw refuse("订单金额未满" + c.threshold + "元，不能使用该优惠券");
            }
            due = Math.max(0, round2(cost - c.cost));
            c.used = true;
            o.SC_QC_ID = couponId.trim();
        }
        fillCustomer(o, in);
        o.SI_SRC = blank(str(in, "si_src")) ? "A0" : str(in, "si_src");
        o.SI_TYPE = blank(str(in, "si_type")) ? "0" : str(in, "si_type");
        o.SI_PO_CODE = m.suCode;
        o.SI_PO_NAME = m.company;
        o.SI_PO_PHONE = m.phone;
        o.SI_STAT = "00";
        o.SI_ISPAY = due <= 0 ? "1" : "0";
        o.SI_COST = due;
        o.SI_CRTTIME = now();
        o.UPTTIME = o.SI_CRTTIME;
        o.UPTUSER = m.suCode;
        o.REMARKS = str(in, "remarks") == null ? "" : str(in, "remarks");
        o.REMARKP = str(in, "remarkp") == null ? "" : str(in, "remarkp");
        o.ROW_ID = ++seq;
        orders.put(o.SI_CODE, o);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("si_code", o.SI_CODE);
        data.put("si_ispay", o.SI_ISPAY);
        data.put("sc_po_cost", money(due));
        return answer(OK, "下单成功", data);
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

    private Map<String, Object> prodLine(Order o, Product p, int num, String level) {
        Group g = groupOf(p);
        Category c = categoryOf(g);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("SP_ID", ++seq);
        d.put("SP_SI_CODE", o.SI_CODE);
        d.put("SP_FSC_CODE", c.code);
        d.put("SP_FSC_NAME", c.name);
        d.put("SP_FST_CODE", g.code);
        d.put("SP_FST_NAME", g.name);
        d.put("SP_FSP_CODE", p.code);
        d.put("SP_FSP_NAME", p.name);
        d.put("SP_NUM", num);
        d.put("SP_FSP_IMG", p.img);
        d.put("SP_FSP_COST", costFor(p, level));
        d.put("REMARKS", "");
        return d;
    }

    private static double itemsCost(Order o) {
        double sum = 0;
        for (Map<String, Object> line : o.items) {
            sum += (Double) line.get("SP_FSP_COST") * (Integer) line.get("SP_NUM");
        }
        return round2(sum);
    }

    /** The merchant's orders, newest first; a status tab leaves voided orders out. */
    private Object orderPage(Req r) {
        Merchant m = merchant(r.get("si_po_code"));
        String stat = r.get("si_stat");
        String cond = r.get("condition");
        List<Order> rows = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!o.SI_PO_CODE.equals(m.suCode)) {
                continue;
            }
            if (!blank(stat) && (!stat.equals(o.SI_STAT) || "1".equals(o.SI_ISCTT))) {
                continue;
            }
            if (!blank(cond) && !(o.SI_CODE.contains(cond) || o.SI_INS_NAME.contains(cond) || o.SI_INS_PHONE.contains(cond))) {
                continue;
            }
            rows.add(o);
        }
        rows.sort(Comparator.comparing((Order o) -> o.SI_CRTTIME).thenComparing(o -> o.SI_CODE).reversed());
        return ok(page(rows, r));
    }

    private JsonObject orderDetail(Order o, Req r) {
        JsonObject d = gson.toJsonTree(o).getAsJsonObject();
        d.add("PROD_LIST", gson.toJsonTree(o.items));
        d.addProperty("IMG_PATH", r.root + PROD_DIR);
        return d;
    }

    private Object cancel(Req r) {
        Order o = order(r.get("si_code"));
        if ("1".equals(o.SI_ISCTT)) {
            throw refuse("订单已作废");
        }
        if (!List.of("00", "10", "50").contains(o.SI_STAT)) {
            throw refuse("已完工或已结算的订单不能作废");
        }
        o.SI_ISCTT = "1";
        o.SC_REMARKS = blank(r.get("remarks")) ? "" : r.get("remarks");
        o.UPTTIME = now();
        o.VERSION++;
        if ("1".equals(o.SI_ISPAY) && o.SI_COST > 0) {
            Merchant m = merchants.get(o.SI_PO_CODE);
            m.balance = round2(m.balance + o.SI_COST);
            addTx(m, "5", "I", "Y0", "支付成功", o.SI_COST, o.SI_CODE);
        }
        return answer(OK, "作废成功", null);
    }

    private Object urge(Req r) {
        Order o = order(r.get("si_code"));
        if (!"1".equals(o.SI_ISPAY) || "1".equals(o.SI_ISCTT) || !"50".equals(o.SI_STAT)) {
            throw refuse("只有已支付、未作废的待完工订单可以催单");
        }
        String worker = "1".equals(o.SI_CP_ISDIST) ? o.SI_MC_PHONE : o.SI_CP_PHONE;
        System.out.println("[shopserver] SMS " + worker + " urge order=" + o.SI_CODE);
        return answer(OK, "催单成功", null);
    }

    private Object payByBalance(Req r) {
        Order o = order(r.get("si_code"));
        if ("1".equals(o.SI_ISCTT)) {
            throw refuse("订单已作废，不能支付");
        }
        double asked;
        try {
            asked = Double.parseDouble(r.get("si_money"));
        } catch (RuntimeException e) {
            throw refuse("支付金额不正确");
        }
        if (Math.abs(asked - o.SI_COST) > 0.005) {
            throw refuse("支付金额与订单金额不符");
        }
        if ("1".equals(o.SI_ISPAY)) {
            if (o.SI_COST <= 0) {
                return answer(OK, "订单已结算", null);
            }
            throw refuse("订单已支付，请勿重复支付");
        }
        Merchant m = merchants.get(o.SI_PO_CODE);
        if (m.balance < o.SI_COST) {
            throw refuse("账户余额不足");
        }
        m.balance = round2(m.balance - o.SI_COST);
        o.SI_ISPAY = "1";
        o.UPTTIME = now();
        o.VERSION++;
        addTx(m, "2", "O", "Y0", "支付成功", o.SI_COST, o.SI_CODE);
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
        for (Order o : mine) {
            Map<String, Object> c = byPhone.get(o.SI_INS_PHONE);
            if (c == null) {
                c = new LinkedHashMap<>();
                c.put("ROW_ID", String.valueOf(byPhone.size() + 1));
                c.put("MHC_SU_CODE", m.suCode);
                c.put("MHC_PHONE", o.SI_INS_PHONE);
                c.put("MHC_TMS", 0);
                c.put("CRTTIME", epochMillis(o.SI_CRTTIME));
                c.put("CRTUSER", m.suCode);
                byPhone.put(o.SI_INS_PHONE, c);
            }
            // name, address and place follow the latest order
            double[] at = coordinate(o.SI_INS_CITY);
            c.put("MHC_NAME", o.SI_INS_NAME);
            c.put("MHC_PROVICE", o.SI_INS_PROVICE);
            c.put("MHC_CITY", o.SI_INS_CITY);
            c.put("MHC_COUNTY", o.SI_INS_COUNTY);
            c.put("MHC_TOWN", o.SI_INS_TOWN);
            c.put("MHC_STREET", o.SI_INS_STREET);
            c.put("MHC_LAT", at[0]);
            c.put("MHC_LNG", at[1]);
            c.put("MHC_TMS", (Integer) c.get("MHC_TMS") + 1);
            c.put("UPTTIME", o.SI_CRTTIME);
            c.put("UPTUSER", m.suCode);
            c.put("VERSION", "1");
        }
        List<Map<String, Object>> rows = new ArrayList<>(byPhone.values());
        rows.forEach(c -> c.put("MHC_TMS", String.valueOf(c.get("MHC_TMS"))));
        return ok(page(rows, r));
    }

    // =====================================================================================
    // Balance and the payment service
    // =====================================================================================

    private Object balance(Req r) {
        Merchant m = merchant(r.get("su_code"));
        double paid = 0;
        double recharged = 0;
        for (Tx t : txs.values()) {
            if (t.TI_SU_CODE.equals(m.suCode) && "支付成功".equals(t.PAY_STATUS)) {
                if ("2".equals(t.TI_TXTYPE)) {
                    paid += t.TI_AMOUNT;
                } else if ("0".equals(t.TI_TXTYPE)) {
                    recharged += t.TI_AMOUNT;
                }
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("balance", m.balance);
        d.put("paymentAmount", round2(paid));
        d.put("rechargeAmount", round2(recharged));
        return ok(d);
    }

    /**
     * Creates a pending transaction: an order's due when order_id names an order, else a
     * recharge of amount (fen). Only markPaid completes it.
     */
    private Object apply(Req r) {
        Merchant m = merchant(r.get("mer_cust_id"));
        String pcate = blank(r.get("ti_pcate")) ? "Z0" : r.get("ti_pcate");
        Tx tx;
        if (!blank(r.get("order_id"))) {
            Order o = order(r.get("order_id"));
            if (!o.SI_PO_CODE.equals(m.suCode)) {
                throw refuse("订单不属于该商户");
            }
            if ("1".equals(o.SI_ISCTT)) {
                throw refuse("订单已作废，不能支付");
            }
            if ("1".equals(o.SI_ISPAY) || o.SI_COST <= 0) {
                throw refuse("订单已支付，请勿重复支付");
            }
            tx = addTx(m, "2", "O", pcate, "支付中", o.SI_COST, o.SI_CODE);
        } else {
            int fen;
            try {
                fen = Integer.parseInt(r.get("amount"));
            } catch (RuntimeException e) {
                throw refuse("充值金额不正确");
            }
            if (fen <= 0) {
                throw refuse("充值金额必须大于0");
            }
            tx = addTx(m, "0", "I", pcate, "支付中", fen / 100.0, null);
        }
        lastApplyId = tx.TI_ID;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("mer_id", MER_ID);
        d.put("mer_date", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        d.put("order_id", tx.TI_ID);
        d.put("amount", (int) Math.round(tx.TI_AMOUNT * 100));
        d.put("trade_no", tx.TI_TXNO);
        d.put("trade_state", "WAIT_BUYER_PAY");
        d.put("ret_code", OK);
        d.put("ret_msg", "下单成功");
        d.put("token", sha256(tx.TI_ID + ":" + tx.TI_TXNO).substring(0, 32));
        d.put("sign", sha256("amount=" + d.get("amount") + "&mer_date=" + d.get("mer_date") + "&mer_id=" + MER_ID
                + "&order_id=" + tx.TI_ID + "&trade_no=" + tx.TI_TXNO));
        return ok(d);
    }

    private Object txState(Req r) {
        Tx tx = txs.get(r.get("ti_id"));
        if (tx == null) {
            throw refuse("交易不存在");
        }
        if (!"支付成功".equals(tx.PAY_STATUS)) {
            return answer("0002", "支付中".equals(tx.PAY_STATUS) ? "交易处理中" : "交易失败", null);
        }
        return answer(OK, "交易成功", Map.of("TI_ID", tx.TI_ID, "PAY_STATUS", tx.PAY_STATUS));
    }

    /** The merchant's transactions, newest first, with totals of successful money in and out. */
    private Object txPage(Req r) {
        Merchant m = merchant(r.get("su_code"));
        List<Tx> rows = new ArrayList<>();
        double in = 0;
        double out = 0;
        for (Tx t : txs.values()) {
            if (t.TI_SU_CODE.equals(m.suCode)) {
                rows.add(t);
                if ("支付成功".equals(t.PAY_STATUS)) {
                    if ("O".equals(t.TI_IOFLAG)) {
                        out += t.TI_AMOUNT;
                    } else {
                        in += t.TI_AMOUNT;
                    }
                }
            }
        }
        rows.sort(Comparator.comparing((Tx t) -> t.CRTTIME).thenComparing(t -> t.ROW_ID).reversed());
        Map<String, Object> p = page(rows, r);
        p.put("iamount", round2(in));
        p.put("omount", round2(out));
        return ok(p);
    }

    private Tx addTx(Merchant m, String type, String io, String pcate, String status, double amount, String siCode) {
        return addTx(m, type, io, pcate, status, amount, siCode, now());
    }

    private Tx addTx(Merchant m, String type, String io, String pcate, String status, double amount, String siCode, String time) {
        Tx t = new Tx();
        t.ROW_ID = ++seq;
        t.TI_ID = String.format("TX%010d", t.ROW_ID);
        t.TI_TXNO = String.format("%s%06d", time.substring(0, 10).replace("-", ""), t.ROW_ID);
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

    // =====================================================================================
    // Seed
    // =====================================================================================

    private void loadSeed() {
        for (Banner b : seed.banners) {
            placeholders.add(b.img);
        }
        for (Category c : seed.categories) {
            for (Group g : c.groups) {
                placeholders.add(g.img);
                for (Product p : g.products) {
                    placeholders.add(p.img);
                }
            }
        }
        for (SeedMerchant s : seed.merchants) {
            Merchant m = new Merchant();
            m.suCode = s.suCode;
            m.phone = s.phone;
            m.password = s.password;
            m.company = s.company;
            m.person = s.person;
            m.email = s.email;
            m.qq = s.qq;
            m.provice = s.provice;
            m.city = s.city;
            m.county = s.county;
            m.town = s.town;
            m.street = s.street;
            m.level = s.level;
            m.infoCompleted = s.infoCompleted;
            m.balance = s.balance;
            m.avatar = s.avatar;
            m.categories = new ArrayList<>(s.categories);
            m.created = s.created;
            merchants.put(m.suCode, m);
            if (s.avatar != null && !s.avatar.isEmpty()) {
                placeholders.add(s.avatar);
            }
        }
        Map<String, Worker> workers = new HashMap<>();
        for (Worker w : seed.workers) {
            workers.put(w.code, w);
        }
        for (SeedOrder s : seed.orders) {
            Merchant m = merchants.get(s.merchant);
            Order o = new Order();
            o.ROW_ID = ++seq;
            o.SI_CODE = s.code;
            for (JsonArray item : s.items) {
                o.items.add(prodLine(o, product(item.get(0).getAsString()), item.get(1).getAsInt(), m.level));
            }
            o.SI_COST = Math.max(itemsCost(o), seed.minimumCharge);
            JsonObject in = new JsonObject();
            in.addProperty("si_ins_name", s.customer);
            in.addProperty("si_ins_phone", s.phone);
            in.addProperty("si_ins_provice", s.area.get(0));
            in.addProperty("si_ins_city", s.area.get(1));
            in.addProperty("si_ins_county", s.area.get(2));
            in.addProperty("si_ins_town", s.area.size() > 3 ? s.area.get(3) : "");
            in.addProperty("si_ins_street", s.street);
            in.addProperty("si_ins_address", s.pickupAddress);
            in.addProperty("si_ins_rdate", s.rdate);
            in.addProperty("si_ins_rrng", s.rrng);
            in.addProperty("si_ins_istdog", s.pickup);
            fillCustomer(o, in);
            o.SI_SRC = "A0";
            o.SI_TYPE = "0";
            o.SI_PO_CODE = m.suCode;
            o.SI_PO_NAME = m.company;
            o.SI_PO_PHONE = m.phone;
            o.SI_STAT = s.stat;
            o.SI_ISPAY = s.paid ? "1" : "0";
            o.SI_ISCTT = s.voided ? "1" : "0";
            o.SI_ISCPL = s.complaint ? "1" : "0";
            o.SC_REMARKS = s.voidReason;
            o.SI_CP_ISDIST = s.workerIsMc ? "1" : "0";
            LocalDateTime created = LocalDateTime.parse(s.created, TIME);
            o.SI_CRTTIME = s.created;
            if (!"00".equals(s.stat)) {
                o.SI_DISTIME = created.plusHours(1).format(TIME);
            }
            if (List.of("50", "60", "80").contains(s.stat)) {
                o.SI_RECTIME = created.plusHours(2).format(TIME);
            }
            if (List.of("60", "80").contains(s.stat)) {
                o.SI_FINTIME = created.plusDays(3).format(TIME);
            }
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
            o.UPTTIME = s.created;
            o.UPTUSER = m.suCode;
            orders.put(o.SI_CODE, o);
        }
        for (SeedCoupon s : seed.coupons) {
            Coupon c = new Coupon(s.id, s.merchant, s.code, s.name, s.cost, s.threshold, s.remark, s.state,
                    LocalDate.now().plusDays(s.expiresInDays).atTime(23, 59, 59));
            coupons.add(c);
        }
        for (SeedTx s : seed.transactions) {
            addTx(merchants.get(s.merchant), s.type, s.io, s.pcate, s.status, s.amount, s.order, s.time);
        }
    }

    // =====================================================================================
    // Helpers
    // =====================================================================================

    private Merchant merchant(String suCode) {
        Merchant m = suCode == null ? null : merchants.get(suCode);
        if (m == null) {
            throw refuse("商户不存在，请重新登录");
        }
        return m;
    }

    private Merchant merchantByPhone(String phone) {
        for (Merchant m : merchants.values()) {
            if (m.phone.equals(phone)) {
                return m;
            }
        }
        return null;
    }

    private Order order(String siCode) {
        Order o = siCode == null ? null : orders.get(siCode);
        if (o == null) {
            throw refuse("订单不存在");
        }
        return o;
    }

    private String nextOrderCode() {
        long max = 0;
        for (String code : orders.keySet()) {
            max = Math.max(max, Long.parseLong(code.substring(1)));
        }
        return String.format("E%09d", max + 1);
    }

    private int nextCouponId() {
        return coupons.stream().mapToInt(c -> c.id).max().orElse(0) + 1;
    }

    private Category category(String code) {
        return seed.categories.stream().filter(c -> c.code.equals(code)).findFirst().orElse(null);
    }

    private Product product(String code) {
        for (Category c : seed.categories) {
            for (Group g : c.groups) {
                for (Product p : g.products) {
                    if (p.code.equals(code)) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    private Group groupOf(Product p) {
        for (Category c : seed.categories) {
            for (Group g : c.groups) {
                if (g.products.contains(p)) {
                    return g;
                }
            }
        }
        throw new IllegalStateException(p.code);
    }

    private Category categoryOf(Group g) {
        return seed.categories.stream().filter(c -> c.groups.contains(g)).findFirst().orElseThrow();
    }

    private static double costFor(Product p, String level) {
        Double cost = p.cost == null ? null : p.cost.get(level);
        return cost != null ? cost : p.price;
    }

    private double[] coordinate(String city) {
        double[] at = city == null ? null : seed.cityCoordinates.get(city);
        return at != null ? at : seed.defaultCoordinate;
    }

    /** {currentPage, pageSize} → {resultList, currentPage, pagers, total}. */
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

    private static Map<String, Object> ok(Object data) {
        return answer(OK, "成功", data);
    }

    private static Map<String, Object> answer(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Refusal refuse(String msg) {
        return new Refusal(REFUSED, msg);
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

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static long epochMillis(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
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

    // =====================================================================================
    // Types
    // =====================================================================================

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
        final String code;

        Refusal(String code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    private record SmsCode(String code, long expires) {
    }

    private static final class Merchant {
        String suCode, phone, password, company, person, tel, email, qq;
        String provice, city, county, town, street, level, avatar, created, updated;
        boolean infoCompleted;
        double balance;
        int version = 1;
        List<String> categories = new ArrayList<>();
    }

    /** Field names are the beans' (OrderBean.Order / OrderDetailsBean.OrderDetails). */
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

    private static final class Coupon {
        final int id, cost, threshold;
        final String suCode, code, name, remark, seededState;
        final LocalDateTime expires;
        boolean used;

        Coupon(int id, String suCode, String code, String name, int cost, int threshold, String remark,
               String state, LocalDateTime expires) {
            this.id = id;
            this.suCode = suCode;
            this.code = code;
            this.name = name;
            this.cost = cost;
            this.threshold = threshold;
            this.remark = remark;
            this.seededState = state;
            this.expires = expires;
        }

        /** "4" used, "3" expired (or seeded so), else "0". */
        String state() {
            if (used || "4".equals(seededState)) {
                return "4";
            }
            if ("3".equals(seededState) || expires.isBefore(LocalDateTime.now())) {
                return "3";
            }
            return "0";
        }
    }

    /** Field names are PayRecordBean.PayRecord's, plus TI_ID and the order paid. */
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
        List<SeedMerchant> merchants;
        SeedCoupon welcomeCoupon;
        List<SeedCoupon> coupons;
        List<SeedOrder> orders;
        List<SeedTx> transactions;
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

    private static final class SeedMerchant {
        String suCode, phone, password, company, person, email, qq, provice, city, county, town, street;
        String level, avatar, created;
        boolean infoCompleted;
        double balance;
        List<String> categories;
    }

    private static final class SeedCoupon {
        int id, cost, threshold, expiresInDays;
        String merchant, code, name, remark, state;
    }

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

/*
 * ShopServer: a small working replacement for the shop's web service (service.example), for tests
 * and local runs. JDK HttpServer only, all state in memory; it answers each action by the `code`
 * query parameter, whatever the host, so the app reaches it through the JVM proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT). Signed actions carry
 * timestamp and sign = md5hex(timestamp + URL password).
 *
 *     java stubs/ShopServer.java PORT [SEED] [URL_PASSWORD]
 *
 * Tests start it in-process with ShopServer.start(port, seed, password) and stop() it.
 *
 * SEED holds what only outside parties write: one record a line, fields split by '|', '#' lines
 * are comments.
 *     version|<versioncode>|<message>|<apk file name>|<force 0/1>|<close 0/1>|<url_sign>|<app_tel>
 *     notice|<nid>|<notifyid>|<content>
 *     complaint|<id>|<customer phone>|<product_code>|<dateline, unix s>|<text>
 *     password|<customer phone>|<password on the shop site>
 *     stock|<gcode>|<price line>
 * The APK named by the version record is generated and served at http://127.0.0.1:PORT/apk/<name>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ShopServer {
    static final String DEFAULT_PASSWORD = "tbz-url-key-2026";
    static final Set<String> SIGNED = Set.of("getproducts", "getallproducts", "getproductsandaddress",
            "setproductstatus", "addsupply", "plansupply", "clearsupply", "saveorder", "cancelorder",
            "todayorders", "todayreceived", "todaycancelled", "ordersbydate", "sendall", "sendone",
            "orderdone", "orderwaitpay", "setsender", "setinbox", "editaddress", "lastaddress",
            "lapsedcustomers", "customers", "customerspend", "setpromotion", "promotionorder", "setrest",
            "complaints", "replycomplaint", "zancomplaint", "getpassword", "notices");
    /** HttpHelper callers read {"msg":..,"data":..}; these callers read an empty body as failure. */
    static final Set<String> ENVELOPE = Set.of("savephone", "saveshop", "publishproduct", "setprior",
            "getrest", "cancelrest", "smsrelay", "getsuanllbzdata", "setpromotion");
    static final Set<String> BLANK = Set.of("getproducts", "getallproducts", "getproductsandaddress",
            "addsupply", "todayorders", "todayreceived", "todaycancelled", "ordersbydate", "setsender",
            "lastaddress", "lapsedcustomers", "customers", "customerspend", "promotionorder",
            "getpassword", "notices", "getgp");

    static class Shop {
        int uid;
        String token, phone, name = "", addr = "", restNote, restDate;
        final List<Item> items = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final Map<String, Integer> supply = new HashMap<>(); // "yyyyMMdd:pid" -> that day's total
        String[] promotion; // pid, productname, price, enddate, count
        long promotionSince;
        final Set<String> noticesSent = new HashSet<>(); // nids handed out to this shop
    }

    static class Item {
        int pid, prior, flag = 1;
        double price;
        String name = "", category = "", material = "", note = "", img = "";
        final String[] real = new String[3];
    }

    static class Order {
        int id, count, state = 1, reason;
        double sum;
        long dateline;
        String content, add, phone, promotion, inbox = "", sender = "";
    }

    /** A JSON text put into another JSON text as it is. */
    record J(String s) {
    }

    final HttpServer http;
    final String password, base;
    final List<Shop> shops = new ArrayList<>(); // the last one is the most recently registered
    final Map<String, String> codes = new HashMap<>(); // phone -> SMS code sent
    final Deque<String[]> outbox = new ArrayDeque<>(); // SMS for the relay phone: phone, text
    final Map<String, byte[]> files = new HashMap<>(); // served paths: /img/.., /apk/..
    final List<String[]> notices = new ArrayList<>(), complaints = new ArrayList<>();
    final Map<String, String> passwords = new HashMap<>(), stocks = new HashMap<>();
    final Random random = new Random();
    Map<String, byte[]> uploads = new HashMap<>();
    String[] version;
    int uids, pids, orderIds, smsIds;

    ShopServer(int port, String seed, String password) throws IOException {
        this.password = password != null ? password : DEFAULT_PASSWORD;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        if (seed != null) {
            for (String line : Files.readAllLines(Paths.get(seed), UTF_8)) {
                String[] f = line.split("\\|", -1);
                switch (line.startsWith("#") ? "" : f[0]) {
                    case "version" -> version = f;
                    case "notice" -> notices.add(f);
                    case "complaint" -> complaints.add(new String[]{f[1], f[2], f[5], f[3], f[4], "0"});
                    case "password" -> passwords.put(f[1], f[2]);
                    case "stock" -> stocks.put(f[1], f[2]);
                    default -> {
                    }
                }
            }
        }
        if (version != null) {
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("versionCode=" + version[1]).getBytes(UTF_8));
            }
            files.put("/apk/" + version[3], apk.toByteArray());
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public static ShopServer start(int port, String seedPath, String urlPassword) throws IOException {
        return new ShopServer(port, seedPath, urlPassword);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to this phone, as printed on the console. */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null);
        System.out.println("ShopServer listening on " + server.base);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        byte[] out = files.get(ex.getRequestURI().getPath());
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        if (out == null) {
            Map<String, List<String>> p = new HashMap<>();
            uploads = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
            if (m.find()) {
                multipart(new String(body, ISO_8859_1), m.group(1), p);
            } else {
                form(new String(body, ISO_8859_1), p);
            }
            String action = get(p, "code", "");
            String answer;
            try {
                answer = answer(action, p);
            } catch (RuntimeException e) {
                answer = null;
            }
            if (answer == null) {
                answer = ENVELOPE.contains(action) ? env(199, null) : BLANK.contains(action) ? "" : "0";
            }
            out = answer.getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer to one call, or null to refuse it the way its caller reads a failure. */
    String answer(String a, Map<String, List<String>> p) {
        switch (a) {
            case "getsuanllbzdata":
                return version == null ? null : env(100, obj("versioncode", Integer.parseInt(version[1]),
                        "message", version[2], "apk", base + "/apk/" + version[3], "force", Integer.parseInt(version[4]),
                        "close", Integer.parseInt(version[5]), "url_sign", version[6], "app_tel", version[7]));
            case "getgp":
                return stocks.getOrDefault(get(p, "gcode", ""), "");
            case "savephone":
                return register(p);
            default:
        }
        if (SIGNED.contains(a) && !get(p, "sign", "").equals(md5(get(p, "timestamp", "") + password))) {
            return null;
        }
        Shop s = shopOf(p);
        if (s == null) {
            return null;
        }
        String today = day(System.currentTimeMillis() / 1000);
        Item item = null;
        for (Item i : s.items) {
            if (String.valueOf(i.pid).equals(get(p, "pid", ""))) {
                item = i;
            }
        }
        Order order = null;
        for (Order o : s.orders) {
            if (String.valueOf(o.id).equals(get(p, "orderid", ""))) {
                order = o;
            }
        }
        String phone = get(p, "phone", "");
        switch (a) {
            case "saveshop":
                s.name = get(p, "shop_name", s.name);
                s.addr = get(p, "shop_addr", s.addr);
                return env(100, obj("shop_name", s.name, "shop_addr", s.addr));
            case "publishproduct":
                if (item == null) {
                    if (get(p, "name", "").isEmpty()) {
                        return null;
                    }
                    item = new Item();
                    item.pid = ++pids;
                    s.items.add(item);
                }
                // the app percent-encodes these texts itself, whether it sends a form or multipart
                item.name = decode(get(p, "name", item.name));
                item.note = decode(get(p, "note", item.note));
                item.material = decode(get(p, "material", item.material));
                item.category = decode(get(p, "sort", item.category));
                item.price = Double.parseDouble(get(p, "price", String.valueOf(item.price)));
                for (Map.Entry<String, byte[]> e : uploads.entrySet()) {
                    String path = "/img/" + item.pid + "_" + e.getKey() + ".jpg";
                    files.put(path, e.getValue());
                    if (e.getKey().equals("img")) {
                        item.img = base + path;
                    } else if (e.getKey().matches("realimg[123]")) {
                        item.real[e.getKey().charAt(7) - '1'] = base + path;
                    }
                }
                return env(100, obj("pid", item.pid));
            case "getproducts":
            case "getallproducts":
                List<String> list = new ArrayList<>();
                for (Item i : s.items) {
                    if (i.flag == 1 || a.equals("getallproducts")) {
                        list.add(product(s, i, today));
                    }
                }
                return arr(list);
            case "getproductsandaddress":
                list = new ArrayList<>();
                for (Item i : s.items) {
                    if (i.flag == 1) {
                        list.add(product(s, i, today));
                    }
                }
                String last = lastAddress(s, phone);
                return obj("add", last.isEmpty() ? null : last, "productList", new J(arr(list)));
            case "setprior":
                item.prior = Integer.parseInt(get(p, "prior", "0"));
                return env(100, null);
            case "setproductstatus":
                item.flag = Integer.parseInt(get(p, "status", "1"));
                return "1";
            case "addsupply":
                int sold = sold(s, today, item.pid);
                int total = Math.max(s.supply.getOrDefault(today + ":" + item.pid, 0) + Integer.parseInt(get(p, "supply", "0")), sold);
                s.supply.put(today + ":" + item.pid, total);
                return String.valueOf(total);
            case "plansupply":
                for (Item i : s.items) {
                    String latest = null;
                    for (String k : s.supply.keySet()) {
                        if (k.endsWith(":" + i.pid) && k.compareTo(today) < 0 && (latest == null || k.compareTo(latest) > 0)) {
                            latest = k;
                        }
                    }
                    if (latest != null) {
                        s.supply.putIfAbsent(today + ":" + i.pid, s.supply.get(latest));
                    }
                }
                return "1";
            case "clearsupply":
                s.supply.keySet().removeIf(k -> k.startsWith(today + ":"));
                return "1";
            case "saveorder":
                return saveOrder(s, p);
            case "cancelorder":
                if (get(p, "orderid", "0").equals("0")) {
                    for (Order o : s.orders) {
                        if (o.phone.equals(phone) && day(o.dateline).equals(today) && (o.state == 1 || o.state == 7 || o.state == 9)) {
                            order = o;
                        }
                    }
                }
                if (order == null || order.state == 4 || order.state == 11) {
                    return "0";
                }
                order.state = 4;
                order.reason = Integer.parseInt(p.get("code").get(p.get("code").size() - 1));
                return "1";
            case "todayorders":
            case "todayreceived":
            case "todaycancelled":
            case "ordersbydate":
                long from = Long.parseLong(get(p, "startdate", "0")), to = Long.parseLong(get(p, "closedate", "0"));
                list = new ArrayList<>();
                for (Order o : s.orders) {
                    boolean today1 = day(o.dateline).equals(today);
                    if (a.equals("todayorders") ? today1 : a.equals("todayreceived") ? today1 && o.state == 11
                            : a.equals("todaycancelled") ? today1 && o.state == 4 : o.dateline >= from && o.dateline <= to) {
                        list.add(obj("id", o.id, "content", o.content, "count", o.count, "sum", o.sum, "add", o.add,
                                "phone", o.phone, "dateline", o.dateline, "state", o.state, "inbox", o.inbox,
                                "promotion", o.promotion, "sender", o.sender));
                    }
                }
                return arr(list);
            case "sendall":
                for (Order o : s.orders) {
                    if (o.state == 1 && day(o.dateline).equals(today)) {
                        o.state = 7;
                    }
                }
                return "1";
            case "sendone":
            case "orderdone":
            case "orderwaitpay":
                if (order == null || order.state == 4) {
                    return "0";
                }
                order.state = a.equals("sendone") ? 7 : a.equals("orderdone") ? 11 : 9;
                return "1";
            case "setsender":
                order.sender = get(p, "sender", "");
                return "1";
            case "setinbox":
                String[] ids = get(p, "orderidstr", "").split(";");
                List<Order> boxed = new ArrayList<>();
                for (Order o : s.orders) {
                    if (Arrays.asList(ids).contains(String.valueOf(o.id))) {
                        boxed.add(o);
                    }
                }
                if (boxed.isEmpty() || boxed.size() != ids.length) {
                    return "0";
                }
                boxed.forEach(o -> o.inbox = get(p, "boxname", ""));
                return "1";
            case "editaddress":
                for (Order o : s.orders) {
                    if (o.phone.equals(phone)) {
                        order = o;
                    }
                }
                if (order == null) {
                    return "0";
                }
                order.add = get(p, "add", "").replaceFirst("^to\\s*", ""); // the app sends the SMS "to<address>" whole
                return "1";
            case "lastaddress":
                return lastAddress(s, phone);
            case "lapsedcustomers":
            case "customers":
            case "customerspend":
                Map<String, double[]> spent = new LinkedHashMap<>(); // phone -> total, last dateline
                for (Order o : s.orders) {
                    double[] t = spent.computeIfAbsent(o.phone, k -> new double[2]);
                    if (o.state != 4) {
                        t[0] += o.sum;
                        t[1] = Math.max(t[1], o.dateline);
                    }
                }
                if (a.equals("customerspend")) {
                    return num(spent.getOrDefault(phone, new double[2])[0]);
                }
                long before = System.currentTimeMillis() / 1000 - Long.parseLong(get(p, "days", "0")) * 86400;
                list = new ArrayList<>();
                for (Map.Entry<String, double[]> e : spent.entrySet()) {
                    if (a.equals("customers")) {
                        list.add(obj("tel", e.getKey(), "add", lastAddress(s, e.getKey()), "total", e.getValue()[0]));
                    } else if (e.getValue()[1] > 0 && e.getValue()[1] < before) {
                        list.add(quote(e.getKey()));
                    }
                }
                return arr(list);
            case "setpromotion":
                LocalDate.parse(get(p, "enddate", ""), DateTimeFormatter.BASIC_ISO_DATE);
                Integer.parseInt(get(p, "count", ""));
                Integer.parseInt(get(p, "price", ""));
                s.promotion = new String[]{get(p, "pid", ""), get(p, "productname", ""), get(p, "price", ""), get(p, "enddate", ""), get(p, "count", "")};
                s.promotionSince = System.currentTimeMillis() / 1000;
                return obj("msg", 100);
            case "promotionorder":
                String claimed = "0";
                for (Order o : s.orders) {
                    if (s.promotion != null && o.phone.equals(phone) && "1".equals(o.promotion) && o.state != 4 && o.dateline >= s.promotionSince) {
                        claimed = "1";
                    }
                }
                return obj("isExistFreeOrder", claimed, "add", lastAddress(s, phone));
            case "getrest":
                return s.restDate == null || s.restDate.compareTo(today) < 0 ? null : env(100, obj("note", s.restNote, "date", s.restDate));
            case "setrest":
                if (get(p, "closedate", "").isEmpty()) {
                    return "0";
                }
                s.restNote = get(p, "note", "");
                s.restDate = get(p, "closedate", "");
                return "1";
            case "cancelrest":
                s.restNote = s.restDate = null;
                return env(100, null);
            case "complaints":
                list = new ArrayList<>();
                for (String[] c : complaints) {
                    list.add(obj("id", c[0], "tel", c[1], "tousu", c[2], "product_code", c[3], "dateline", c[4], "state", c[5]));
                }
                return list.isEmpty() ? "0" : arr(list);
            case "replycomplaint":
            case "zancomplaint":
                for (String[] c : complaints) {
                    if (c[0].equals(get(p, "id", ""))) {
                        c[5] = a.equals("replycomplaint") ? "1" : "2";
                        System.out.println("ShopServer: complaint " + c[0] + (a.equals("replycomplaint") ? " answered: " + get(p, "reply", "") : " praised"));
                        return "1";
                    }
                }
                return "0";
            case "getpassword":
                return passwords.getOrDefault(phone, "");
            case "smsrelay":
                System.out.println("ShopServer: relay phone got SMS from " + phone + ": " + get(p, "content", ""));
                String[] sms = outbox.poll();
                return sms == null ? null : env(100, obj("client_phone", sms[0], "to_client", sms[1], "smsid", String.valueOf(++smsIds)));
            case "notices":
                long nid = Long.parseLong(get(p, "nid", "0"));
                for (String[] n : notices) {
                    if (Long.parseLong(n[1]) > nid && s.noticesSent.add(n[1])) {
                        return env(100, obj("nid", n[1], "content", n[3], "notifyid", n[2]));
                    }
                }
                return "";
            default:
                return null;
        }
    }

    String register(Map<String, List<String>> p) {
        String phone = get(p, "phone", ""), code = get(p, "sms_code", "");
        if (phone.isEmpty()) {
            return null;
        }
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            if (code.isEmpty()) {
                codes.put(phone, String.format("%04d", random.nextInt(10000)));
                System.out.println("ShopServer: SMS to " + phone + ": 验证码 " + codes.get(phone));
                outbox.add(new String[]{phone, "您的验证码是" + codes.get(phone)});
            }
            return env(122, null);
        }
        codes.remove(phone);
        Shop shop = null;
        for (Shop s : shops) {
            if (s.phone.equals(phone)) {
                shop = s;
            }
        }
        if (shop == null) {
            shop = new Shop();
            shop.uid = ++uids;
            shop.phone = phone;
        }
        shop.token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        shops.remove(shop);
        shops.add(shop);
        return env(100, obj("phone", phone, "uid", String.valueOf(shop.uid), "token", shop.token));
    }

    /** The shop named by uid and token; callers that send neither act on the latest registered. */
    Shop shopOf(Map<String, List<String>> p) {
        if (!p.containsKey("uid") && !p.containsKey("token")) {
            return shops.isEmpty() ? null : shops.get(shops.size() - 1);
        }
        for (Shop s : shops) {
            if (String.valueOf(s.uid).equals(get(p, "uid", "")) && s.token.equals(get(p, "token", ""))) {
                return s;
            }
        }
        return null;
    }

    /** Saves an order: "1", or "2" when a product's supply for that day is short. */
    String saveOrder(Shop s, Map<String, List<String>> p) {
        Order o = new Order();
        o.content = get(p, "content", "");
        o.count = Integer.parseInt(get(p, "count", "0"));
        o.sum = Double.parseDouble(get(p, "sum", "0"));
        o.add = get(p, "add", "");
        o.phone = get(p, "phone", "");
        o.dateline = Long.parseLong(get(p, "dateline", String.valueOf(System.currentTimeMillis() / 1000)));
        o.promotion = get(p, "promotion", "0");
        String day = day(o.dateline);
        Map<String, Integer> wanted = counts(o.content);
        for (Map.Entry<String, Integer> e : wanted.entrySet()) {
            Integer total = s.supply.get(day + ":" + e.getKey());
            if (total != null && sold(s, day, Integer.parseInt(e.getKey())) + e.getValue() > total) {
                return "2";
            }
        }
        o.id = ++orderIds;
        s.orders.add(o);
        return "1";
    }

    /** Counts per pid of an order's content "pid:name:count:assistPid:sum;...". */
    static Map<String, Integer> counts(String content) {
        Map<String, Integer> counts = new HashMap<>();
        for (String line : content.split(";")) {
            String[] f = line.split(":");
            if (f.length > 2) {
                counts.merge(f[0], Integer.parseInt(f[2].trim()), Integer::sum);
            }
        }
        return counts;
    }

    static int sold(Shop s, String day, int pid) {
        int sold = 0;
        for (Order o : s.orders) {
            if (o.state != 4 && day(o.dateline).equals(day)) {
                sold += counts(o.content).getOrDefault(String.valueOf(pid), 0);
            }
        }
        return sold;
    }

    static String lastAddress(Shop s, String phone) {
        String add = "";
        for (Order o : s.orders) {
            if (o.phone.equals(phone) && !o.add.isEmpty()) {
                add = o.add;
            }
        }
        return add;
    }

    static String product(Shop s, Item i, String today) {
        Integer total = s.supply.get(today + ":" + i.pid);
        int remain = total == null ? 0 : Math.max(0, total - sold(s, today, i.pid));
        StringJoiner real = new StringJoiner(";");
        for (String r : i.real) {
            if (r != null) {
                real.add(r);
            }
        }
        return obj("pid", i.pid, "name", i.name, "price", i.price, "sort", "1", "status", total == null ? 0 : total,
                "remain", remain, "prior", i.prior, "flag", i.flag, "limited", total == null ? 2 : 1,
                "category", i.category, "material", i.material, "note", i.note, "img", i.img, "realimg", real.toString());
    }

    static String day(long unixSeconds) {
        return DateTimeFormatter.BASIC_ISO_DATE.format(Instant.ofEpochSecond(unixSeconds).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String get(Map<String, List<String>> p, String key, String fallback) {
        List<String> values = p.get(key);
        return values == null ? fallback : values.get(0);
    }

    /** Adds the pairs of a query or form body; bytes arrive as ISO-8859-1 chars and are read as UTF-8. */
    static void form(String raw, Map<String, List<String>> p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : new String(raw.getBytes(ISO_8859_1), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            p.computeIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), k -> new ArrayList<>())
                    .add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Text parts are kept as sent, file parts in uploads by their field name. */
    void multipart(String body, String boundary, Map<String, List<String>> p) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String data = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, split).contains("filename=")) {
                uploads.put(name.group(1), data.getBytes(ISO_8859_1));
            } else {
                p.computeIfAbsent(name.group(1), k -> new ArrayList<>()).add(new String(data.getBytes(ISO_8859_1), UTF_8));
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String env(int msg, String data) {
        return data == null ? obj("msg", msg) : obj("msg", msg, "data", new J(data));
    }

    static String obj(Object... kv) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            json.add(quote((String) kv[i]) + ":" + (v == null ? "null" : v instanceof J j ? j.s()
                    : v instanceof Number n ? num(n.doubleValue()) : quote(v.toString())));
        }
        return json.toString();
    }

    static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            q.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return q.append('"').toString();
    }
}

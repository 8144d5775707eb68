// Backend stand-in for tests and local runs: the in-memory state of the one seller account.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Seeded at start and changed by every call for the server's life. Callers hold its lock.
 */
final class Store {
    /**
     * Order states as the app's detail screens read them: 0 unpaid, 1 awaiting shipment (2 with the
     * buyer's reminder), 3 shipped, 4 done, 5 cancelled; take-back orders start at 1 (unpaid, then
     * 2 awaiting shipment, 3 shipped, 4 done, 5 cancelled); consignment orders are 1 awaiting
     * shipment, 2 shipped.
     */
    static final String[] STATES = {"待付款", "待发货", "待发货", "已发货", "已完成", "已取消"};
    static final String[] TAKE_BACK_STATES = {"", "待付款", "待发货", "已发货", "已完成", "已取消"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Map<Integer, String> AREA = new HashMap<>();
    static {
        for (String e : ("110000北京市,110100北京市,110101东城区,110102西城区,110105朝阳区,110108海淀区,320000江苏省,"
                + "320100南京市,320102玄武区,320104秦淮区,320106鼓楼区,320500苏州市,320505虎丘区,320506吴中区,"
                + "320508姑苏区,330000浙江省,330100杭州市,330102上城区,330105拱墅区,330106西湖区,330200宁波市,"
                + "330203海曙区,330205江北区,330212鄞州区,440000广东省,440100广州市,440104越秀区,440105海珠区,"
                + "440106天河区,440300深圳市,440303罗湖区,440304福田区,440305南山区").split(",")) {
            AREA.put(Integer.parseInt(e.substring(0, 6)), e.substring(6));
        }
    }

    static final class Product {
        int id, stock, freeze, offLine;
        String title;
        BigDecimal unit, retail, minSale, sale, minTrade;
        boolean inStore, onSale;
        final List<Object[]> history = new ArrayList<>(); // {count, price, time}
    }
    static final class Address {
        int aid, prov, city, dist;
        String name, mobile, zip, detail;
        boolean def;
    }
    static final class Item {
        int dpId, count, shipped;
        BigDecimal price;
    }
    static final class Order {
        String kind, no, indentor, indentorMobile, created;
        int status;
        BigDecimal total = BigDecimal.ZERO;
        Address addr;
        final List<Item> items = new ArrayList<>();
        final List<String> times = new ArrayList<>();
    }
    static final class Account {
        int aId;
        String platform, accountNo, name, mobile;
    }
    static final class Dealer {
        int did;
        String name, mobile, level = "二级经销商";
        boolean allow;
        final Map<Integer, int[]> set = new HashMap<>(); // dpId -> {settlement, tId}
    }
    static final class Template {
        int tId, dpId;
        String name;
        boolean def;
        BigDecimal noStore;
        final List<Object[]> levels = new ArrayList<>(); // {min, max, price, unLimit}
    }
    static final class Sms {
        String code, purpose;
        Object data;
    }
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    final String base;
    final Random random = new Random();
    int seq = 1000, role = 1;
    String userId = "10001", mobile = "13800138000", password = "123456", cashPassword;
    String name = "王小明", storeName = "小明的茶叶店", avatar, lastSms;
    String[] superior = {"李建国", "13700137000"};
    boolean canEditStoreName = true;
    BigDecimal balance = new BigDecimal("1288.50");
    final Map<String, String> tokens = new HashMap<>(); // token -> purpose ("login", "cashok", ...)
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>(); // uploaded avatars by path
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final List<Object[]> packages = new ArrayList<>(); // {pId, title, desc, price}
    final List<Address> addresses = new ArrayList<>();
    final Map<Integer, int[]> cart = new LinkedHashMap<>(); // pid -> {dpId, count}
    final List<Order> orders = new ArrayList<>();
    final List<Object[]> records = new ArrayList<>(); // {handleNo, amount, time, type}
    final List<Account> accounts = new ArrayList<>();
    final List<Dealer> dealers = new ArrayList<>();
    final List<Object[]> applicants = new ArrayList<>(); // {aid, name, mobile, status}
    final List<Template> templates = new ArrayList<>();

    Store(String base) {
        this.base = base;
        avatar = base + "img/avatar.png";
        product(1, "红茶礼盒", "88", "128", "98", "118", "80", true, true, 20);
        product(2, "有机绿茶", "56", "79", "60", "72", "50", true, true, 0);
        product(3, "桂花乌龙", "45", "68", "50", "62", "40", true, false, 8);
        product(4, "普洱茶饼", "120", "168", "130", "158", "110", false, false, 0);
        product(5, "白茶礼盒", "99", "139", "105", "129", "90", false, false, 0);
        product(6, "茉莉花茶", "32", "49", "36", "45", "28", true, true, 15);
        packages.add(new Object[] {"s1", "基础开店套餐", "含3款热销商品各10件", "1980.00"});
        packages.add(new Object[] {"s2", "标准开店套餐", "含5款热销商品各20件", "3980.00"});
        packages.add(new Object[] {"s3", "旗舰开店套餐", "含全部商品各50件", "9800.00"});
        Address home = address(1, "王小明", "13800138000", "100020", 110000, 110100, 110105, "建国路88号", true);
        address(2, "李四", "13900139000", "210000", 320000, 320100, 320102, "中山路1号", false);
        for (int st = 4; st >= 0; st--) {
            // one order in each state: unpaid, awaiting shipment, shipped, done, cancelled
            int state = st < 2 ? st : st + 1;
            order("D", state, st, null, null, home, 1, 5, 6, 10);
            order("T", st + 1, st, null, null, home, 1, 2).total = new BigDecimal("15.00");
            if (st + 1 < shipped("T")) {
                // placing a take-back order freezes its goods until it ships or is cancelled
                products.get(1).freeze += 2;
            }
            order("R", state, st, "陈女士", "13612345678", address(0, "陈女士", "13612345678", "", 330000, 330100, 330106, "文三路5号", false), 1, 1, 6, 2);
            order("F", state, st, "赵六", "13600136000", home, 1, 10, 3, 5);
        }
        order("D", 0, 0, null, null, home, 3, 4);
        order("D", 1, 2, null, null, home, 2, 6);
        order("C", 1, 3, "刘先生", "13512345678", address(0, "刘先生", "13512345678", "", 440000, 440300, 440305, "科技园1号", false), 1, 1, 6, 3);
        order("C", 1, 2, "吴女士", "13412345678", address(0, "吴女士", "13412345678", "", 330000, 330200, 330212, "天童路9号", false), 6, 2);
        order("C", 2, 5, "郑先生", "13312345678", home, 1, 2);
        record("356.00", 3, 2);
        record("1200.00", 2, 4);
        record("-500.00", 1, 6);
        record("88.50", 4, 35);
        record("144.00", 3, 40);
        record("-300.00", 1, 45);
        Account acc = new Account();
        acc.aId = 1;
        acc.platform = "微信";
        acc.accountNo = "13800138000";
        acc.name = "王小明";
        acc.mobile = "13800138000";
        accounts.add(acc);
        Dealer d = dealer(201, "赵六", "13600136000");
        d.set.put(1, new int[] {0, 1});
        applicants.add(new Object[] {301, "孙七", "13500135000", 0});
        applicants.add(new Object[] {302, "周八", "13300133000", 0});
        template(1, 1, "默认模板", true, "95", 1, 9, "100", 10, 99, "92");
        template(2, 1, "大客户模板", false, "90", 1, 19, "96", 20, 99, "88");
        template(3, 6, "默认模板", true, "30", 1, 99, "34");
    }

    private void product(int id, String title, String unit, String retail, String minSale, String sale, String minTrade,
            boolean inStore, boolean onSale, int stock) {
        Product p = new Product();
        p.id = id;
        p.title = title;
        p.unit = new BigDecimal(unit);
        p.retail = new BigDecimal(retail);
        p.minSale = new BigDecimal(minSale);
        p.sale = new BigDecimal(sale);
        p.minTrade = new BigDecimal(minTrade);
        p.inStore = inStore;
        p.onSale = onSale;
        p.stock = stock;
        if (stock > 0) {
            p.history.add(new Object[] {stock + 5, p.unit, time(30)});
            p.history.add(new Object[] {-5, p.unit, time(20)});
        }
        products.put(id, p);
    }

    Address address(int aid, String name, String mobile, String zip, int prov, int city, int dist, String detail, boolean def) {
        Address a = new Address();
        a.aid = aid;
        a.name = name;
        a.mobile = mobile;
        a.zip = zip;
        a.prov = prov;
        a.city = city;
        a.dist = dist;
        a.detail = detail;
        a.def = def;
        if (aid > 0) {
            addresses.add(a);
        }
        return a;
    }

    /** Makes an order of a kind (D dealer, T take-back, R retail, C consignment, F distribution, S startup). */
    Order order(String kind, int status, int daysAgo, String indentor, String indentorMobile, Address addr, int... dpIdCount) {
        Order o = new Order();
        o.kind = kind;
        o.status = status;
        o.created = time(daysAgo);
        o.no = kind + o.created.substring(0, 10).replace("-", "") + next();
        o.indentor = indentor;
        o.indentorMobile = indentorMobile;
        o.addr = addr;
        o.times.add("下单时间：" + o.created);
        for (int i = 0; i < dpIdCount.length; i += 2) {
            Product p = products.get(dpIdCount[i]);
            Item it = new Item();
            it.dpId = p.id;
            it.count = dpIdCount[i + 1];
            it.price = "RC".contains(kind) ? p.sale : "F".equals(kind) ? p.minTrade : tier(p, it.count);
            it.shipped = status >= shipped(kind) ? 1 : 0;
            o.items.add(it);
            o.total = o.total.add(it.price.multiply(BigDecimal.valueOf(it.count)));
        }
        orders.add(0, o);
        return o;
    }

    private void record(String amount, int type, int daysAgo) {
        records.add(new Object[] {"W" + time(daysAgo).substring(0, 10).replace("-", "") + next(), new BigDecimal(amount), time(daysAgo), type});
    }

    Dealer dealer(int did, String name, String mobile) {
        Dealer d = new Dealer();
        d.did = did;
        d.name = name;
        d.mobile = mobile;
        dealers.add(d);
        return d;
    }

    private void template(int tId, int dpId, String name, boolean def, String noStore, Object... levels) {
        Template t = new Template();
        t.tId = tId;
        t.dpId = dpId;
        t.name = name;
        t.def = def;
        t.noStore = new BigDecimal(noStore);
        for (int i = 0; i < levels.length; i += 3) {
            t.levels.add(new Object[] {levels[i], levels[i + 1], new BigDecimal((String) levels[i + 2]), i + 3 == levels.length});
        }
        templates.add(t);
    }

    // ---- helpers shared by the handlers ----

    int next() {
        return ++seq;
    }

    static String time(int daysAgo) {
        return LocalDateTime.now().minusDays(daysAgo).format(TIME);
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Refused fail(String msg) {
        return new Refused(msg);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** Take-back states start at 1 (pending payment); the other kinds start at 0. */
    static int offset(String kind) {
        return "T".equals(kind) ? 1 : 0;
    }

    /** The state an order of this kind is in once shipped. */
    static int shipped(String kind) {
        return "C".equals(kind) ? 2 : 3;
    }

    /** True while the order is paid and not yet shipped. */
    static boolean awaiting(Order o) {
        return "DRF".contains(o.kind) ? o.status == 1 || o.status == 2 : o.status == shipped(o.kind) - 1;
    }

    /** Whether the order belongs to the list tab of this type (0 lists all). */
    static boolean inTab(Order o, int type) {
        if (type == 0 || "T".equals(o.kind)) {
            return type == 0 || o.status == type;
        }
        if ("C".equals(o.kind)) {
            return o.status == type - 1;
        }
        return type == 2 ? awaiting(o) : o.status == (type == 1 ? 0 : type);
    }

    static String stateName(Order o) {
        return ("C".equals(o.kind) ? new String[] {"", "待发货", "已发货"} : "T".equals(o.kind) ? TAKE_BACK_STATES : STATES)[o.status];
    }

    /** Purchase price: 10% off from 10 pieces. */
    static BigDecimal tier(Product p, int count) {
        return count >= 10 ? p.unit.multiply(new BigDecimal("0.9")).setScale(2, RoundingMode.HALF_UP) : p.unit;
    }

    String image(String name) {
        return base + "img/" + name + ".png";
    }

    Product product(String dpId) {
        Product p = products.get(Integer.valueOf(dpId.trim()));
        if (p == null) {
            throw fail("商品不存在");
        }
        return p;
    }

    Order order(String no, String kind) {
        for (Order o : orders) {
            if (o.no.equals(no) && o.kind.equals(kind)) {
                return o;
            }
        }
        throw fail("订单不存在");
    }

    /** The address with that id, else the default one (null when there is none). */
    Address addressOrDefault(String aid) {
        Address def = null;
        for (Address a : addresses) {
            if (String.valueOf(a.aid).equals(aid)) {
                return a;
            }
            def = a.def ? a : def;
        }
        return def;
    }

    static String full(Address a) {
        return AREA.getOrDefault(a.prov, "") + AREA.getOrDefault(a.city, "") + AREA.getOrDefault(a.dist, "") + a.detail;
    }

    static Object shortAddress(Address a) {
        return a == null ? null : m("aid", String.valueOf(a.aid), "name", a.name, "mobile", a.mobile, "detail", full(a));
    }

    String issue(String purpose) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, purpose);
        return t;
    }

    boolean has(String token, String purpose) {
        return purpose.equals(tokens.get(token));
    }

    void use(String token, String purpose) {
        if (!has(token, purpose)) {
            throw fail("验证已失效，请重新验证");
        }
        tokens.remove(token);
    }

    /** Makes a random 6-digit code, prints it and returns the SMS token that checks it. */
    String sendSms(String mobile, String purpose, Object data) {
        Sms s = new Sms();
        s.code = lastSms = String.format("%06d", random.nextInt(1000000));
        s.purpose = purpose;
        s.data = data;
        // In this stub the code is only printed here and kept in lastSms for tests to read, and no
        // text message goes out; the real backend sends the code by SMS to the given mobile
        // number.
        System.out.println("SMS code for " + mobile + ": " + s.code);
        String t = UUID.randomUUID().toString().replace("-", "");
        sms.put(t, s);
        return t;
    }

    Sms checkSms(String token, String code, String purpose) {
        Sms s = sms.get(token);
        if (s == null || !s.purpose.equals(purpose)) {
            throw fail("请先获取验证码");
        }
        if (!s.code.equals(code)) {
            throw fail("验证码错误");
        }
        sms.remove(token);
        return s;
    }
}

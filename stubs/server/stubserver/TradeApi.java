// Backend stand-in for tests and local runs: opening a store, purchase, stock, take-back, orders, addresses, payment.
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubserver.Store.fail;
import static stubserver.Store.m;
import static stubserver.Store.money;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Paths under startup/, dealer/, Dealer/, store/ and Store/. */
final class TradeApi {
    private static final Object[][] EXPRESS = {{"快递包邮", "0"}, {"顺丰速运", "15"}};

    private TradeApi() {
    }

    static void register(Map<String, BackendServer.Api> api, Store s) {
        // ---- opening a store ----
        api.put("startup/products", r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] p : s.packages) {
                list.add(m("pId", p[0], "title", p[1], "desc", p[2], "image", s.image((String) p[0]), "price", p[3], "isChecked", false));
            }
            return m("products", list);
        });
        api.put("startup/submit", r -> {
            for (Object[] p : s.packages) {
                if (p[0].equals(r.s("pid"))) {
                    for (Store.Order o : s.orders) {
                        o.status = o.kind.equals("S") && o.status == 0 ? 4 : o.status;
                    }
                    Store.Order o = s.order("S", 0, 0, s.name, s.mobile, null);
                    o.total = new BigDecimal((String) p[3]);
                    s.role = s.role == 1 ? 1 : 2;
                    return m("orderNo", o.no);
                }
            }
            throw fail("请选择套餐");
        });
        api.put("startup/confirm", r -> {
            Store.Order o = startup(s);
            return m("orderNo", o.no, "price", money(o.total), "recive", s.name);
        });
        api.put("startup/cancel", r -> {
            startup(s).status = 4;
            s.role = s.role == 2 ? 0 : s.role;
            return null;
        });
        api.put("startup/alipay", r -> alipay(pending(s, r, "S")));
        api.put("startup/wx", r -> wx(pending(s, r, "S")));
        api.put("dealer/purchasePayAli", r -> alipay(pending(s, r, "D")));
        api.put("dealer/purchasePayWx", r -> wx(pending(s, r, "D")));
        api.put("dealer/tackbackAliPay", r -> alipay(pending(s, r, "T")));
        api.put("dealer/tackbackWxPay", r -> wx(pending(s, r, "T")));

        // ---- purchase ----
        api.put("Dealer/ProMgrList", r -> m("storePro", group(s, true, "以下为店内商品，勾选后去进货"),
                "noStorePro", group(s, false, "以下商品尚未加入店铺，勾选后加入店铺")));
        api.put("dealer/add2Store", r -> {
            int count = 0;
            for (String id : r.s("dpId").split("@item@")) {
                Store.Product p = s.product(id);
                p.inStore = p.onSale = true;
                count++;
            }
            return m("count", count);
        });
        api.put("dealer/purchaseList", r -> {
            for (String id : r.s("dpIds").split("@item@")) {
                if (!id.isEmpty() && !inCart(s, s.product(id).id)) {
                    s.cart.put(s.next(), new int[] {s.product(id).id, 1});
                }
            }
            BigDecimal total = BigDecimal.ZERO;
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : s.cart.entrySet()) {
                Store.Product p = s.products.get(e.getValue()[0]);
                int count = e.getValue()[1];
                total = total.add(Store.tier(p, count).multiply(BigDecimal.valueOf(count)));
                list.add(m("pid", String.valueOf(e.getKey()), "dpId", String.valueOf(p.id), "productImage", s.image("p" + p.id),
                        "productTitle", p.title, "productUnitPirce", money(Store.tier(p, count)), "productOriginalUnitPrice", money(p.unit),
                        "levelMsg", "1-9件 ¥" + money(p.unit), "morePrice", List.of("10件及以上 ¥" + money(Store.tier(p, 10))),
                        "enterpriseStock", "9999", "superiorStock", "999", "productCount", count));
            }
            return m("products", list, "orderTotal", money(total), "priceMsg", "满10件享9折",
                    "address", Store.shortAddress(s.addressOrDefault(r.s("aid"))));
        });
        api.put("dealer/purchaseUpdate", r -> {
            int count = r.n("count", 0);
            if (count < 1) {
                throw fail("数量不能小于1");
            }
            cartItem(s, r.s("pid"))[1] = count;
            return m("count", count);
        });
        api.put("dealer/purchaseDel", r -> {
            cartItem(s, r.s("pid"));
            s.cart.remove(Integer.valueOf(r.s("pid")));
            return null;
        });
        api.put("dealer/purchaseCommit", r -> {
            if (s.cart.isEmpty()) {
                throw fail("进货单为空");
            }
            Store.Address a = s.addressOrDefault(r.s("addressId"));
            if (a == null && "true".equals(r.s("isSendOut"))) {
                throw fail("请选择收货地址");
            }
            int[] dpIdCount = new int[s.cart.size() * 2];
            int i = 0;
            for (int[] c : s.cart.values()) {
                dpIdCount[i++] = c[0];
                dpIdCount[i++] = c[1];
            }
            s.cart.clear();
            Store.Order o = s.order("D", 0, 0, null, null, a, dpIdCount);
            return m("orderNo", o.no, "totalFee", money(o.total));
        });

        // ---- orders ----
        api.put("dealer/orderList", r -> list(s, r, "D"));
        // the distribution orders (numbers F...) open in the same detail screen
        api.put("dealer/orderDetail", r -> order(s, s.order(r.s("orderNo"), r.s("orderNo").startsWith("F") ? "F" : "D"), true));
        api.put("dealer/orderCancel", r -> cancel(s, s.order(r.s("orderNo"), "D")));
        api.put("dealer/tackbackOrder", r -> list(s, r, "T"));
        api.put("dealer/tackbackOrderDetail", r -> order(s, s.order(r.s("orderNo"), "T"), true));
        api.put("dealer/tackbackOrderCancel", r -> {
            Store.Order o = s.order(r.s("orderNo"), "T");
            cancel(s, o);
            for (Store.Item it : o.items) {
                s.products.get(it.dpId).stock += it.count;
                s.products.get(it.dpId).freeze -= it.count;
            }
            return null;
        });
        api.put("store/retailOrderList", r -> list(s, r, "R"));
        api.put("store/retailOrderDetail", r -> order(s, s.order(r.s("orderNo"), "R"), true));
        api.put("store/retailShippment", r -> ship(s, s.order(r.s("orderNo"), "R"), r.s("dealerProductId")));
        api.put("store/ConsignmentOrder", r -> list(s, r, "C"));
        api.put("store/ConsignmentOrderDetail", r -> order(s, s.order(r.s("orderNo"), "C"), true));
        api.put("Store/ConsignmentShippment", r -> ship(s, s.order(r.s("orderNo"), "C"), r.s("dealerProductId")));

        // ---- stock and take-back ----
        api.put("dealer/stockList", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Product p : s.products.values()) {
                if (p.inStore) {
                    list.add(m("dpId", p.id, "productTitle", p.title, "productImage", s.image("p" + p.id), "available", p.stock));
                }
            }
            return m("products", list);
        });
        api.put("dealer/stock", r -> {
            Store.Product p = s.product(r.s("dpId"));
            BigDecimal cost = BigDecimal.ZERO;
            int bought = 0;
            List<Object> list = new ArrayList<>();
            for (Object[] h : p.history) {
                list.add(m("productImage", s.image("p" + p.id), "productTitle", p.title, "purchaseCount", String.valueOf(h[0]),
                        "purchasePrice", money((BigDecimal) h[1]), "purchaseTime", h[2]));
                if ((int) h[0] > 0) {
                    bought += (int) h[0];
                    cost = cost.add(((BigDecimal) h[1]).multiply(BigDecimal.valueOf((int) h[0])));
                }
            }
            return m("stockOverview", m("system", String.valueOf(p.stock + p.freeze), "offLine", String.valueOf(p.offLine),
                    "available", String.valueOf(p.stock), "freeze", String.valueOf(p.freeze),
                    "avgPrice", money(bought == 0 ? p.unit : cost.divide(BigDecimal.valueOf(bought), 2, RoundingMode.HALF_UP))),
                    "stockDetail", list);
        });
        api.put("dealer/takeBackConfirm", r -> {
            List<Object> list = new ArrayList<>();
            for (int[] c : takeBackItems(s, r.s("productInfo"))) {
                Store.Product p = s.products.get(c[0]);
                list.add(m("productImage", s.image("p" + p.id), "productTitle", p.title, "productCount", c[1]));
            }
            List<Object> express = new ArrayList<>();
            for (Object[] e : EXPRESS) {
                express.add(m("name", e[0], "price", e[1]));
            }
            return m("products", list, "express", express, "address", Store.shortAddress(s.addressOrDefault(r.s("addressId"))));
        });
        api.put("dealer/takeBackSubmit", r -> {
            Store.Address a = s.addressOrDefault(r.s("addressId"));
            if (a == null || !String.valueOf(a.aid).equals(r.s("addressId"))) {
                throw fail("请选择收货地址");
            }
            for (Object[] e : EXPRESS) {
                if (e[0].equals(r.s("express"))) {
                    BigDecimal fee = new BigDecimal((String) e[1]);
                    List<int[]> items = takeBackItems(s, r.s("productInfo"));
                    int[] dpIdCount = new int[items.size() * 2];
                    for (int i = 0; i < items.size(); i++) {
                        dpIdCount[2 * i] = items.get(i)[0];
                        dpIdCount[2 * i + 1] = items.get(i)[1];
                        s.products.get(items.get(i)[0]).stock -= items.get(i)[1];
                        s.products.get(items.get(i)[0]).freeze += items.get(i)[1];
                    }
                    Store.Order o = s.order("T", fee.signum() == 0 ? 2 : 1, 0, null, null, a, dpIdCount);
                    o.total = fee;
                    return m("orderNo", o.no, "totalFee", money(fee));
                }
            }
            throw fail("请选择配送方式");
        });

        // ---- my store and goods ----
        api.put("store/MyStore", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Product p : s.products.values()) {
                if (p.inStore && p.onSale) {
                    list.add(m("dpId", String.valueOf(p.id), "title", p.title, "image", s.image("p" + p.id),
                            "shareUrl", s.base + "h5/product?id=" + p.id, "stock", String.valueOf(p.stock),
                            "salePrice", money(p.sale), "minSalePrice", money(p.minSale)));
                }
            }
            return m("storeName", s.storeName, "avatar", s.avatar, "shareUrl", s.base + "h5/store?u=" + s.userId, "products", list);
        });
        api.put("store/updateSalePrice", r -> {
            Store.Product p = s.product(r.s("dpId"));
            BigDecimal price = new BigDecimal(r.s("salePrice"));
            if (price.compareTo(p.minSale) < 0) {
                throw fail("售价不能低于最低售价" + money(p.minSale) + "元");
            }
            p.sale = price;
            return null;
        });
        api.put("store/proMgrList", r -> {
            List<Object> on = new ArrayList<>(), off = new ArrayList<>();
            for (Store.Product p : s.products.values()) {
                if (p.inStore) {
                    (p.onSale ? on : off).add(m("productId", p.id, "productImage", s.image("p" + p.id), "productTitle", p.title,
                            "dpId", p.id, "unitPrice", money(p.sale)));
                }
            }
            return m("onSale", on, "offSale", off);
        });
        api.put("store/productMgrHandle", r -> {
            Store.Product p = s.product(r.s("dpId"));
            if (!p.inStore || !r.s("type").matches("[01]")) {
                throw fail("参数错误");
            }
            p.onSale = "1".equals(r.s("type"));
            return null;
        });

        // ---- addresses ----
        api.put("dealer/addressList", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Address a : s.addresses) {
                list.add(m("aid", String.valueOf(a.aid), "name", a.name, "mobile", a.mobile, "zipCode", a.zip,
                        "province", Store.AREA.get(a.prov), "provinceId", a.prov, "city", Store.AREA.get(a.city), "cityId", a.city,
                        "district", Store.AREA.get(a.dist), "districtId", a.dist, "detail", a.detail, "isDefault", a.def));
            }
            return m("addresses", list);
        });
        api.put("dealer/addressAdd", r -> m("aid", String.valueOf(saveAddress(s, null, r).aid)));
        api.put("dealer/addressUpdate", r -> m("aid", String.valueOf(saveAddress(s, address(s, r.s("aid")), r).aid)));
        api.put("dealer/addressDelete", r -> {
            Store.Address a = address(s, r.s("aid"));
            s.addresses.remove(a);
            if (a.def && !s.addresses.isEmpty()) {
                s.addresses.get(0).def = true;
            }
            return null;
        });
    }

    private static Store.Order startup(Store s) {
        for (Store.Order o : s.orders) {
            if (o.kind.equals("S") && o.status == 0) {
                return o;
            }
        }
        throw fail("没有待支付的开店订单");
    }

    private static Store.Order pending(Store s, BackendServer.Req r, String kind) {
        Store.Order o = s.order(r.s("orderNo"), kind);
        if (o.status != Store.offset(kind)) {
            throw fail("该订单不是待付款状态");
        }
        return o;
    }

    private static Object alipay(Store.Order o) {
        String biz = "{\"out_trade_no\":\"" + o.no + "\",\"total_amount\":\"" + money(o.total) + "\",\"subject\":\"订单" + o.no + "\"}";
        String q = "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, UTF_8)
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(Store.time(0), UTF_8)
                + "&version=1.0";
        // The sign added here is a hex SHA-256 digest of the query string. Alipay's app-pay API
        // with sign_type=RSA2 expects something else: a Base64 SHA256withRSA signature made with
        // the merchant's private key. Real Alipay would therefore reject this signed string.
        return m("signed", q + "&sign=" + sign(q));
    }

    private static Object wx(Store.Order o) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String prepay = "wx" + o.no + ts;
        // The prepayId is built locally from the order number and timestamp, where WeChat Pay
        // normally issues it. The sign only copies the shape of WeChat Pay's 32-character
        // uppercase sign: it is the upper-cased first 32 hex characters of a SHA-256 over
        // prepayId, nonce and timestamp joined together. WeChat Pay computes its sign from the
        // sorted key=value parameter string and the merchant API key.
        return m("appId", "YOUR_WX_APP_ID", "partnerId", "1900000000", "prepayId", prepay, "packageValue", "Sign=WXPay",
                "nonceStr", nonce, "timestamp", ts, "sign", sign(prepay + nonce + ts).substring(0, 32).toUpperCase());
    }

    private static String sign(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object group(Store s, boolean inStore, String tips) {
        List<Object> list = new ArrayList<>();
        for (Store.Product p : s.products.values()) {
            if (p.inStore == inStore) {
                list.add(m("dpId", String.valueOf(p.id), "productId", String.valueOf(p.id), "image", s.image("p" + p.id), "title", p.title,
                        "unitPrice", money(p.unit), "retailPrice", money(p.retail), "stock", String.valueOf(p.stock),
                        "profit", money(p.retail.subtract(p.unit)), "status", inCart(s, p.id) ? 1 : 0));
            }
        }
        return m("purchaseProCount", s.cart.size(), "tips", tips, "products", list);
    }

    private static boolean inCart(Store s, int dpId) {
        return s.cart.values().stream().anyMatch(c -> c[0] == dpId);
    }

    private static int[] cartItem(Store s, String pid) {
        int[] c = s.cart.get(Integer.valueOf(pid));
        if (c == null) {
            throw fail("该商品不在进货单中");
        }
        return c;
    }

    /** Parses "dpId-count@item..." and checks each count against the available stock. */
    private static List<int[]> takeBackItems(Store s, String info) {
        List<int[]> items = new ArrayList<>();
        for (String e : info.split("@item")) {
            String[] f = e.split("-");
            Store.Product p = s.product(f[0]);
            int count = Integer.parseInt(f[1]);
            if (count < 1 || count > p.stock) {
                throw fail(p.title + "库存不足");
            }
            items.add(new int[] {p.id, count});
        }
        return items;
    }

    static Object list(Store s, BackendServer.Req r, String kind) {
        int type = r.n("type", 0), size = r.n("pagesize", 20), skip = (r.n("pageindex", 1) - 1) * size;
        List<Object> list = new ArrayList<>();
        for (Store.Order o : s.orders) {
            if (o.kind.equals(kind) && Store.inTab(o, type) && skip-- <= 0 && list.size() < size) {
                list.add(order(s, o, false));
            }
        }
        return m("orders", list);
    }

    private static Map<String, Object> order(Store s, Store.Order o, boolean detail) {
        int count = 0;
        boolean unshipped = false;
        List<Object> items = new ArrayList<>();
        for (Store.Item it : o.items) {
            Store.Product p = s.products.get(it.dpId);
            count += it.count;
            unshipped |= it.shipped == 0;
            items.add(m("productId", String.valueOf(p.id), "productTitle", p.title, "productImage", s.image("p" + p.id),
                    "productUnitPrice", money(it.price), "productCount", it.count,
                    "status", it.shipped == 1 ? 2 : Store.awaiting(o) ? 1 : 0)); // 1 awaits shipping, 2 shipped
        }
        Map<String, Object> json = m("orderNo", o.no, "status", o.status, "cnStatus", Store.stateName(o),
                "price", money(o.total), "productCount", String.valueOf(count), "products", items);
        if (detail) {
            json.putAll(m("orderCreatedOn", o.created, "timeFrame", o.times, "indentor", o.indentor, "indentorMobile", o.indentorMobile,
                    "canShipAll", "RC".contains(o.kind) && Store.awaiting(o) && unshipped, "countDown", o.status == 0 ? Math.max(0, Duration.between(LocalDateTime.now(),
                            LocalDateTime.parse(o.created, Store.TIME).plusDays(1)).toMillis()) : 0L,
                    "address", Store.shortAddress(o.addr)));
        }
        return json;
    }

    private static Object cancel(Store s, Store.Order o) {
        if (o.status != Store.offset(o.kind)) {
            throw fail("只有待付款的订单可以取消");
        }
        o.status = 5;
        o.times.add("取消时间：" + Store.time(0));
        return null;
    }

    private static Object ship(Store s, Store.Order o, String dpId) {
        if (!Store.awaiting(o)) {
            throw fail("该订单当前不可发货");
        }
        List<Store.Item> items = new ArrayList<>();
        for (Store.Item it : o.items) {
            if (it.shipped == 0 && ("0".equals(dpId) || String.valueOf(it.dpId).equals(dpId))) {
                if (s.products.get(it.dpId).stock < it.count) {
                    throw fail(s.products.get(it.dpId).title + "库存不足，请先进货");
                }
                items.add(it);
            }
        }
        if (items.isEmpty()) {
            throw fail("没有可发货的商品");
        }
        for (Store.Item it : items) {
            it.shipped = 1;
            s.products.get(it.dpId).stock -= it.count;
        }
        if (o.items.stream().allMatch(it -> it.shipped == 1)) {
            o.status = Store.shipped(o.kind);
            o.times.add("发货时间：" + Store.time(0));
        }
        return null;
    }

    private static Store.Address address(Store s, String aid) {
        Store.Address a = s.addressOrDefault(aid);
        if (a == null || !String.valueOf(a.aid).equals(aid)) {
            throw fail("地址不存在");
        }
        return a;
    }

    private static Store.Address saveAddress(Store s, Store.Address a, BackendServer.Req r) {
        if (r.s("name").isEmpty() || r.s("mobile").isEmpty() || r.s("detail").isEmpty() || !Store.AREA.containsKey(r.n("districtId", 0))) {
            throw fail("请填写完整的收货地址");
        }
        a = a != null ? a : s.address(s.next(), "", "", "", 0, 0, 0, "", false);
        a.name = r.s("name");
        a.mobile = r.s("mobile");
        a.zip = r.s("zipcode");
        a.prov = r.n("provinceId", 0);
        a.city = r.n("cityId", 0);
        a.dist = r.n("districtId", 0);
        a.detail = r.s("detail");
        a.def = "true".equals(r.s("isDefault")) || s.addresses.size() == 1;
        for (Store.Address other : s.addresses) {
            other.def = a.def ? other == a : other.def;
        }
        return a;
    }
}

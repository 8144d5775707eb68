// Backend stand-in for tests and local runs: invites, audits, subordinate dealers, price templates, distribution.
package stubserver;

import static stubserver.Store.fail;
import static stubserver.Store.m;
import static stubserver.Store.money;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Paths under distribute/. */
final class DistributeApi {
    private DistributeApi() {
    }

    static void register(Map<String, BackendServer.Api> api, Store s) {
        api.put("distribute/invite", r -> m("inviteUrl", s.base + "h5/invite?u=" + s.userId, "qrCode", s.image("qr"), "nickname", s.name));
        api.put("distribute/auditList", r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] a : s.applicants) {
                if (!a[3].equals(1)) { // an approved applicant is a dealer now, no longer awaiting audit
                    list.add(m("aid", String.valueOf(a[0]), "name", a[1], "mobile", a[2], "status", a[3]));
                }
            }
            return m("distributors", list);
        });
        api.put("distribute/audit", r -> {
            for (Object[] a : s.applicants) {
                if (String.valueOf(a[0]).equals(r.s("aid"))) {
                    if (!a[3].equals(0)) {
                        throw fail("该申请已审核");
                    }
                    a[3] = 1;
                    s.dealer(s.next(), (String) a[1], (String) a[2]);
                    return null;
                }
            }
            throw fail("申请不存在");
        });
        api.put("distribute/allList", r -> {
            List<Object> list = new ArrayList<>();
            s.dealers.forEach(d -> list.add(m("name", d.name, "mobile", d.mobile, "dId", String.valueOf(d.did))));
            return m("distributes", list, "helpUrl", s.base + "h5/help");
        });
        api.put("distribute/index", r -> {
            List<Object> list = new ArrayList<>();
            s.dealers.forEach(d -> list.add(m("avatar", s.image("d" + d.did), "name", d.name, "mobile", d.mobile, "level", d.level)));
            return m("distributors", list);
        });
        // distribution orders are the ones the subordinate dealers placed with this seller
        api.put("distribute/orderList", r -> TradeApi.list(s, r, "F"));
        api.put("distribute/settingInfo", r -> {
            Store.Dealer d = dealer(s, r.s("did"));
            List<Object> list = new ArrayList<>();
            for (Store.Product p : s.products.values()) {
                if (p.inStore) {
                    int[] set = d.set.getOrDefault(p.id, new int[] {-1, 0});
                    Store.Template t = find(s, p.id, set[1]);
                    list.add(m("dpId", String.valueOf(p.id), "title", p.title, "image", s.image("p" + p.id), "settlement", set[0],
                            "templateName", t == null ? null : t.name));
                }
            }
            return m("allowSetPrice", d.allow, "products", list,
                    "distribute", m("name", d.name, "avatarUrl", s.image("d" + d.did), "mobile", d.mobile));
        });
        api.put("distribute/settingAllowTemplate", r -> {
            dealer(s, r.s("did")).allow = "true".equals(r.s("allowSetTemplate"));
            return null;
        });
        api.put("distribute/settingInfoDetail", r -> {
            Store.Dealer d = dealer(s, r.s("did"));
            Store.Product p = s.product(r.s("dpId"));
            int[] set = d.set.getOrDefault(p.id, new int[] {-1, 0});
            Store.Template t = find(s, p.id, set[1]);
            return m("productImage", s.image("p" + p.id), "productName", p.title, "settlement", set[0],
                    "priceTemplate", t == null ? null : template(t));
        });
        api.put("distribute/settingHandle", r -> {
            Store.Dealer d = dealer(s, r.s("did"));
            Store.Product p = s.product(r.s("dpId"));
            Store.Template t = find(s, p.id, r.n("templateId", 0));
            if (t == null) {
                throw fail("价格模板不存在");
            }
            if (!r.s("settlement").matches("[01]")) {
                throw fail("请选择商品结算方式");
            }
            d.set.put(p.id, new int[] {r.n("settlement", 0), t.tId});
            return null;
        });
        api.put("distribute/priceTemplateProList", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Product p : s.products.values()) {
                if (p.inStore) {
                    list.add(m("title", p.title, "image", s.image("p" + p.id), "dpId", String.valueOf(p.id),
                            "hasTemplate", s.templates.stream().anyMatch(t -> t.dpId == p.id)));
                }
            }
            return m("products", list);
        });
        api.put("distribute/priceTemplateList", r -> {
            Store.Product p = s.product(r.s("dpId"));
            List<Object> list = new ArrayList<>();
            for (Store.Template t : s.templates) {
                if (t.dpId == p.id) {
                    list.add(template(t));
                }
            }
            return m("minTradePrice", money(p.minTrade), "retailPrice", money(p.retail), "helpUrl", s.base + "h5/help", "templates", list);
        });
        api.put("distribute/priceTemplateDetail", r -> {
            Store.Template t = template(s, r);
            List<Object> levels = new ArrayList<>();
            for (Object[] l : t.levels) {
                levels.add(m("min", l[0], "max", l[1], "price", money((BigDecimal) l[2])));
            }
            return m("isDefault", t.def, "noStorePrice", money(t.noStore), "templateName", t.name, "priceLevel", levels);
        });
        api.put("distribute/addPriceTemplate", r -> {
            Store.Product p = s.product(r.s("dpId"));
            if (r.s("name").isEmpty()) {
                throw fail("请输入模板名称");
            }
            BigDecimal noStore = new BigDecimal(r.s("noStoreProduct").isEmpty() ? "0" : r.s("noStoreProduct"));
            if (noStore.compareTo(p.minTrade) < 0) {
                throw fail("无货供货价不能低于最低供货价" + money(p.minTrade) + "元");
            }
            List<Object[]> levels = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(r.s("storeProduct")).getAsJsonObject().getAsJsonArray("priceLevel")) {
                JsonObject l = e.getAsJsonObject();
                levels.add(new Object[] {l.get("min").getAsInt(), l.get("max").getAsInt(), l.get("price").getAsBigDecimal(),
                        l.has("unLimit") && l.get("unLimit").getAsBoolean()});
            }
            if (levels.isEmpty()) {
                throw fail("请设置有货供货价");
            }
            Store.Template t = r.n("tId", 0) == 0 ? new Store.Template() : template(s, r);
            if (t.tId == 0) {
                t.tId = s.next();
                t.dpId = p.id;
                s.templates.add(t);
            }
            t.name = r.s("name");
            t.noStore = noStore;
            t.levels.clear();
            t.levels.addAll(levels);
            t.def = t.def || "true".equals(r.s("isDefault")) || s.templates.stream().noneMatch(o -> o.dpId == p.id && o.def);
            for (Store.Template o : s.templates) {
                o.def = o.dpId != p.id || !t.def ? o.def : o == t;
            }
            return m("tId", t.tId);
        });
        api.put("distribute/delPriceTemplate", r -> {
            Store.Template t = template(s, r);
            if (s.templates.stream().filter(o -> o.dpId == t.dpId).count() < 2) {
                throw fail("至少要保留一个价格模板");
            }
            s.templates.remove(t);
            if (t.def) {
                s.templates.stream().filter(o -> o.dpId == t.dpId).findFirst().get().def = true;
            }
            for (Store.Dealer d : s.dealers) {
                d.set.values().removeIf(set -> set[1] == t.tId);
            }
            return null;
        });
    }

    private static Store.Dealer dealer(Store s, String did) {
        for (Store.Dealer d : s.dealers) {
            if (String.valueOf(d.did).equals(did)) {
                return d;
            }
        }
        throw fail("经销商不存在");
    }

    private static Store.Template find(Store s, int dpId, int tId) {
        return s.templates.stream().filter(t -> t.dpId == dpId && t.tId == tId).findFirst().orElse(null);
    }

    /** The template named by tId (or tid) for the product dpId. */
    private static Store.Template template(Store s, BackendServer.Req r) {
        Store.Template t = find(s, s.product(r.s("dpId")).id, r.n(r.s("tId").isEmpty() ? "tid" : "tId", 0));
        if (t == null) {
            throw fail("价格模板不存在");
        }
        return t;
    }

    private static Object template(Store.Template t) {
        List<Object> levels = new ArrayList<>();
        for (Object[] l : t.levels) {
            levels.add(m("min", l[0], "max", l[1], "isUnLimit", l[3], "price", money((BigDecimal) l[2])));
        }
        return m("tId", t.tId, "name", t.name, "noStorePrice", money(t.noStore), "priceLevel", levels);
    }
}

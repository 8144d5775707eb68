// Backend stand-in for tests and local runs: login, profile, passwords and wallet paths.
package stubserver;

import static stubserver.Store.fail;
import static stubserver.Store.m;
import static stubserver.Store.money;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Paths under user/, User/, home/ and wallets/. */
final class AccountApi {
    private AccountApi() {
    }

    static void register(Map<String, BackendServer.Api> api, Store s) {
        api.put("user/denglu", r -> {
            String account = r.s("mobile").isEmpty() ? r.s("account").isEmpty() ? r.s("username") : r.s("account") : r.s("mobile");
            // This stub lets only its one seeded account log in, compared with the mobile and
            // password held in Store, where the real backend checks the account against its own
            // registered users.
            if (!s.mobile.equals(account) || !s.password.equals(r.s("password"))) {
                throw fail("账号或密码错误");
            }
            return m("userId", s.userId, "token", s.issue("login"), "account", m("mobile", s.mobile));
        });
        api.put("home/index", r -> {
            int noStock = 0;
            for (Store.Product p : s.products.values()) {
                noStock += p.inStore && p.stock == 0 ? 1 : 0;
            }
            return m("avatar", s.avatar, "nickname", s.name, "role", s.role, "noStockCount", noStock, "isKa", true,
                    "allowSetPriceTemplate", true, "hasCashPassword", s.cashPassword != null, "tackbackStartup", true,
                    "tackbackStartupUrl", s.base + "h5/startup",
                    "tackBackCookie", m("baseUrl", s.base, "key", "token", "value", r.s("token")));
        });
        api.put("User/UserInfo", r -> m("avatar", s.avatar, "name", s.name, "mobile", s.mobile,
                "canEditStoreName", s.canEditStoreName, "storeName", s.storeName));
        api.put("User/UpdateAvatar", r -> {
            if (r.file == null || r.file.length == 0) {
                throw fail("请选择头像图片");
            }
            String path = "avatar/" + s.next() + "." + (r.s("extension").isEmpty() ? "png" : r.s("extension"));
            s.files.put(path, r.file);
            s.avatar = s.base + path;
            return m("avatar", s.avatar);
        });
        api.put("User/ModifyStoreName", r -> {
            if (r.s("storeName").isEmpty()) {
                throw fail("请输入有效的店铺名称");
            }
            if (!s.canEditStoreName) {
                throw fail("店铺名称只能修改一次");
            }
            s.storeName = r.s("storeName");
            s.canEditStoreName = false;
            return null;
        });
        api.put("User/Superior", r -> m("name", s.superior[0], "mobile", s.superior[1]));
        api.put("User/ModifyPasswd", r -> {
            if (!s.password.equals(r.s("oldPassword"))) {
                throw fail("原密码错误");
            }
            s.password = loginPassword(r.s("newPassword"));
            return null;
        });
        api.put("User/FindPasswordSms", r -> {
            if (!s.mobile.equals(r.s("mobile"))) {
                throw fail("该手机号未注册");
            }
            return m("smsToken", s.sendSms(s.mobile, "login", null));
        });
        api.put("User/FindPasswordVerifySms", r -> {
            s.checkSms(r.s("smsToken"), r.s("vCode"), "login");
            return m("verifySuccessToken", s.issue("loginreset"));
        });
        api.put("User/FindPasswordReset", r -> {
            String pwd = loginPassword(r.s("newPassword"));
            s.use(r.s("verifySuccessToken"), "loginreset");
            s.password = pwd;
            return null;
        });
        BackendServer.Api verifyCash = r -> {
            if (s.cashPassword == null) {
                throw fail("尚未设置提现密码");
            }
            return m("verifySuccessToken", s.cashPassword.equals(r.s("cashPassword")) ? s.issue("cashok") : "");
        };
        api.put("User/VerifyCashPassword", verifyCash);
        api.put("wallets/verifyCashPassword", verifyCash);
        api.put("User/ModifyCashPassword", r -> setCash(s, r.s("newCashPassword"), r.s("verifySuccessToken"), "cashok"));
        api.put("wallets/setCashPassword", r -> setCash(s, r.s("cashPassword"), r.s("verifyToken"), "setcash"));
        api.put("wallets/findCashPwdReset", r -> setCash(s, r.s("cashPassword"), r.s("verifySuccessToken"), "cashreset"));

        api.put("wallets/index", r -> m("balance", money(s.balance), "defaultAccount", s.accounts.isEmpty() ? null : account(s.accounts.get(0))));
        api.put("wallets/IncomeAndExpense", r -> {
            int type = r.n("type", 0), size = r.n("pageSize", 20), from = (r.n("pageIndex", 1) - 1) * size;
            List<Object> list = new ArrayList<>();
            for (Object[] rec : s.records) {
                if (type == 0 || rec[3].equals(type)) {
                    list.add(m("handleNo", rec[0], "handleAmount", money((BigDecimal) rec[1]), "handleTime", rec[2], "handleType", rec[3]));
                }
            }
            return m("handleList", list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
        });
        api.put("wallets/accountList", r -> {
            List<Object> list = new ArrayList<>();
            s.accounts.forEach(a -> list.add(account(a)));
            return m("accounts", list);
        });
        api.put("wallets/addAccountSms", r -> {
            if (r.s("mobile").isEmpty() || r.s("name").isEmpty() || r.s("platformAccount").isEmpty()) {
                throw fail("请填写完整的账户信息");
            }
            if (s.cashPassword != null && !s.has(r.s("verifySuccessToken"), "cashok")) {
                throw fail("请先验证提现密码");
            }
            Store.Account a = new Store.Account();
            a.platform = "支付宝";
            a.accountNo = r.s("platformAccount");
            a.name = r.s("name");
            a.mobile = r.s("mobile");
            return m("smsToken", s.sendSms(a.mobile, "account", a));
        });
        api.put("wallets/addAccountVerify", r -> {
            Store.Account a = (Store.Account) s.checkSms(r.s("smsToken"), r.s("vcode"), "account").data;
            a.aId = s.next();
            s.accounts.add(a);
            return m("hasCashPassword", s.cashPassword != null, "verifyToken", s.issue("setcash"), "defaultAccount", account(a));
        });
        api.put("wallets/cashApply", r -> {
            if (!find(s, r.s("aId")).platform.equals(r.s("platform"))) {
                throw fail("提现账户与平台不符");
            }
            BigDecimal amount = new BigDecimal(r.s("amount").isEmpty() ? "0" : r.s("amount"));
            if (s.cashPassword == null) {
                throw fail("请先设置提现密码");
            }
            if (amount.signum() <= 0) {
                throw fail("请输入有效的提现金额");
            }
            if (amount.compareTo(s.balance) > 0) {
                throw fail("提现金额不可超过可提现余额");
            }
            if (!s.cashPassword.equals(r.s("cashPassword"))) {
                return m("verifyCashPassword", false);
            }
            s.balance = s.balance.subtract(amount);
            s.records.add(0, new Object[] {"W" + Store.time(0).substring(0, 10).replace("-", "") + s.next(), amount.negate(), Store.time(0), 1});
            return m("verifyCashPassword", true);
        });
        api.put("wallets/findCashPwdVerify", r -> {
            Store.Account a = find(s, r.s("aId"));
            if (!a.name.equals(r.s("name")) || !a.mobile.equals(r.s("mobile"))) {
                throw fail("账户信息不匹配");
            }
            return m("verifyToken", s.issue("findcash" + a.aId));
        });
        api.put("wallets/findCashPwdSms", r -> {
            Store.Account a = find(s, r.s("aId"));
            if (!s.has(r.s("verifyToken"), "findcash" + a.aId)) {
                throw fail("验证已失效，请重新验证");
            }
            return m("smsToken", s.sendSms(a.mobile, "findcash" + a.aId, null));
        });
        api.put("wallets/findCashPwdVerifySms", r -> {
            s.checkSms(r.s("smsToken"), r.s("smsCode"), "findcash" + r.s("aId"));
            return m("verifySuccessToken", s.issue("cashreset"));
        });
    }

    private static String loginPassword(String pwd) {
        if (pwd.length() < 6) {
            throw fail("密码长度不能少于6位");
        }
        return pwd;
    }

    private static Object setCash(Store s, String pwd, String token, String purpose) {
        if (!pwd.matches("\\d{6}")) {
            throw fail("提现密码须为6位数字");
        }
        s.use(token, purpose);
        s.cashPassword = pwd;
        return null;
    }

    private static Store.Account find(Store s, String aId) {
        for (Store.Account a : s.accounts) {
            if (String.valueOf(a.aId).equals(aId)) {
                return a;
            }
        }
        throw fail("提现账户不存在");
    }

    private static Object account(Store.Account a) {
        return m("aId", String.valueOf(a.aId), "accountNo", a.accountNo, "mobile", a.mobile, "name", a.name, "platform", a.platform);
    }
}

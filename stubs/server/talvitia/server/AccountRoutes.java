// Stand-in for the school's server: login, third-party login and binding, register, codes, forgot password,
// switch settings.
package talvitia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import static talvitia.server.Data.str;

public final class AccountRoutes {
    private static final Random RANDOM = new Random();

    private AccountRoutes() { }

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/webapp/switch", r -> {
            JsonObject sw = d.obj("switches");
            if (r.get("type") == null) return Reply.ok(sw);
            JsonElement e = sw.get(r.get("type"));
            return e == null ? Reply.fail("没有该开关：" + r.get("type")) : Reply.ok(e);
        });
        s.route("/webapp/login", r -> {
            JsonObject u = byAccount(d, r.get("account", ""));
            if (u == null) return Reply.fail("账号不存在");
            if (!str(u, "password").equals(r.get("password"))) return Reply.fail("密码错误");
            return login(u);
        });
        // A known unionid with a bound user logs in; otherwise the profile to bind is kept and its id returned.
        s.route("/webapp/thirdLogin", r -> {
            String unionid = r.get("unionid", ""), type = r.get("type", "");
            if (unionid.isEmpty()) return Reply.fail("第三方账号为空");
            JsonObject p = null;
            for (JsonElement e : d.list("thirdProfiles")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "unionid").equals(unionid) && str(o, "type").equals(type)) p = o;
            }
            if (p == null) {
                p = new JsonObject();
                p.addProperty("userProfileId", d.nextId());
                p.addProperty("unionid", unionid);
                p.addProperty("type", type);
                p.addProperty("userId", 0);
                d.list("thirdProfiles").add(p);
            }
            p.addProperty("nickname", r.get("nickname", ""));
            JsonObject u = d.user(p.get("userId").getAsInt());
            if (u != null) return login(u);
            JsonObject en = new JsonObject();
            en.addProperty("userProfileId", p.get("userProfileId").getAsInt());
            return Reply.ok(en, "请绑定账号");
        });
        s.route("/webapp/bindOldAccount", r -> {
            JsonObject p = d.find("thirdProfiles", "userProfileId", r.getInt("userProfileId", 0));
            if (p == null) return Reply.fail("第三方登录信息不存在");
            JsonObject u = byAccount(d, r.get("account", ""));
            if (u == null) return Reply.fail("账号不存在");
            if (!str(u, "password").equals(r.get("password"))) return Reply.fail("密码错误");
            p.addProperty("userId", u.get("id").getAsInt());
            return login(u);
        });
        // Register; with userProfileId the new account is bound to that third-party login.
        s.route("/webapp/register", r -> {
            JsonObject rc = d.obj("switches").getAsJsonObject("registerController");
            String name = r.get("userName", ""), mobile = r.get("mobile", ""), email = r.get("email", ""), pwd = r.get("password", "");
            JsonObject p = null;
            if (r.get("userProfileId") != null) {
                p = d.find("thirdProfiles", "userProfileId", r.getInt("userProfileId", 0));
                if (p == null) return Reply.fail("第三方登录信息不存在");
            }
            if ("ON".equals(str(rc, "nameRegister")) && name.isEmpty()) return Reply.fail("请输入用户名");
            boolean phone = !"OFF".equals(str(rc, "phoneRegister"));
            if (phone && !mobile.matches("1\\d{10}")) return Reply.fail("请输入正确的手机号");
            if (!"OFF".equals(str(rc, "emailRegister")) && !email.contains("@")) return Reply.fail("请输入正确的邮箱");
            if (pwd.length() < 6) return Reply.fail("密码不能少于六位");
            for (String a : new String[]{name, mobile, email}) {
                if (!a.isEmpty() && byAccount(d, a) != null) return Reply.fail("账号已存在：" + a);
            }
            // the code is used up last, so a refused form can be sent again with it
            if (phone && "ON".equals(str(rc, "phoneProving")) && !checkCode(d, mobile, r.get("verify", ""))) return Reply.fail("验证码错误");
            JsonObject u = new JsonObject();
            u.addProperty("id", d.nextId());
            u.addProperty("mobile", mobile);
            u.addProperty("email", email);
            u.addProperty("password", pwd);
            u.addProperty("userName", name.isEmpty() ? mobile.isEmpty() ? email : mobile : name);
            u.addProperty("nickName", p != null ? str(p, "nickname") : str(u, "userName"));
            u.addProperty("realName", "");
            u.addProperty("picImg", "");
            u.addProperty("memberTypeId", 0);
            u.add("courseIds", new JsonArray());
            u.add("paperIds", new JsonArray());
            d.list("users").add(u);
            if (p != null) p.addProperty("userId", u.get("id").getAsInt());
            return login(u);
        });
        s.route("/webapp/sendCode", r -> {
            String mobile = r.get("mobile", "");
            if (!mobile.matches("1\\d{10}")) return Reply.fail("请输入正确的手机号");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject c = new JsonObject();
            c.addProperty("mobile", mobile);
            c.addProperty("code", code);
            d.list("smsCodes").add(c);
            System.out.println("stub server: code for " + mobile + " is " + code);
            return Reply.ok(null, "验证码已发送");
        });
        s.route("/webapp/forgetPwd", r -> {
            String mobile = r.get("mobile", "");
            JsonObject u = null;
            for (JsonElement e : d.list("users")) if (str(e.getAsJsonObject(), "mobile").equals(mobile)) u = e.getAsJsonObject();
            if (u == null) return Reply.fail("该手机号未注册");
            if (r.get("password", "").length() < 6) return Reply.fail("密码不能少于六位");
            if (!checkCode(d, mobile, r.get("verify", ""))) return Reply.fail("验证码错误");
            u.addProperty("password", r.get("password"));
            return Reply.ok(null, "密码修改成功");
        });
    }

    /** The user whose userName, mobile or email is the account. */
    static JsonObject byAccount(Data d, String account) {
        if (account.isEmpty()) return null;
        for (JsonElement e : d.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (account.equals(str(u, "userName")) || account.equals(str(u, "mobile")) || account.equals(str(u, "email"))) return u;
        }
        return null;
    }

    /** The last code sent to the mobile matches; it is used up. */
    static boolean checkCode(Data d, String mobile, String code) {
        JsonArray codes = d.list("smsCodes");
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject c = codes.get(i).getAsJsonObject();
            if (!str(c, "mobile").equals(mobile)) continue;
            if (!str(c, "code").equals(code)) return false;
            codes.remove(i);
            return true;
        }
        return false;
    }

    private static Object login(JsonObject u) {
        JsonObject o = CoreRoutes.publicUser(u);
        o.addProperty("lastSystemTime", Data.now());
        return Reply.ok(o, "登录成功");
    }
}

/* Part of the stand-in backend (see Backend): accounts, SMS codes, login, register, password reset, avatar and logout. */
package standin;

import com.google.gson.JsonObject;

import standin.Backend.Account;
import standin.Backend.Reply;
import standin.Backend.Request;
import standin.Backend.SmsCode;

class Accounts {

    static void register(final Backend backend) {
        backend.on("100059", request -> sendCode(backend, request));
        backend.on("100046", request -> {
            Account account = existing(backend, request.get("billId"));
            if (!account.password.equals(Backend.password(request.get("loginPwd")))) {
                throw new Reply(501, "密码错误");
            }
            return login(backend, account);
        });
        backend.on("100047", request -> {
            Account account = existing(backend, request.get("billId"));
            checkCode(backend, account.phone, "1", request.get("verifyCode"));
            return login(backend, account);
        });
        backend.on("100045", request -> {
            String phone = request.get("billId");
            if (backend.accounts.containsKey(phone)) {
                throw new Reply(501, "该手机号已注册");
            }
            checkCode(backend, phone, "3", request.get("verifyCode"));
            Account account = create(backend, phone, Backend.password(request.get("loginPwd")),
                    request.get("courierType"));
            return user(account, null);
        });
        backend.on("100049", request -> {
            Account account = existing(backend, request.get("billId"));
            checkCode(backend, account.phone, "2", request.get("verifyCode"));
            account.password = Backend.password(request.get("newPassword"));
            backend.sessions.values().removeIf(phone -> phone.equals(account.phone));
            return Backend.flag(true);
        });
        backend.on("100048", request -> {
            Account account = Backend.account(request);
            return user(account, request.tokenId);
        });
        backend.on("100077", request -> {
            Account account = Backend.account(request);
            String flowId = request.get("flowId");
            if (backend.file(flowId) == null) {
                throw new Reply(501, "图片不存在");
            }
            account.headImg = Operations.fileUrl(backend, flowId);
            return Backend.flag(true);
        });
        backend.on("10011", request -> logout(backend, request));
        backend.on("620002", request -> logout(backend, request));
    }

    static Account create(Backend backend, String phone, String password, String courierType) {
        Account account = new Account();
        account.userId = backend.newUserId();
        account.courierId = "C" + account.userId;
        account.phone = phone;
        account.password = password;
        account.courierType = courierType == null ? "11" : courierType;
        backend.accounts.put(phone, account);
        return account;
    }

    private static JsonObject sendCode(Backend backend, Request request) throws Reply {
        String phone = request.get("billId");
        String type = request.get("type");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Reply(501, "手机号格式错误");
        }
        boolean registered = backend.accounts.containsKey(phone);
        if ("3".equals(type) && registered) {
            throw new Reply(501, "该手机号已注册");
        }
        if (!"3".equals(type) && !registered) {
            throw new Reply(501, "该手机号未注册");
        }
        String code = backend.newCode();
        backend.codes.put(phone + "/" + type, new SmsCode(code, System.currentTimeMillis() + Backend.CODE_LIFETIME_MILLIS));
        Backend.log("SMS to " + phone + " (type " + type + "): " + code);
        return Backend.flag(true);
    }

    static void checkCode(Backend backend, String phone, String type, String given) throws Reply {
        SmsCode code = backend.codes.get(phone + "/" + type);
        if (code == null || !code.code.equals(given) || code.expiresAt < System.currentTimeMillis()) {
            throw new Reply(501, "验证码错误或已过期");
        }
        backend.codes.remove(phone + "/" + type);
    }

    private static Account existing(Backend backend, String phone) throws Reply {
        Account account = phone == null ? null : backend.accounts.get(phone);
        if (account == null) {
            throw new Reply(501, "该手机号未注册");
        }
        return account;
    }

    private static JsonObject login(Backend backend, Account account) {
        String token = Backend.token().toString();
        backend.sessions.put(token, account.phone);
        return user(account, token);
    }

    private static JsonObject logout(Backend backend, Request request) throws Reply {
        Backend.account(request);
        backend.sessions.remove(request.tokenId);
        return Backend.flag(true);
    }

    static JsonObject user(Account account, String token) {
        return Backend.object("userId", account.userId, "userName", account.userName,
                "userBill", account.phone, "tokenId", token, "headImgPicFullUrl", account.headImg,
                "authState", account.authState, "authStateName", account.authStateName,
                "courierCompanyName", account.company, "courierId", account.courierId,
                "courierType", account.courierType, "starLevel", account.starLevel);
    }
}

/* Part of the stand-in backend (see Backend): couriers' balances, bills, bank cards, cash passwords, withdrawals and pay orders. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Backend.Account;
import standin.Backend.Reply;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class Wallet {

    static void register(final Backend backend) {
        backend.on("100072", request -> {
            Account account = Backend.account(request);
            BigDecimal earned = sum(signed(backend, account, "5", "7"));
            BigDecimal available = sum(signed(backend, account, "5"));
            return Backend.object("orderBalance", money(earned), "withdrawalCash", money(available),
                    "withdrawaledCash", money(earned.subtract(available)), "deposit", "0.00", "depositState", "0",
                    "isBindBankCard", account.bankCard == null ? "N" : "Y");
        });
        backend.on("100076", request -> {
            Account account = Backend.account(request);
            String month = request.get("billDate");
            List<JsonObject> bills = new ArrayList<JsonObject>();
            for (JsonObject order : signed(backend, account, "5", "7")) {
                if (month == null || order.get("takeCashDate").getAsString().startsWith(month)) {
                    bills.add(order);
                }
            }
            int page = request.content.get("page").getAsInt();
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(bills.size(), page * 10); i++) {
                JsonObject order = bills.get(i);
                items.add(Backend.object("orderId", order.get("orderId").getAsString(),
                        "orderType", order.get("orderType").getAsString(),
                        "orderTypeName", "1".equals(order.get("orderType").getAsString()) ? "收件收入" : "送件收入",
                        "actualAmount", order.get("actualAmount").getAsString(),
                        "takeDate", order.get("takeCashDate").getAsString()));
            }
            JsonObject content = Backend.page(items, page * 10 < bills.size());
            content.addProperty("monthBillCashAmount", money(sum(bills)));
            content.addProperty("page", page);
            return content;
        });
        backend.on("100071", request -> {
            Account account = Backend.account(request);
            String today = Orders.now().substring(0, 10);
            List<JsonObject> finished = new ArrayList<JsonObject>();
            List<JsonObject> withdrawn = new ArrayList<JsonObject>();
            for (JsonObject order : signed(backend, account, "5", "7")) {
                if (order.get("takeCashDate").getAsString().startsWith(today)) {
                    finished.add(order);
                }
                if (order.has("withdrawDate") && order.get("withdrawDate").getAsString().startsWith(today)) {
                    withdrawn.add(order);
                }
            }
            return Backend.object("todayFinishedOrderNum", String.valueOf(finished.size()),
                    "todayFinishedOrderCash", money(sum(finished)),
                    "todayWithdrawalOrderNum", String.valueOf(withdrawn.size()),
                    "todayWithdrawalOrderCash", money(sum(withdrawn)));
        });
        backend.on("100073", request -> {
            Account account = Backend.account(request);
            List<JsonObject> orders = signed(backend, account, "5");
            int page = request.content.get("page").getAsInt();
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(orders.size(), page * 10); i++) {
                JsonObject order = orders.get(i);
                boolean pickup = "1".equals(order.get("orderType").getAsString());
                items.add(Backend.object("orderId", order.get("orderId").getAsString(),
                        "orderNum", order.get("orderNum").getAsString(), "orderType", order.get("orderType").getAsString(),
                        "orderExtendState", "5", "orderCash", order.get("actualAmount").getAsString(),
                        "goodsName", order.get("goodsName").getAsString(),
                        "billId", order.get(pickup ? "consignorBill" : "consigneeBill").getAsString(),
                        "name", order.get(pickup ? "consignorLinkmanName" : "consigneeLinkmanName").getAsString(),
                        "address", order.get(pickup ? "sourceAddress" : "address").getAsString()));
            }
            return Backend.page(items, page * 10 < orders.size());
        });
        backend.on("100074", request -> {
            Account account = Backend.account(request);
            if (account.bankCard == null) {
                throw new Reply(501, "请先绑定银行卡");
            }
            if (account.cashPassword == null) {
                throw new Reply(501, "请先设置提现密码");
            }
            List<JsonObject> orders = new ArrayList<JsonObject>();
            for (String orderId : request.get("orderIds").split(",")) {
                JsonObject order = Orders.find(backend, orderId);
                if (!account.phone.equals(Orders.owner(order)) || !"5".equals(Orders.state(order))) {
                    throw new Reply(501, "订单" + order.get("orderNum").getAsString() + "不能提现");
                }
                orders.add(order);
            }
            for (JsonObject order : orders) {
                order.addProperty("orderExtendState", "7");
                order.addProperty("withdrawDate", Orders.now());
                Orders.track(order, "已提现到" + account.bankCard.get("bankName").getAsString());
            }
            return Backend.flag(true);
        });
        backend.on("100082", request -> {
            Account account = Backend.account(request);
            JsonObject card = account.bankCard == null ? new JsonObject() : account.bankCard.deepCopy();
            card.addProperty("isBindBankCard", account.bankCard == null ? "N" : "Y");
            card.addProperty("billId", account.phone);
            return card;
        });
        backend.on("100075", request -> {
            Account account = Backend.account(request);
            if (!request.has("cardholderName")) {
                throw new Reply(501, "请输入持卡人姓名");
            }
            String number = request.get("bankCardNum");
            if (number == null || !number.matches("\\d{16,19}")) {
                throw new Reply(501, "银行卡号格式错误");
            }
            String idNumber = request.get("identityNum");
            if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
                throw new Reply(501, "身份证号格式错误");
            }
            String bankName = bankName(backend, request.get("bankId"));
            if (bankName == null) {
                throw new Reply(501, "请选择开户银行");
            }
            JsonObject card = new JsonObject();
            for (String field : new String[]{"cardholderName", "bankCardNum", "bankId", "identityNum", "bankProvinceIdAndCityId"}) {
                card.addProperty(field, request.get(field));
            }
            card.addProperty("bankName", bankName);
            // the bank's province and city, as "provinceId-cityId", named from the region list
            String[] area = String.valueOf(request.get("bankProvinceIdAndCityId")).split("-");
            JsonObject regions = backend.seed.getAsJsonObject("regions");
            if (area.length != 2 || !regions.has(area[0]) || !regions.has(area[1])) {
                throw new Reply(501, "请选择开户城市");
            }
            card.addProperty("bankProvinceId", area[0]);
            card.addProperty("bankCityId", area[1]);
            card.addProperty("bankProvinceName", regions.get(area[0]).getAsString());
            card.addProperty("bankCityName", regions.get(area[1]).getAsString());
            account.bankCard = card;
            return Backend.flag(true);
        });
        backend.on("690015", request -> {
            Account account = Backend.account(request);
            Accounts.checkCode(backend, account.phone, "5", request.get("verifyCode"));
            String password = Backend.password(request.get("withdrawPwd"));
            if (!password.matches("\\d{6}")) {
                throw new Reply(501, "提现密码为6位数字");
            }
            account.cashPassword = password;
            return Backend.flag(true);
        });
        backend.on("60114", request -> {
            Account account = Backend.account(request);
            int money = request.content.get("money").getAsInt();
            if (money <= 0) {
                throw new Reply(501, "支付金额错误");
            }
            long flowId = backend.payOrders.size() + 1;
            backend.payOrders.add(Backend.object("flowId", flowId, "phone", account.phone, "money", money, "paid", false));
            JsonObject req = Backend.object("flowId", flowId, "appid", "wx-weipin", "partnerid", "1900000000",
                    "prepayid", "wx" + System.currentTimeMillis(), "packageValue", "Sign=WXPay",
                    "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.addProperty("sign", Backend.sha1(req.toString()));
            return Backend.object("AppPayReqData", req);
        });
    }

    /** The courier's signed orders in these states. */
    static List<JsonObject> signed(Backend backend, Account account, String... states) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : backend.orders) {
            for (String state : states) {
                if (account.phone.equals(Orders.owner(order)) && state.equals(Orders.state(order)) && order.has("actualAmount")) {
                    found.add(order);
                }
            }
        }
        return found;
    }

    static BigDecimal sum(List<JsonObject> orders) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            total = total.add(new BigDecimal(order.get("actualAmount").getAsString()));
        }
        return total;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    static String bankName(Backend backend, String bankId) {
        for (JsonElement codes : backend.seed.getAsJsonArray("codes")) {
            if ("22".equals(codes.getAsJsonObject().get("codeType").getAsString())) {
                for (JsonElement code : codes.getAsJsonObject().getAsJsonArray("listData")) {
                    if (code.getAsJsonObject().get("codeValue").getAsString().equals(bankId)) {
                        return code.getAsJsonObject().get("codeName").getAsString();
                    }
                }
            }
        }
        return null;
    }
}

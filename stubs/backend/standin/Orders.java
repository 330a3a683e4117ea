/* Part of the stand-in backend (see Backend): orders from shippers and what couriers do with them. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Backend.Account;
import standin.Backend.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Orders {
    static final String[] STATE_NAMES = {"", "", "待抢单", "待取件", "配送中", "已签收", "配送中", "已提现", "已完成"};

    static void register(final Backend backend) {
        backend.on("100051", request -> {
            Backend.account(request);
            return page(mine(backend, null, "2"), request.content.get("page").getAsInt(), 10);
        });
        backend.on("100052", request -> {
            Account account = Backend.account(request);
            JsonObject order = find(backend, request.get("orderId"));
            if (!"2".equals(state(order)) || order.has("owner")) {
                throw new Reply(501, "该订单已被抢走");
            }
            order.addProperty("owner", account.phone);
            order.addProperty("orderExtendState", "3");
            order.addProperty("opdate", now());
            track(order, "快递员" + account.userName + "已接单，电话" + account.phone);
            return Backend.flag(true);
        });
        backend.on("100056", request -> {
            Account account = Backend.account(request);
            List<JsonObject> orders = mine(backend, account, request.get("orderExtendState"));
            return page(orders, request.content.get("page").getAsInt(), request.content.get("count").getAsInt());
        });
        backend.on("100057", request -> {
            JsonObject order = owned(backend, request);
            BigDecimal weight = new BigDecimal(request.get("weight"));
            if (weight.signum() <= 0) {
                throw new Reply(501, "重量必须大于0");
            }
            order.addProperty("weight", weight.stripTrailingZeros().toPlainString());
            BigDecimal extra = weight.subtract(BigDecimal.ONE).max(BigDecimal.ZERO).setScale(0, RoundingMode.CEILING);
            BigDecimal amount = new BigDecimal(order.get("firstPrice").getAsString())
                    .add(extra.multiply(new BigDecimal(order.get("lastPrice").getAsString())));
            order.addProperty("amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return Backend.flag(true);
        });
        backend.on("100084", request -> {
            JsonObject order = owned(backend, request);
            int number = Integer.parseInt(request.get("number"));
            if (number <= 0) {
                throw new Reply(501, "件数必须大于0");
            }
            order.addProperty("number", String.valueOf(number));
            return Backend.flag(true);
        });
        backend.on("100060", request -> {
            JsonObject order = owned(backend, request);
            if (!"3".equals(state(order)) || !"0".equals(order.get("isRefused").getAsString())) {
                throw new Reply(501, "该订单不能拒单");
            }
            order.remove("owner");
            order.addProperty("orderExtendState", "2");
            order.addProperty("refuseReason", request.get("refuseReason"));
            order.addProperty("refuseReasonId", request.get("refuseReasonId"));
            track(order, "快递员拒单：" + request.get("refuseReason"));
            return Backend.flag(true);
        });
        backend.on("100085", request -> {
            JsonObject order = owned(backend, request);
            order.addProperty("trackingNum", request.get("trackingNum"));
            track(order, "录入运单号" + request.get("trackingNum"));
            return Backend.flag(true);
        });
    }

    static String state(JsonObject order) {
        return order.get("orderExtendState").getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Adds a step to the order's tracking timeline, newest first. */
    static void track(JsonObject order, String step) {
        if (!order.has("timeline")) {
            order.add("timeline", new JsonArray());
        }
        JsonArray timeline = order.getAsJsonArray("timeline");
        JsonArray updated = new JsonArray();
        updated.add(Backend.object("trackingDate", now(), "content", step));
        updated.addAll(timeline);
        order.add("timeline", updated);
    }

    static JsonObject find(Backend backend, String orderId) throws Reply {
        for (JsonObject order : backend.orders) {
            if (order.get("orderId").getAsString().equals(orderId)) {
                return order;
            }
        }
        throw new Reply(501, "订单不存在");
    }

    /** The order named in the request, which must be this courier's. */
    static JsonObject owned(Backend backend, Backend.Request request) throws Reply {
        Account account = Backend.account(request);
        JsonObject order = find(backend, request.get("orderId"));
        if (!account.phone.equals(owner(order))) {
            throw new Reply(501, "不是您的订单");
        }
        return order;
    }

    /** States of orders under each tab of the app's order list ("2" is the grab list). */
    static boolean inTab(String tab, String state) {
        switch (tab) {
            case "2":
                return "2".equals(state);
            case "3":
                return "3".equals(state);
            case "4":
                return "4".equals(state) || "6".equals(state);
            default:
                return "5".equals(state) || "7".equals(state) || "8".equals(state);
        }
    }

    /** Orders in a tab: open ones (no account) or this courier's. */
    static List<JsonObject> mine(Backend backend, Account account, String tab) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : backend.orders) {
            boolean mine = account == null ? !order.has("owner") : account.phone.equals(owner(order));
            if (mine && inTab(tab, state(order))) {
                found.add(order);
            }
        }
        return found;
    }

    static int count(Backend backend, Account account, String tab) {
        return mine(backend, account, tab).size();
    }

    static String owner(JsonObject order) {
        return order.has("owner") ? order.get("owner").getAsString() : null;
    }

    /** One page of orders as list items, with the state name and, while it runs, the time left. */
    static JsonObject page(List<JsonObject> orders, int page, int count) {
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(orders.size(), page * count); i++) {
            JsonObject item = orders.get(i).deepCopy();
            item.remove("timeline");
            item.remove("owner");
            item.addProperty("orderExtendStateName", STATE_NAMES[Integer.parseInt(state(item))]);
            if ("3".equals(state(item))) {
                long left = deadline(item) - System.currentTimeMillis();
                long taken = System.currentTimeMillis() - parse(item.get("opdate").getAsString());
                item.addProperty("diff", String.valueOf(left / 1000));
                item.addProperty("hour", String.valueOf(Math.abs(left > 0 ? taken : left) / 3600000));
                item.addProperty("minutes", String.valueOf(Math.abs(left > 0 ? taken : left) / 60000 % 60));
                item.addProperty("lastDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(deadline(item))));
            }
            items.add(item);
        }
        return Backend.page(items, page * count < orders.size());
    }

    /** An order taken must be picked up within 2 hours, or delivered within 24 (the seeded time limits). */
    static long deadline(JsonObject order) {
        return parse(order.get("opdate").getAsString()) + ("1".equals(order.get("orderType").getAsString()) ? 2 : 24) * 3600000L;
    }

    static long parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }
}

/* Part of the stand-in backend (see Backend): orders from shippers and what couriers do with them. */
package standin;

import com.google.gson.JsonObject;

import standin.Backend.Account;

class Orders {
    /** States of a courier's orders under each tab of the app's order list. */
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
    static int count(Backend backend, Account account, String tab) {
        int count = 0;
        for (JsonObject order : backend.orders) {
            boolean mine = account == null ? !order.has("owner") : account.phone.equals(owner(order));
            if (mine && inTab(tab, order.get("orderExtendState").getAsString())) {
                count++;
            }
        }
        return count;
    }

    static String owner(JsonObject order) {
        return order.has("owner") ? order.get("owner").getAsString() : null;
    }
}

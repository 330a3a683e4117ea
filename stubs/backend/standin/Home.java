/* Part of the stand-in backend (see Backend): home figures, code lists, app version and posted positions. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Backend.Account;

import java.util.Collections;
import java.util.Set;

class Home {

    static void register(final Backend backend) {
        backend.on("100067", request -> {
            Account account = Backend.account(request);
            return Backend.object("robOrderNum", String.valueOf(Orders.count(backend, null, "2")),
                    "stayCloseToSend", String.valueOf(Orders.count(backend, account, "3")),
                    "forThePayment", String.valueOf(Orders.count(backend, account, "4")),
                    "orderHistory", String.valueOf(Orders.count(backend, account, "-1")),
                    "messageCount", String.valueOf(unread(backend, account)),
                    "isBindBankCard", account.bankCard == null ? "N" : "Y");
        });
        backend.on("100066", request -> {
            JsonArray wanted = request.content.has("codeType") ? request.content.getAsJsonArray("codeType") : new JsonArray();
            JsonArray items = new JsonArray();
            for (JsonElement codes : backend.seed.getAsJsonArray("codes")) {
                if (wanted.size() == 0 || wanted.contains(codes.getAsJsonObject().get("codeType"))) {
                    items.add(codes);
                }
            }
            return Backend.object("items", items, "items2", new JsonArray(), "totalNum", items.size());
        });
        backend.on("100078", request -> {
            JsonObject content = backend.version.deepCopy();
            String path = content.get("verPath").getAsString();
            content.addProperty("verPath", "http://127.0.0.1:" + backend.port() + path);
            return content;
        });
        backend.on("", request -> {
            Account account = Backend.account(request);
            JsonObject content = Backend.page(account.commonAddresses, false);
            content.addProperty("page", 1);
            content.addProperty("count", 10);
            return content;
        });
        backend.on("100086", request -> {
            Account account = Backend.account(request);
            JsonArray posted = backend.positions.computeIfAbsent(account.phone, phone -> new JsonArray());
            posted.addAll(request.content.getAsJsonArray("gpsList"));
            return Backend.flag(true);
        });
    }

    static int unread(Backend backend, Account account) {
        Set<String> read = backend.readMessages.getOrDefault(account.phone, Collections.<String>emptySet());
        int count = 0;
        for (JsonElement message : backend.seed.getAsJsonArray("messages")) {
            if (!read.contains(message.getAsJsonObject().get("smsId").getAsString())) {
                count++;
            }
        }
        return count;
    }
}

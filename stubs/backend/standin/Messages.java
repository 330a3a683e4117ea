/* Part of the stand-in backend (see Backend): the platform's messages to couriers, paged, and their read state. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Backend.Account;
import standin.Backend.Reply;

import java.util.HashSet;
import java.util.Set;

class Messages {

    static void register(final Backend backend) {
        backend.on("100079", request -> {
            Account account = Backend.account(request);
            Set<String> read = backend.readMessages.getOrDefault(account.phone, new HashSet<String>());
            JsonArray all = backend.seed.getAsJsonArray("messages");
            int count = request.content.get("count").getAsInt();
            int page = request.content.get("page").getAsInt();
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
                JsonObject message = all.get(i).getAsJsonObject().deepCopy();
                message.addProperty("isRead", read.contains(message.get("smsId").getAsString()) ? "1" : "0");
                items.add(message);
            }
            JsonObject content = Backend.page(items, page * count < all.size());
            content.addProperty("page", page);
            content.addProperty("count", count);
            content.addProperty("totalNum", all.size());
            return content;
        });
        backend.on("100081", request -> {
            Account account = Backend.account(request);
            String smsId = request.get("smsId");
            for (JsonElement message : backend.seed.getAsJsonArray("messages")) {
                if (message.getAsJsonObject().get("smsId").getAsString().equals(smsId)) {
                    backend.readMessages.computeIfAbsent(account.phone, phone -> new HashSet<String>()).add(smsId);
                    return Backend.flag(true);
                }
            }
            throw new Reply(501, "消息不存在");
        });
    }
}

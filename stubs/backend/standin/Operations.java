/* Part of the stand-in backend (see Backend): uploaded pictures, order details, pickup, signing, abnormal registration and logistics. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import standin.Backend.Account;
import standin.Backend.Reply;

import java.io.OutputStream;
import java.math.BigDecimal;

class Operations {

    static void register(final Backend backend, HttpServer server) {
        backend.on("100068", request -> {
            Account account = Backend.account(request);
            if (request.file == null || request.file.length == 0) {
                throw new Reply(501, "没有上传文件");
            }
            String flowId = "F" + (backend.files.size() + 1);
            backend.files.put(flowId, request.file);
            Backend.log(account.phone + " uploaded " + flowId + " (" + request.file.length + " bytes)");
            String path = "/files/" + flowId + ".jpg";
            return Backend.object("flowId", flowId, "picUrl", path, "picFullUrl", fileUrl(backend, flowId));
        });
        server.createContext("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length()).replace(".jpg", "").replace("_big", "");
            byte[] body = backend.files.get(name);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        backend.on("100064", request -> {
            JsonObject order = Orders.owned(backend, request);
            JsonObject detail = order.deepCopy();
            detail.remove("timeline");
            detail.remove("owner");
            detail.addProperty("orderExtendStateName", Orders.STATE_NAMES[Integer.parseInt(Orders.state(order))]);
            detail.addProperty("courierNumber", order.has("trackingNum") ? order.get("trackingNum").getAsString() : "");
            if (order.has("opdate")) {
                detail.addProperty("receTime", order.get("opdate").getAsString());
            }
            JsonArray images = new JsonArray();
            if (order.has("imgIds")) {
                for (JsonElement id : order.getAsJsonArray("imgIds")) {
                    images.add(Backend.object("imageId", id.getAsString(), "imageUrl", fileUrl(backend, id.getAsString())));
                }
            }
            detail.add("imgList", images);
            if (order.has("signImgId")) {
                detail.addProperty("signImgUrl", fileUrl(backend, order.get("signImgId").getAsString()));
            }
            return detail;
        });
        backend.on("100063", request -> {
            JsonObject order = Orders.owned(backend, request);
            Account account = request.account;
            String state = Orders.state(order);
            keepPictures(order, request);
            if (request.has("trackingNum")) {
                order.addProperty("trackingNum", request.get("trackingNum"));
            }
            if (request.has("remark")) {
                order.addProperty("remark", request.get("remark"));
            }
            if ("1".equals(request.get("type"))) {
                if (!"3".equals(state) || !"1".equals(order.get("orderType").getAsString())) {
                    throw new Reply(501, "该订单不能收件");
                }
                order.addProperty("isRecipient", "1");
                order.addProperty("orderExtendState", "4");
                Orders.track(order, "快递员已收件，正在配送");
            } else {
                if (!"3".equals(state) && !"4".equals(state)) {
                    throw new Reply(501, "该订单不能签收");
                }
                order.addProperty("orderExtendState", "5");
                order.addProperty("takeCashDate", Orders.now());
                if (request.has("starLevel")) {
                    order.addProperty("starLevel", request.get("starLevel"));
                }
                Orders.track(order, "已签收");
                String amount = order.has("amount") && !order.get("amount").getAsString().isEmpty()
                        ? order.get("amount").getAsString() : order.get("firstPrice").getAsString();
                backend.income(account, order, new BigDecimal(amount));
            }
            return Backend.flag(true);
        });
        backend.on("100061", request -> {
            JsonObject order = Orders.owned(backend, request);
            keepPictures(order, request);
            order.addProperty("abnormalState", "1");
            order.addProperty("exceptionType", request.get("exceptionType"));
            order.addProperty("remark", request.get("remark"));
            Orders.track(order, "异常登记：" + request.get("remark"));
            return Backend.flag(true);
        });
        backend.on("100062", request -> {
            JsonObject order = Orders.owned(backend, request);
            JsonArray steps = new JsonArray();
            if (order.has("timeline")) {
                for (JsonElement step : order.getAsJsonArray("timeline")) {
                    JsonObject item = step.getAsJsonObject().deepCopy();
                    item.addProperty("orderState", Orders.state(order));
                    item.addProperty("orderStateName", Orders.STATE_NAMES[Integer.parseInt(Orders.state(order))]);
                    item.addProperty("courierNumber", order.has("trackingNum") ? order.get("trackingNum").getAsString() : "");
                    item.addProperty("courierCompanyName", request.account.company);
                    item.addProperty("courierCompany", companyCode(backend, request.account.company));
                    steps.add(item);
                }
            }
            return Backend.object("orderList", steps);
        });
    }

    /** The code of an express company in the seeded code list "19". */
    static String companyCode(Backend backend, String company) {
        for (JsonElement codes : backend.seed.getAsJsonArray("codes")) {
            if ("19".equals(codes.getAsJsonObject().get("codeType").getAsString())) {
                for (JsonElement code : codes.getAsJsonObject().getAsJsonArray("listData")) {
                    if (code.getAsJsonObject().get("codeName").getAsString().equals(company)) {
                        return code.getAsJsonObject().get("codeValue").getAsString();
                    }
                }
            }
        }
        return "";
    }

    static String fileUrl(Backend backend, String flowId) {
        return "http://127.0.0.1:" + backend.port() + "/files/" + flowId + ".jpg";
    }

    /** Stores the uploaded pictures a request names (its imgId and signImgId) with the order. */
    private static void keepPictures(JsonObject order, Backend.Request request) throws Reply {
        JsonArray ids = order.has("imgIds") ? order.getAsJsonArray("imgIds") : new JsonArray();
        JsonElement given = request.content.get("imgId");
        if (given != null && !given.isJsonNull()) {
            for (String id : (given.isJsonArray() ? given.toString().replaceAll("[\\[\\]\"]", "") : given.getAsString()).split(",")) {
                if (id.isEmpty()) {
                    continue;
                }
                if (!request.backend.files.containsKey(id)) {
                    throw new Reply(501, "图片不存在：" + id);
                }
                ids.add(id);
            }
        }
        order.add("imgIds", ids);
        if (request.has("signImgId")) {
            order.addProperty("signImgId", request.get("signImgId"));
        }
    }
}

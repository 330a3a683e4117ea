/* Part of the stand-in backend (see Backend): couriers' real-name authentication filings and their review. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.Backend.Account;
import standin.Backend.Reply;

class Authen {

    static void register(final Backend backend) {
        backend.on("100065", request -> {
            Account account = Backend.account(request);
            JsonObject echo = account.filing == null ? new JsonObject() : account.filing.deepCopy();
            echo.addProperty("authState", account.authState);
            echo.addProperty("authStateName", account.authStateName);
            echo.addProperty("authRemark", account.authRemark);
            echo.addProperty("userBill", account.phone);
            echo.addProperty("courierId", account.courierId);
            JsonArray images = new JsonArray();
            if (account.filing != null) {
                for (String id : account.filing.get("imgId").getAsString().split(",")) {
                    images.add(Backend.object("imageId", id, "imageUrl", Operations.fileUrl(backend, id)));
                }
            }
            echo.add("imgList", images);
            return echo;
        });
        backend.on("100050", request -> {
            Account account = Backend.account(request);
            String idCode = request.get("idCode");
            if (idCode == null || !idCode.matches("\\d{17}[\\dXx]")) {
                throw new Reply(501, "身份证号格式错误");
            }
            if (!request.has("courierName") || !request.has("provinceName")) {
                throw new Reply(501, "认证信息不完整");
            }
            String[] images = request.has("imgId") ? request.get("imgId").split(",") : new String[0];
            if (images.length != 3) {
                throw new Reply(501, "请上传三张身份证照片");
            }
            for (String id : images) {
                if (backend.file(id) == null) {
                    throw new Reply(501, "图片不存在：" + id);
                }
            }
            JsonObject filing = new JsonObject();
            for (String field : new String[]{"courierName", "idCode", "courierCompanyId", "courierCompanyName",
                    "provinceId", "provinceName", "cityId", "cityName", "countyId", "countyName", "remark", "imgId"}) {
                JsonElement value = request.content.get(field);
                if (value != null && !value.isJsonNull()) {
                    filing.add(field, value);
                }
            }
            filing.addProperty("userName", request.get("courierName"));
            filing.addProperty("address", request.get("provinceName") + " " + request.get("cityName") + " " + request.get("countyName"));
            account.filing = filing;
            account.userName = request.get("courierName");
            account.authState = "3";
            account.authStateName = "审核中";
            account.authRemark = "";
            return Backend.flag(true);
        });
    }
}

// 替代酒批接口服务器：stand-in for the app's API server. 本机 HTTP 服务（JDK httpserver），
// 端口取自 api_base_url，数据取自同目录的 api-data.json，按请求做查询、切换城市、保存访客和爆料。
package com.ejiupi2.apiserver;

import android.content.Context;

import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.common.tools.ApiUrls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landingtech.ejiupi2.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final String KEY = "ejiupi2.apiserver";
    private static final int PRICE = ApiConstants.UserClassTypeEm.价格类别.type;
    private static final int DISPLAY = ApiConstants.UserClassTypeEm.展示类别.type;
    private static HttpServer server;
    private static JsonObject db;
    private static JsonObject user;
    private static String visitorCityId;
    private static final List<Map<String, Object>> TIPS = new ArrayList<>();

    /** 启动服务；已启动则什么也不做 */
    public static synchronized void start(Context context) throws IOException {
        if (server != null) return;
        db = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("api-data.json"), UTF_8)).getAsJsonObject();
        user = db.getAsJsonObject("user").deepCopy();
        // 同一进程里另一个类加载器启动过的服务：停掉它，接手端口
        Object old = System.getProperties().get(KEY);
        if (old instanceof HttpServer) ((HttpServer) old).stop(0);
        int port = URI.create(context.getString(R.string.api_base_url)).getPort();
        // The server is bound to localhost only, so just code on the same device can reach it,
        // unlike the remote server named by api_base_url's host.
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        System.getProperties().put(KEY, server);
    }

    /** 停止服务：此后的请求连不上服务器 */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** 收到的爆料：字段为 String，文件为 byte[] */
    public static synchronized List<Map<String, Object>> tips() {
        return new ArrayList<>(TIPS);
    }

    /** 登录用户当前的城市 */
    public static synchronized String userCityId() {
        return user.get("cityId").getAsString();
    }

    /** 访客保存的城市 */
    public static synchronized String visitorCityId() {
        return visitorCityId;
    }

    private static void handle(HttpExchange ex) throws IOException {
        ApiUrls api = null;
        for (ApiUrls a : ApiUrls.values()) {
            if (ex.getRequestURI().getPath().equals("/" + a.getAuthorUrl())) api = a;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (api == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out;
        synchronized (ApiServer.class) {
            out = answer(api, ex.getRequestHeaders().getFirst("Content-Type"), body).toString().getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static JsonObject answer(ApiUrls api, String type, byte[] body) {
        if (api == ApiUrls.新增货源爆料信息) return addTip(type, body);
        JsonElement data = JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().get("data");
        JsonObject city = data != null && data.isJsonPrimitive() ? city("cityId", data.getAsString()) : null;
        JsonArray list = new JsonArray();
        switch (api) {
            case 获取酒批城市列表:
                for (JsonElement c : db.getAsJsonArray("cities")) {
                    list.add(pick(c.getAsJsonObject(), "cityId", "cityName", "initials"));
                }
                return ok(list);
            case 获取酒批城市辖区列表:
                return city == null ? refuse("城市不存在") : ok(city.get("jurisdictions"));
            case 获取城市会员类别列表:
                return city == null ? refuse("城市不存在") : ok(city.get("classes"));
            case 测试账号切换城市:
                return switchCity(data.getAsJsonObject());
            case 获取app的业务配置信息:
                return ok(pick(city("cityId", userCityId()), "cityId", "cityName"));
            case 获取用户城市配置:
                return ok(pick(user, "categoryClass", "displayClass"));
            case 获取进货栏目列表:
                return ok(db.get("purchaseColumns"));
            case 保存访客信息:
                city = city("cityName", str(data.getAsJsonObject(), "city"));
                if (city == null) return refuse("该城市未开通");
                visitorCityId = city.get("cityId").getAsString();
                JsonObject tourist = new JsonObject();
                tourist.add("city", city.get("cityName"));
                tourist.add("cityId", city.get("cityId"));
                return ok(tourist);
            case 获取酒批开通的行政城市列表:
                for (Map.Entry<String, JsonElement> p : db.getAsJsonObject("provinces").entrySet()) {
                    for (JsonElement c : p.getValue().getAsJsonArray()) {
                        JsonObject o = new JsonObject();
                        o.add("city", c.getAsJsonArray().get(0));
                        o.add("initials", c.getAsJsonArray().get(1));
                        o.addProperty("province", p.getKey());
                        list.add(o);
                    }
                }
                return ok(list);
            case 获取热门城市列表:
                return ok(db.get("hotCities"));
            case 获取区域和街道信息:
                JsonObject rq = data.getAsJsonObject();
                JsonElement counties = db.getAsJsonObject("counties").get(str(rq, "province") + "/" + str(rq, "city"));
                return ok(counties == null ? list : counties);
            default:
                return refuse("不支持的接口");
        }
    }

    /** 城市须存在，辖区或会员类别须属于该城市；记下用户的新城市和会员类别 */
    private static JsonObject switchCity(JsonObject rq) {
        JsonObject city = city("cityId", str(rq, "cityId"));
        if (city == null) return refuse("城市不存在");
        String jurisdictionId = str(rq, "jurisdictionId");
        String price = str(rq, "userClassId");
        String display = str(rq, "displayClassId");
        if (jurisdictionId == null && price == null && display == null) return refuse("请选择辖区或会员类别");
        if (jurisdictionId != null && find(city.getAsJsonArray("jurisdictions"), "jurisdictionId", jurisdictionId) == null) {
            return refuse("该辖区不属于所选城市");
        }
        if (price != null && classType(city, price) != PRICE || display != null && classType(city, display) != DISPLAY) {
            return refuse("会员类别不属于所选城市");
        }
        user.add("cityId", city.get("cityId"));
        user.addProperty("categoryClass", Integer.parseInt(price != null ? price : firstClass(city, PRICE)));
        user.addProperty("displayClass", Integer.parseInt(display != null ? display : firstClass(city, DISPLAY)));
        return ok(null);
    }

    /** 读 multipart 的字段和文件；产品名称、规格、价格必填 */
    private static JsonObject addTip(String type, byte[] body) {
        if (type == null || !type.startsWith("multipart/form-data")) return refuse("请以multipart提交");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        Map<String, Object> tip = new LinkedHashMap<>();
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            Matcher name = namePattern.matcher(headers);
            if (!name.find()) continue;
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1);
            tip.put(name.group(1), headers.contains("filename=") ? content : new String(content, UTF_8));
        }
        String[][] required = {{"productName", "请填写产品名称"}, {"productSpecName", "请填写产品规格"}, {"price", "请填写产品价格"}};
        for (String[] r : required) {
            if (!(tip.get(r[0]) instanceof String) || ((String) tip.get(r[0])).trim().isEmpty()) return refuse(r[1]);
        }
        TIPS.add(tip);
        return ok(null);
    }

    private static JsonObject city(String key, String value) {
        return find(db.getAsJsonArray("cities"), key, value);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static int classType(JsonObject city, String classId) {
        JsonObject c = find(city.getAsJsonArray("classes"), "userClassId", classId);
        return c == null ? -1 : c.get("userClassType").getAsInt();
    }

    private static String firstClass(JsonObject city, int type) {
        for (JsonElement e : city.getAsJsonArray("classes")) {
            if (e.getAsJsonObject().get("userClassType").getAsInt() == type) {
                return e.getAsJsonObject().get("userClassId").getAsString();
            }
        }
        return "0";
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.get(k));
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("desc", "成功");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject refuse(String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("desc", desc);
        return o;
    }
}

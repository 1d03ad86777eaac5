// Stand-in for the car-rental app's backend (and its UnionPay "tn" host), which cannot be had:
// a small in-memory HTTP server for local runs and tests. The catalogue is read from
// stubs/backend/catalogue.json, with the message center's messages and their pages (stubs/backend/msg);
// users, SMS sessions, identities, uploads and orders live in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.UploadContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    private static final Gson GSON = new Gson(); // HTML-escapes '=' etc., so replies carry no '+' or '%'
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final String[] CAR_FIELDS = {"infoid", "infolicense", "tcmwholename", "carpic", "rentPrice",
        "carDayRent", "yajin", "payLocation", "modelid", "ownerName", "ownerPhone", "ownerIdPathz", "ownerIdPathf"};
    private static final String[] ORDER_FIELDS = {"getCarDate", "backCarDate", "defaultGetCarAddress",
        "oilCostCalculation", "carRent", "baseInsurance", "SDEW", "carCashPledge"};

    /** A refusal: answered as {"result":"fail","errorCode":..,"errorMsg":..}. */
    private static class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private record SmsSession(String mobile, String code, String type) {}

    private record Part(String filename, byte[] bytes) {}

    private static class User {
        String id, mobile, password, sfrz = "否", grtx = "";
        final Map<String, String> identity = new HashMap<>();
    }

    private static class Order {
        String id, state = "0";
        int depositPayments;
        final Map<String, String> fields = new HashMap<>();
    }

    private final Path dataDir = Path.of("stubs", "backend");
    private final SmsGateway sms = new SmsGateway();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);

    private final List<JsonObject> brands = new ArrayList<>();
    private final List<JsonObject> messages = new ArrayList<>(); // newest first
    private final Map<String, JsonObject> cars = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final Map<String, SmsSession> sessions = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>(); // insertion order = oldest first
    private int lastId = 1000;

    private BackendServer(int port) throws IOException {
        try (Reader in = Files.newBufferedReader(dataDir.resolve("catalogue.json"), UTF_8)) {
            JsonObject catalogue = JsonParser.parseReader(in).getAsJsonObject();
            for (JsonElement brand : catalogue.getAsJsonArray("brands")) {
                brands.add(brand.getAsJsonObject());
            }
            for (JsonElement car : catalogue.getAsJsonArray("cars")) {
                cars.put(car.getAsJsonObject().get("infoid").getAsString(), car.getAsJsonObject());
            }
            for (JsonElement message : catalogue.getAsJsonArray("messages")) {
                messages.add(message.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public SmsGateway sms() {
        return sms;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend listening on 127.0.0.1:" + backend.port());
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST")) {
                Map<String, String> fields = new HashMap<>();
                Map<String, Part> files = new HashMap<>();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/")) {
                    parseMultipart(ex, fields, files);
                } else {
                    parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), fields);
                }
                JsonObject reply;
                try {
                    reply = handle(path.substring(1), fields, files, sessionId(ex));
                } catch (Refused r) {
                    reply = new JsonObject();
                    reply.addProperty("result", "fail");
                    reply.addProperty("errorCode", r.code);
                    reply.addProperty("errorMsg", r.getMessage());
                }
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
            } else if (ex.getRequestMethod().equals("GET")) {
                get(ex, path.substring(1));
            } else {
                send(ex, 405, "text/plain;charset=utf-8", "method not allowed".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static void parseForm(String body, Map<String, String> fields) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            fields.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%': keep the text as sent
            return s;
        }
    }

    private static void parseMultipart(HttpExchange ex, Map<String, String> fields, Map<String, Part> files)
            throws IOException, FileUploadException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String length = ex.getRequestHeaders().getFirst("Content-Length");
        UploadContext context = new UploadContext() {
            public String getCharacterEncoding() { return "UTF-8"; }
            public String getContentType() { return type; }
            public long contentLength() { return length == null ? -1 : Long.parseLong(length.trim()); }
            @Deprecated public int getContentLength() { return (int) contentLength(); }
            public InputStream getInputStream() { return ex.getRequestBody(); }
        };
        FileUpload upload = new FileUpload();
        upload.setHeaderEncoding("UTF-8");
        FileItemIterator items = upload.getItemIterator(context);
        while (items.hasNext()) {
            FileItemStream item = items.next();
            byte[] bytes;
            try (InputStream in = item.openStream()) {
                bytes = in.readAllBytes();
            }
            if (item.isFormField()) {
                fields.put(item.getFieldName(), new String(bytes, UTF_8));
            } else if (bytes.length > 0) {
                files.put(item.getFieldName(), new Part(item.getName(), bytes));
            }
        }
    }

    private static String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    return kv[1].trim();
                }
            }
        }
        return "";
    }

    private void get(HttpExchange ex, String path) throws IOException {
        if (path.equals("tn")) {
            String tn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + digits(7);
            send(ex, 200, "text/plain;charset=utf-8", tn.getBytes(UTF_8));
            return;
        }
        byte[] body = null;
        if (!path.contains("..") && !path.contains("\\")) {
            if (path.startsWith("upload/")) {
                synchronized (this) {
                    body = uploads.get(path);
                }
            } else if ((path.startsWith("pics/") || path.startsWith("msg/")) && Files.isRegularFile(dataDir.resolve(path))) {
                body = Files.readAllBytes(dataDir.resolve(path));
            }
        }
        if (body == null) {
            send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(UTF_8));
            return;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "gif" -> "image/gif";
            case "html" -> "text/html;charset=utf-8";
            default -> "application/octet-stream";
        };
        send(ex, 200, type, body);
    }

    // ---- the actions ----

    private synchronized JsonObject handle(String action, Map<String, String> f, Map<String, Part> files,
            String sessionId) {
        return switch (action) {
            case "lzcUserAndroid!sendRegMess.action" -> sendCode(v(f, "mobile"), v(f, "yzkeyType"));
            case "lzcUserAndroid!clientReg.action" -> register(f, sessionId);
            case "lzcUserAndroid!backPass.action" -> resetPassword(f, sessionId);
            case "lzcUserAndroid!clientLog.action" -> login(v(f, "mobile"), v(f, "password"));
            case "lzcUserAndroid!rentMessAuth.action" -> identity(f, files);
            case "lzcUserAndroid!upClientGrtx.action" -> avatar(v(f, "clieId"), files.get("grtxzk"));
            case "lzcAndroid!rentIsPassAudit.action" -> success("sfrz", user(v(f, "clieId")).sfrz);
            case "lzcAndroid!findAllBrand.action" -> allBrands();
            case "lzcAndroid!findAllCarModelById.action" -> models(v(f, "ppid"));
            case "lzcAndroid!defultFindAllIsTrueCar.action" -> freeCars(0, Double.MAX_VALUE);
            case "lzcAndroid!findAllCarByWhere.action" -> carsByPrice(v(f, "CarDayPrice"), v(f, "CarDayPrice2"));
            case "lzcAndroid!findOwnerByCarId.action" -> carReply(car(v(f, "carId")));
            case "lzcAndroid!saveOrder.action" -> saveOrder(f);
            case "lzcAndroid!findClientData.action" -> clientOrders(v(f, "clieId"), v(f, "status"));
            case "lzcAndroid!findAllMessage.action" -> messages(v(f, "page"));
            case "lzcAndroid!qxOrder.action" -> {
                order(v(f, "ddid")).state = "3";
                yield success();
            }
            case "lzcAndroid!findOrderMess.action" -> {
                JsonObject reply = success();
                reply.add("p2p", summary(order(v(f, "ddid"))));
                yield reply;
            }
            case "lzcAndroid!upYaJin.action" -> {
                order(v(f, "ddid")).depositPayments++;
                yield success();
            }
            default -> throw new Refused(9999, "未知接口");
        };
    }

    private JsonObject sendCode(String mobile, String type) {
        if (!MOBILE.matcher(mobile).matches()) {
            throw new Refused(1001, "手机号码格式不正确");
        }
        if (!type.equals("0") && !type.equals("1")) {
            throw new Refused(1008, "验证码类型不正确");
        }
        if (type.equals("0") && usersByMobile.containsKey(mobile)) {
            throw new Refused(1002, "该手机号已注册");
        }
        if (type.equals("1") && !usersByMobile.containsKey(mobile)) {
            throw new Refused(1003, "该手机号未注册");
        }
        String code = digits(6);
        String sessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(sessionId, new SmsSession(mobile, code, type));
        sms.send(mobile, "您的验证码是" + code);
        return success("sessionID", sessionId);
    }

    /** Checks the code against the cookie's SMS session and consumes the session. */
    private void checkCode(String sessionId, String mobile, String code, String type) {
        SmsSession session = sessions.get(sessionId);
        if (session == null || !session.type().equals(type) || !session.mobile().equals(mobile)
                || !session.code().equals(code)) {
            throw new Refused(1004, "验证码错误");
        }
        sessions.remove(sessionId);
    }

    private JsonObject register(Map<String, String> f, String sessionId) {
        String mobile = v(f, "mobile");
        checkCode(sessionId, mobile, v(f, "yzkey"), "0");
        if (usersByMobile.containsKey(mobile)) {
            throw new Refused(1002, "该手机号已注册");
        }
        User user = new User();
        user.id = nextId();
        user.mobile = mobile;
        user.password = v(f, "password");
        usersByMobile.put(mobile, user);
        usersById.put(user.id, user);
        return success("clieId", user.id);
    }

    private JsonObject resetPassword(Map<String, String> f, String sessionId) {
        String mobile = v(f, "mobile");
        checkCode(sessionId, mobile, v(f, "yzkey"), "1");
        usersByMobile.get(mobile).password = v(f, "ownerPWord"); // a type "1" code is only sent to users
        return success();
    }

    private JsonObject login(String mobile, String password) {
        User user = usersByMobile.get(mobile);
        if (user == null || !user.password.equals(password)) {
            throw new Refused(1005, "手机号或密码错误");
        }
        JsonObject reply = success("clientID", user.id);
        reply.addProperty("sfrz", user.sfrz);
        reply.addProperty("grtx", user.grtx);
        return reply;
    }

    private JsonObject identity(Map<String, String> f, Map<String, Part> files) {
        User user = user(v(f, "clieId"));
        for (String key : new String[] {"cliesex", "namez", "idnum", "driverFirstDate", "driverCarType",
                "driverRecordNum"}) {
            user.identity.put(key, v(f, key));
        }
        for (String key : new String[] {"sfzzm", "sfzfm", "jszzm", "jszfm"}) {
            if (files.containsKey(key)) {
                user.identity.put(key, store(files.get(key)));
            }
        }
        boolean valid = !v(f, "namez").trim().isEmpty() && validIdNumber(v(f, "idnum").trim());
        user.sfrz = valid ? "是" : "否";
        return success("sfrz", user.sfrz);
    }

    /** An 18-character PRC resident ID number whose check char follows ISO 7064 MOD 11-2. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dxX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private JsonObject avatar(String clieId, Part file) {
        if (file == null) {
            throw new Refused(1007, "请选择图片");
        }
        User user = usersById.get(clieId);
        if (user == null) {
            throw new Refused(1006, "用户不存在");
        }
        user.grtx = store(file);
        JsonObject reply = success();
        JsonObject data = new JsonObject();
        data.addProperty("grtx", user.grtx);
        reply.add("data", data);
        return reply;
    }

    /** Keeps uploaded bytes and returns the relative path they are served at. */
    private String store(Part file) {
        String name = file.filename() == null ? "" : file.filename().toLowerCase();
        String ext = name.matches(".*\\.(png|jpg|jpeg|gif)") ? name.substring(name.lastIndexOf('.') + 1) : "png";
        String path = "upload/" + nextId() + "." + ext;
        uploads.put(path, file.bytes());
        return path;
    }

    private JsonObject allBrands() {
        JsonArray list = new JsonArray();
        for (JsonObject brand : brands) {
            JsonObject item = brand.deepCopy();
            item.remove("models");
            list.add(item);
        }
        JsonObject reply = success();
        reply.add("listpp", list);
        return reply;
    }

    private JsonObject models(String brandId) {
        JsonArray list = new JsonArray();
        for (JsonObject brand : brands) {
            if (brand.get("branid").getAsString().equals(brandId)) {
                list = brand.getAsJsonArray("models").deepCopy();
            }
        }
        JsonObject reply = success();
        reply.add("listcx", list);
        return reply;
    }

    private boolean isFree(String carId) {
        return orders.values().stream()
                .noneMatch(o -> o.fields.get("carId").equals(carId) && (o.state.equals("0") || o.state.equals("1")));
    }

    private static double dayPrice(JsonObject car) {
        return car.get(car.has("rentPrice") ? "rentPrice" : "carDayRent").getAsDouble();
    }

    private JsonObject freeCars(double low, double high) {
        JsonArray list = new JsonArray();
        for (JsonObject car : cars.values()) {
            double price = dayPrice(car);
            if (isFree(car.get("infoid").getAsString()) && price >= low && price <= high) {
                list.add(carInfo(car));
            }
        }
        JsonObject reply = success();
        reply.add("listac", list);
        return reply;
    }

    private JsonObject carsByPrice(String low, String high) {
        JsonObject reply;
        try {
            reply = freeCars(low.isBlank() ? 0 : Double.parseDouble(low.trim()),
                    high.isBlank() ? Double.MAX_VALUE : Double.parseDouble(high.trim()));
        } catch (NumberFormatException e) {
            throw new Refused(2003, "价格格式不正确");
        }
        if (reply.getAsJsonArray("listac").isEmpty()) {
            throw new Refused(2001, "暂无匹配车辆");
        }
        return reply;
    }

    private static JsonObject carInfo(JsonObject car) {
        JsonObject info = new JsonObject();
        for (String key : CAR_FIELDS) {
            if (car.has(key)) {
                info.addProperty(key, car.get(key).getAsString());
            }
        }
        return info;
    }

    private static JsonObject carReply(JsonObject car) {
        JsonObject reply = success();
        carInfo(car).entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    /** Page n (from 1) of the messages, ten a page; a page past the last is empty. */
    private JsonObject messages(String page) {
        int first;
        try {
            first = (Integer.parseInt(page.trim()) - 1) * 10;
        } catch (NumberFormatException e) {
            throw new Refused(4001, "页码不正确");
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(first, 0); i < Math.min(first + 10, messages.size()); i++) {
            JsonObject message = messages.get(i).deepCopy();
            message.addProperty("msgUrl", "http://127.0.0.1:" + port() + "/" + message.get("msgUrl").getAsString());
            list.add(message);
        }
        JsonObject reply = success();
        reply.add("listmsg", list);
        return reply;
    }

    private JsonObject saveOrder(Map<String, String> f) {
        user(v(f, "vo.renterId"));
        car(v(f, "vo.carId"));
        Order order = new Order();
        order.id = nextId();
        f.forEach((key, value) -> {
            if (key.startsWith("vo.")) {
                order.fields.put(key.substring(3), value);
            }
        });
        orders.put(order.id, order);
        JsonObject reply = success("id", order.id);
        reply.addProperty("orderState", order.state);
        for (String key : ORDER_FIELDS) {
            reply.addProperty(key, order.fields.getOrDefault(key, ""));
        }
        return reply;
    }

    private JsonObject clientOrders(String clieId, String status) {
        user(clieId);
        JsonArray cars = new JsonArray();
        JsonArray summaries = new JsonArray();
        for (Order order : orders.values()) {
            if (order.fields.get("renterId").equals(clieId) && order.state.equals(status)) {
                cars.add(carInfo(this.cars.get(order.fields.get("carId"))));
                summaries.add(summary(order));
            }
        }
        JsonObject reply = success();
        reply.add("listac", cars);
        reply.add("listp2p", summaries);
        return reply;
    }

    private static JsonObject summary(Order order) {
        JsonObject p2p = new JsonObject();
        p2p.addProperty("id", order.id);
        p2p.addProperty("qcsj", order.fields.getOrDefault("getCarDate", ""));
        p2p.addProperty("hcsj", order.fields.getOrDefault("backCarDate", ""));
        p2p.addProperty("orderState", order.state);
        p2p.addProperty("carNumber", order.fields.getOrDefault("carNumber", ""));
        return p2p;
    }

    // ---- small helpers ----

    private User user(String id) {
        User user = usersById.get(id);
        if (user == null) {
            throw new Refused(1006, "用户不存在");
        }
        return user;
    }

    private JsonObject car(String id) {
        JsonObject car = cars.get(id);
        if (car == null) {
            throw new Refused(2002, "车辆不存在");
        }
        return car;
    }

    private Order order(String id) {
        Order order = orders.get(id);
        if (order == null) {
            throw new Refused(3001, "订单不存在");
        }
        return order;
    }

    private static String v(Map<String, String> fields, String key) {
        return fields.getOrDefault(key, "");
    }

    private static JsonObject success(String... keyValues) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "success");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            reply.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return reply;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    /** count (at most 9) random decimal digits. */
    private String digits(int count) {
        return String.format("%0" + count + "d", random.nextInt((int) Math.pow(10, count)));
    }
}

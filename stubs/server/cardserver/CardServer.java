// Stand-in for the school's one-card server, which can't be had here: a small JDK-only HTTP server
// that keeps real state in memory, loaded from stubs/server/seed.txt, and answers every path that
// the app's net/ classes call (form fields in, JSON out).
// Start: java stubs/server/cardserver/CardServer.java [port] [seed file]
package cardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CardServer {

    static class Student {
        String school, stuCode, password, name, cardId, firstFlag, status, accountId;
        BigDecimal balance;
    }

    private final HttpServer http;
    private final String seedFile;
    private final Map<String, String> schools = new LinkedHashMap<>();      // rowId -> name
    private final Map<String, String> menus = new HashMap<>();              // rowId -> codes
    private final Map<String, Student> students = new HashMap<>();          // rowId/stuCode
    private final Map<String, String> modes = new LinkedHashMap<>();        // code -> name
    private final Map<String, BigDecimal> credits = new HashMap<>();        // stuCode/mode, room path
    private final List<String[]> fees = new ArrayList<>();                  // stuCode, id, name, start, end, money, model, paid
    private final List<String[]> records = new ArrayList<>();               // stuCode, time, amount, type, branch, area, clientNo
    private final Map<String, String> rooms = new LinkedHashMap<>();        // path -> name
    public final Map<String, String> files = new HashMap<>();               // address -> content
    private final List<String> suggestions = new ArrayList<>();
    public String version, versionAddress;

    public CardServer(int port, String seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/zjwx/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7004;
        CardServer server = new CardServer(port, args.length > 1 ? args[1] : "stubs/server/seed.txt");
        System.out.println("card server stand-in on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/zjwx/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Loads the seed data again, dropping every change. */
    public synchronized void reset() throws IOException {
        schools.clear(); menus.clear(); students.clear(); modes.clear(); credits.clear();
        fees.clear(); records.clear(); rooms.clear(); files.clear(); suggestions.clear();
        for (String line : Files.readAllLines(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "school": schools.put(f[1], f[2]); menus.put(f[1], f[3]); break;
                case "student":
                    Student s = new Student();
                    s.school = f[1]; s.stuCode = f[2]; s.password = f[3]; s.name = f[4];
                    s.balance = new BigDecimal(f[5]); s.cardId = f[6]; s.firstFlag = f[7];
                    s.status = f[8]; s.accountId = f[9];
                    students.put(f[1] + "/" + f[2], s);
                    break;
                case "mode": modes.put(f[1], f[2]); break;
                case "credit": credits.put(f[1], new BigDecimal(f[2])); break;
                case "fee": fees.add(Arrays.copyOf(Arrays.copyOfRange(f, 1, 8), 8)); break;
                case "spend":
                    long time = System.currentTimeMillis() - Long.parseLong(f[2]) * 86400000L;
                    records.add(new String[] {f[1], new SimpleDateFormat("yyyy-MM-dd").format(new Date(time))
                            + " " + f[3], f[4], f[5], f[6], f[7], f[8]});
                    break;
                case "room": rooms.put(f[1], f[2]); break;
                case "version": version = f[1]; versionAddress = f[2]; break;
                case "file": files.put(f[1], f[2]); break;
                default: throw new IOException("unknown seed line: " + line);
            }
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring("/zjwx/".length());
        Map<String, String> form = parseForm(ex.getRequestBody());
        System.out.println(ex.getRequestMethod() + " " + path + " " + form);
        if (files.containsKey(path)) {
            send(ex, "application/octet-stream", files.get(path));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        String error;
        try {
            error = answer(path, form, out);
        } catch (NumberFormatException e) {
            error = "金额格式不正确";
        }
        if (error == null) {
            out.put("errCode", "0000");
            out.put("errMsg", "成功");
        } else {
            out.clear();
            out.put("errCode", "1001");
            out.put("errMsg", error);
        }
        send(ex, "application/json; charset=UTF-8", json(out));
    }

    /** Fills out with the answer's fields; returns an error message, or null on success. */
    private String answer(String path, Map<String, String> form, Map<String, Object> out) {
        if (path.equals("api/schoolList.do")) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> school : schools.entrySet()) {
                list.add(map("rowId", Integer.valueOf(school.getKey()), "schoolName", school.getValue()));
            }
            out.put("schoolInfo", list);
            return null;
        }
        if (path.equals("api/version.do")) {
            out.put("versioncode", version);
            out.put("versionaddress", versionAddress);
            return null;
        }
        if (path.equals("api/suggest.do")) {
            if (students.get(form.get("schoolId") + "/" + form.get("stuCode")) == null) {
                return "用户不存在";
            }
            String suggest = form.getOrDefault("suggest", "").trim();
            if (suggest.isEmpty()) {
                return "意见不能为空";
            }
            suggestions.add(suggest);
            System.out.println("suggestion from " + form.get("stuCode") + ": " + suggest);
            return null;
        }
        String[] parts = path.split("/");
        if (parts.length != 3 || !parts[0].equals("api")) {
            return "未知请求";
        }
        String rowId = parts[1];
        if (!schools.containsKey(rowId)) {
            return "学校不存在";
        }
        String op = parts[2];
        if (op.equals("usageMode.do")) {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> mode : modes.entrySet()) {
                list.add(map("usageModeCode", mode.getKey(), "usageModeName", mode.getValue()));
            }
            out.put("usageMode", list);
            return null;
        }
        if (op.equals("queryRoomsInfo.do")) {
            String parent = "";
            for (String key : new String[] {"dormid", "buildingid", "floorid"}) {
                if (form.get(key) != null) {
                    parent += form.get(key) + "/";
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> room : rooms.entrySet()) {
                String id = room.getKey();
                if (id.startsWith(parent) && id.indexOf('/', parent.length()) < 0 && id.length() > parent.length()) {
                    list.add(map("elecid", id.substring(parent.length()), "elecname", room.getValue()));
                }
            }
            if (list.isEmpty()) {
                return "没有可选的房间信息";
            }
            out.put("roomsInfo", list);
            return null;
        }
        Student s = students.get(rowId + "/" + form.get("stuCode"));
        if (s == null) {
            return "用户不存在";
        }
        switch (op) {
            case "login.do": {
                if (!s.password.equals(form.get("stupsw"))) {
                    return "用户名或密码错误";
                }
                List<Object> list = new ArrayList<>();
                for (String code : menus.get(rowId).split(",")) {
                    list.add(map("menuCode", code));
                }
                out.put("schoolMenu", list);
                return null;
            }
            case "stuInfo.do":
                out.put("accountInfo", map("name", s.name, "stuCode", s.stuCode, "balance", money(s.balance)));
                return null;
            case "queryInternetPayment.do":
                if (!modes.containsKey(form.get("useMode"))) {
                    return "上网方式不存在";
                }
                out.put("balanceInfo", map("balance", money(credit(s.stuCode + "/" + form.get("useMode")))));
                return null;
            case "circleOfDeposit.do": {
                BigDecimal amount = new BigDecimal(form.get("money"));
                if (amount.signum() <= 0) {
                    return "金额必须大于0";
                }
                s.balance = s.balance.add(amount);
                return null;
            }
            case "internetPayment.do": {
                String mode = form.get("useMode");
                if (!modes.containsKey(mode)) {
                    return "上网方式不存在";
                }
                return pay(s, form.get("payMoney"), s.stuCode + "/" + mode, "网费缴费", modes.get(mode));
            }
            case "electricityPayment.do": {
                String room = form.get("dormid") + "/" + form.get("buildingid") + "/" + form.get("floorid")
                        + "/" + form.get("roomno");
                if (!rooms.containsKey(room)) {
                    return "房间不存在";
                }
                return pay(s, form.get("payMoney"), room, "电费缴费", rooms.get(room));
            }
            case "financialPayment.do":
                for (String[] fee : fees) {
                    if (fee[0].equals(s.stuCode) && fee[1].equals(form.get("paymentId")) && fee[7] == null) {
                        String error = pay(s, form.get("payMoney"), null, "财务缴费", fee[2]);
                        if (error == null) {
                            fee[7] = "paid";
                        }
                        return error;
                    }
                }
                return "缴费项目不存在或已缴";
            case "queryFinancialList.do": {
                List<Object> list = new ArrayList<>();
                for (String[] fee : fees) {
                    if (fee[0].equals(s.stuCode) && fee[7] == null) {
                        list.add(map("paymentid", fee[1], "paymentname", fee[2], "paymentstartdate", fee[3],
                                "paymentenddate", fee[4], "paymentstatus", "0", "paymentmoney", fee[5],
                                "paymentmodel", fee[6]));
                    }
                }
                if (list.isEmpty()) {
                    return "暂无缴费项目";
                }
                out.put("financialList", list);
                return null;
            }
            case "consumerDetails.do": {
                String start = form.getOrDefault("startDate", ""), end = form.getOrDefault("endDate", "");
                List<Object> list = new ArrayList<>();
                for (String[] r : records) {
                    String day = r[1].substring(0, 10);
                    if (r[0].equals(s.stuCode) && day.compareTo(start) >= 0 && day.compareTo(end) <= 0) {
                        list.add(map("area", r[5], "clientNo", r[6], "consumeAmount", r[2], "consumeTime", r[1],
                                "generalOperateTypeName", r[3], "tradeBranchName", r[4]));
                    }
                }
                if (list.isEmpty()) {
                    return "暂无消费记录";
                }
                list.sort((a, b) -> ((String) ((Map<?, ?>) a).get("consumeTime"))
                        .compareTo((String) ((Map<?, ?>) b).get("consumeTime")));
                out.put("consumerDetails", list);
                return null;
            }
            case "queryCardInfo.do":
                out.put("cardInfo", map("accountId", s.accountId, "cardID", s.cardId, "cost", money(s.balance),
                        "firstFlag", s.firstFlag, "status", s.status));
                return null;
            case "cardReportTheLossOf.do":
                if (!s.cardId.equals(form.get("lostCard"))) {
                    return "卡号不属于该用户";
                }
                if (!s.status.equals("1")) {
                    return "该卡已挂失";
                }
                s.status = "2";
                return null;
            case "changePassword.do":
                if (!s.password.equals(form.get("oldPsw"))) {
                    return "原密码错误";
                }
                s.password = form.get("newPsw");
                return null;
            default:
                return "未知请求";
        }
    }

    /** Takes the amount off the card, credits the target and records the spending. */
    private String pay(Student s, String payMoney, String target, String type, String branch) {
        BigDecimal amount = new BigDecimal(payMoney);
        if (amount.signum() <= 0) {
            return "金额必须大于0";
        }
        if (!s.status.equals("1")) {
            return "该卡已挂失，无法支付";
        }
        if (s.balance.compareTo(amount) < 0) {
            return "一卡通余额不足";
        }
        s.balance = s.balance.subtract(amount);
        if (target != null) {
            credits.put(target, credit(target).add(amount));
        }
        records.add(new String[] {s.stuCode, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                money(amount), type, branch, "", ""});
        return null;
    }

    private BigDecimal credit(String key) {
        return credits.getOrDefault(key, BigDecimal.ZERO);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(item));
            }
            return sb.append(']').toString();
        }
        if (value instanceof Number || value == null) {
            return String.valueOf(value);
        }
        return '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

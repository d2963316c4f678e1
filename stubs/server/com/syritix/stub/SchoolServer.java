/*
 * Replacement for the school's JSON server, which can't be had here. It is a small working server
 * on the JDK's HttpServer: every request is a form POST naming its action in smgt-json-api, and
 * each answer is computed from the records of a JSON data file (stubs/school-data.json unless
 * another is given) and the request's parameters, in the envelope and with the keys that the app's
 * JsonParser and beans read. Deleted messages and read marks are kept in memory while it runs.
 * GET /images/<name> serves a small placeholder picture for the image URLs in the records.
 *
 * Run on its own: SchoolServer [port] [data file]
 */
package com.syritix.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class SchoolServer {

    public static final File DEFAULT_DATA = new File("stubs/school-data.json");
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final ObjectMapper mapper = new ObjectMapper();
    private final ObjectNode data;
    private final HttpServer http;

    private SchoolServer(int port, File dataFile) throws IOException {
        data = (ObjectNode) mapper.readTree(dataFile);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static SchoolServer start(int port, File dataFile) throws IOException {
        return new SchoolServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        SchoolServer server = start(port, args.length > 1 ? new File(args[1]) : DEFAULT_DATA);
        System.out.println("School server on " + server.url());
    }

    /** The base address, ending in a slash, for example http://127.0.0.1:8080/. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        String type;
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            body = placeholder(path);
            type = "image/png";
        } else {
            String form = new String(readAll(exchange), StandardCharsets.UTF_8);
            body = mapper.writeValueAsBytes(answer(parseForm(form)));
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** A 32 by 32 square in a colour taken from the picture's name, so pictures tell apart. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0x7F7F7F);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    synchronized ObjectNode answer(Map<String, String> p) {
        String action = String.valueOf(p.get("smgt-json-api"));
        switch (action) {
            case "user-login":
                return login(p.get("username"), p.get("password"));
            case "menu-accessrigths":
                return menu();
            case "transport-list":
                return list(map(records("transport"), this::transport), "No transport route found");
            case "holiday-listing":
                return list(map(records("holidays"), this::holiday), "No holiday found");
            case "book-listing":
                return list(map(records("books"), r -> copy(r, "book_name", "author_name", "isbn", "rack_location", "quentity")), "No book found");
            case "delete-message":
                return deleteMessages(p.get("message_id"));
            default:
                break;
        }
        ObjectNode user = user(p.containsKey("student_id") ? p.get("student_id")
                : p.containsKey("user_id") ? p.get("user_id") : p.get("current_user"));
        if (user == null) {
            return status("0", "Unknown user");
        }
        String id = user.get("id").asText();
        String className = user.path("class").asText();
        switch (action) {
            case "view-profile":
                return profile(user);
            case "unread-list":
                return unread(user);
            case "check-status":
                return markRead(id, p.get("type"), p.get("type_id"));
            case "teacher-listing":
                return list(map(where("teachers", "class", className), r -> copy(r, "name", "subject", "email", "phone")), "No teacher found");
            case "student-listing":
                return list(map(where("users", "class", className), this::student), "No student found");
            case "class-routin":
                return list(map(records("timetables", r -> r.path("class").asText().equals(className)
                        && r.path("section").asText().equals(user.path("section").asText())), r -> r.deepCopy()), "No timetable found");
            case "examlist":
                return list(map(where("exams", "class", className), r -> copy(r, "exam_name", "exam_date", "exam_comment")), "No exam found");
            case "student-result":
                return list(map(where("results", "student_id", id), this::result), "No result found");
            case "subject-listing":
                return list(map(where("subjects", "class", className), r -> copy(r, "id", "subject_name")), "No subject found");
            case "view-student-subjectwise-attandance": {
                ObjectNode answer = list(map(where("attendance", "student_id", id), r -> copy(r, "attendance_date", "subject_id", "status")), "No attendance found");
                if (answer.has("resource")) {
                    answer.set("result", answer.remove("resource"));
                }
                return answer;
            }
            case "fee-type-listing":
                return list(map(where("fees", "student_id", id), r -> fee(r, user)), "No fee found");
            case "payment-listing":
                return list(map(where("payments", "student_id", id), r -> copy(r, "title", "amount", "date", "status")), "No payment found");
            case "notice-list":
                return list(map(notices(className), this::notice), "No notice found");
            case "inbox":
                return list(map(where("messages", "to", id), r -> copy(r, "message_id", "message_from", "subject", "description", "date")), "No message found");
            default:
                return status("0", "Unknown action " + action);
        }
    }

    private ObjectNode login(String username, String password) {
        for (JsonNode u : records("users")) {
            if (u.path("username").asText().equals(username) && u.path("password").asText().equals(password)) {
                ObjectNode resource = mapper.createObjectNode();
                resource.put("display_name", u.path("display_name").asText());
                resource.put("email", u.path("email").asText());
                resource.put("image", url() + u.path("image").asText());
                resource.put("ID", u.path("id").asText());
                resource.put("currency", u.path("currency").asText());
                ObjectNode answer = status("1", "Welcome " + u.path("display_name").asText());
                answer.set("resource", resource);
                return answer;
            }
        }
        return status("0", "Invalid user name or password");
    }

    private ObjectNode menu() {
        ArrayNode items = map(records("menu"), r -> {
            ObjectNode item = copy(r, "id", "menu_title", "page_link", "flag");
            item.put("menu_icone", url() + r.path("icon").asText());
            return item;
        });
        ObjectNode answer = status("1", "Menu access rights");
        answer.set("resource", items);
        return answer;
    }

    private ObjectNode profile(ObjectNode user) {
        ObjectNode resource = mapper.createObjectNode();
        resource.put("name", user.path("display_name").asText());
        resource.put("email", user.path("email").asText());
        resource.put("phone", user.path("phone").asText());
        resource.put("image", url() + user.path("image").asText());
        resource.set("parents", map(where("parents", "student_id", user.get("id").asText()), r -> {
            ObjectNode parent = copy(r, "name", "relation");
            parent.put("image", url() + r.path("image").asText());
            return parent;
        }));
        ObjectNode answer = status("1", "Profile");
        answer.set("resource", resource);
        return answer;
    }

    private ObjectNode unread(ObjectNode user) {
        String id = user.get("id").asText();
        ObjectNode resource = mapper.createObjectNode();
        resource.set("noticelist", map(unreadOnly(notices(user.path("class").asText()), id, "notice", "notice_id"),
                r -> copy(r, "notice_id", "notice_title", "notice_content", "start_date")));
        resource.set("messagelist", map(unreadOnly(where("messages", "to", id), id, "message", "message_id"),
                r -> copy(r, "message_id", "message_from", "description", "date")));
        resource.set("holidaylist", map(unreadOnly(records("holidays"), id, "holiday", "holiday_id"), r -> {
            ObjectNode holiday = copy(r, "holiday_id", "holiday_title", "description");
            holiday.put("date", r.path("start_date").asText());
            return holiday;
        }));
        ObjectNode answer = status("1", "Unread list");
        answer.set("resource", resource);
        return answer;
    }

    private List<JsonNode> unreadOnly(List<JsonNode> items, String userId, String type, String idKey) {
        List<JsonNode> unread = new ArrayList<>();
        for (JsonNode item : items) {
            if (!isRead(userId, type, item.path(idKey).asText())) {
                unread.add(item);
            }
        }
        return unread;
    }

    private boolean isRead(String userId, String type, String itemId) {
        for (JsonNode mark : records("read")) {
            if (mark.path("user_id").asText().equals(userId) && mark.path("type").asText().equals(type)
                    && mark.path("id").asText().equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    private ObjectNode markRead(String userId, String type, String itemId) {
        String collection = "notice".equals(type) ? "notices" : "message".equals(type) ? "messages"
                : "holiday".equals(type) ? "holidays" : null;
        if (collection == null || where(collection, type + "_id", String.valueOf(itemId)).isEmpty()) {
            return status("0", "Nothing to mark read");
        }
        if (!isRead(userId, type, itemId)) {
            ObjectNode mark = data.withArray("read").addObject();
            mark.put("user_id", userId);
            mark.put("type", type);
            mark.put("id", itemId);
        }
        return status("1", "Marked read");
    }

    private ObjectNode deleteMessages(String ids) {
        List<String> wanted = Arrays.asList(String.valueOf(ids).split(","));
        int deleted = 0;
        for (Iterator<JsonNode> it = data.withArray("messages").elements(); it.hasNext(); ) {
            if (wanted.contains(it.next().path("message_id").asText())) {
                it.remove();
                deleted++;
            }
        }
        return deleted == 0 ? status("0", "No message deleted") : status("1", deleted + " message deleted");
    }

    private ObjectNode student(JsonNode user) {
        ObjectNode student = mapper.createObjectNode();
        student.put("name", user.path("display_name").asText());
        student.put("class", user.path("class").asText());
        student.put("rollno", user.path("rollno").asText());
        student.put("email", user.path("email").asText());
        student.put("image", url() + user.path("image").asText());
        return student;
    }

    private ObjectNode transport(JsonNode route) {
        ObjectNode answer = copy(route, "route_name", "number_of_vehicle", "vehicle_reg_num", "driver_name",
                "driver_phone_num", "route_fare");
        answer.put("smgt_user_avatar", url() + route.path("driver_image").asText());
        return answer;
    }

    private ObjectNode holiday(JsonNode record) {
        ObjectNode holiday = copy(record, "holiday_id", "holiday_title", "description", "start_date", "end_date");
        LocalDate start = LocalDate.parse(record.path("start_date").asText(), DAY_MONTH_YEAR);
        LocalDate end = LocalDate.parse(record.path("end_date").asText(), DAY_MONTH_YEAR);
        holiday.put("start_month", String.valueOf(start.getMonthValue()));
        holiday.put("start_year", String.valueOf(start.getYear()));
        holiday.put("end_month", String.valueOf(end.getMonthValue()));
        return holiday;
    }

    private List<JsonNode> notices(String className) {
        return records("notices", r -> r.path("class").asText().equals("all") || r.path("class").asText().equals(className));
    }

    private ObjectNode notice(JsonNode record) {
        ObjectNode notice = copy(record, "notice_id", "notice_title", "notice_content", "start_date", "end_date");
        notice.put("start_month", String.valueOf(LocalDate.parse(record.path("start_date").asText(), DAY_MONTH_YEAR).getMonthValue()));
        notice.put("end_month", String.valueOf(LocalDate.parse(record.path("end_date").asText(), DAY_MONTH_YEAR).getMonthValue()));
        return notice;
    }

    /**
     * Totals and grades come from the marks: each subject's share of its maximum gives its grade and
     * grade point, the GPA is the mean of the points, and any failed subject fails the exam.
     */
    private ObjectNode result(JsonNode record) {
        ObjectNode result = mapper.createObjectNode();
        result.put("exam", record.path("exam").asText());
        ArrayNode subjects = result.putArray("subject");
        int total = 0, outOf = 0;
        double points = 0;
        boolean failed = false;
        for (JsonNode mark : record.path("marks")) {
            int obtained = mark.path("obtained").asInt();
            int max = mark.path("max").asInt();
            total += obtained;
            outOf += max;
            double percent = 100.0 * obtained / max;
            int band = percent >= 90 ? 0 : percent >= 80 ? 1 : percent >= 70 ? 2 : percent >= 60 ? 3 : percent >= 50 ? 4 : 5;
            points += new double[]{4.0, 3.5, 3.0, 2.5, 2.0, 0.0}[band];
            failed |= band == 5;
            ObjectNode row = subjects.addObject();
            row.put("subject", mark.path("subject").asText());
            row.put("obtained_marks", String.valueOf(obtained));
            row.put("grade", new String[]{"A+", "A", "B", "C", "D", "F"}[band]);
            row.put("grade_comment", new String[]{"Excellent", "Very good", "Good", "Fair", "Pass", "Fail"}[band]);
        }
        result.put("gpa", subjects.size() == 0 ? 0 : Math.round(points / subjects.size() * 100) / 100.0);
        result.put("total_marks", total);
        result.put("outof_mark", outOf);
        result.put("result_status", failed ? "Fail" : "Pass");
        return result;
    }

    /** What was paid is the sum of the fee's payments; the rest is due. */
    private ObjectNode fee(JsonNode record, ObjectNode user) {
        ObjectNode fee = copy(record, "fee_type", "amount", "year", "paid_by_date");
        int amount = record.path("amount").asInt();
        int paid = 0;
        ArrayNode history = mapper.createArrayNode();
        for (JsonNode payment : record.path("payments")) {
            paid += payment.path("amount").asInt();
            ObjectNode row = history.addObject();
            row.put("paid_by_date", payment.path("date").asText());
            row.put("payment_method", payment.path("method").asText());
            row.put("amount", payment.path("amount").asText());
        }
        fee.put("fees_paid_amount", String.valueOf(paid));
        fee.put("dueamount", String.valueOf(amount - paid));
        fee.put("payment_status", paid >= amount ? "Paid" : paid > 0 ? "Partially Paid" : "Not Paid");
        JsonNode school = data.path("school");
        fee.put("smgt_school_name", school.path("name").asText());
        fee.put("smgt_school_address", school.path("address").asText());
        fee.put("smgt_contact_number", school.path("contact").asText());
        fee.put("std_name_number", user.path("display_name").asText() + " (" + user.path("rollno").asText() + ")");
        fee.put("std_address", user.path("address").asText());
        fee.put("std_zip_code", user.path("zip").asText());
        fee.put("std_state_name", user.path("state").asText());
        fee.put("std_country_name", user.path("country").asText());
        fee.set("histry", history);
        return fee;
    }

    private ObjectNode user(String id) {
        List<JsonNode> found = where("users", "id", String.valueOf(id));
        return found.isEmpty() ? null : (ObjectNode) found.get(0);
    }

    private List<JsonNode> records(String collection) {
        return records(collection, r -> true);
    }

    private List<JsonNode> records(String collection, Predicate<JsonNode> test) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode record : data.path(collection)) {
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    private List<JsonNode> where(String collection, String key, String value) {
        return records(collection, r -> r.path(key).asText().equals(value));
    }

    private ArrayNode map(List<JsonNode> records, java.util.function.Function<JsonNode, ObjectNode> convert) {
        ArrayNode array = mapper.createArrayNode();
        for (JsonNode record : records) {
            array.add(convert.apply(record));
        }
        return array;
    }

    private ObjectNode copy(JsonNode record, String... keys) {
        ObjectNode copy = mapper.createObjectNode();
        for (String key : keys) {
            copy.set(key, record.get(key));
        }
        return copy;
    }

    private ObjectNode status(String status, String message) {
        ObjectNode answer = mapper.createObjectNode();
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }

    /** Status "1" with the items, or status "0" with the message when there are none. */
    private ObjectNode list(ArrayNode items, String noneMessage) {
        if (items.size() == 0) {
            return status("0", noneMessage);
        }
        ObjectNode answer = status("1", items.size() + " found");
        answer.set("resource", items);
        return answer;
    }
}

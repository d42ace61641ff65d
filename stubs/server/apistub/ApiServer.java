/*
 * Stand-in for the app's web API server (http://www.reminderservice.example/api/), which can't be
 * had here. JDK only. It listens on 127.0.0.1; the app's JVM reaches it through its http proxy
 * setting (http.proxyHost=127.0.0.1, http.proxyPort=its port), and it answers by the last path
 * segment, whatever host a request names. It keeps users, one-time codes, vehicles, documents and
 * uploaded photos in memory; its seed data (states, districts, vehicle types, companies, document
 * kinds, news, about-us and terms, users) comes from one data file, stubs/api-data.txt.
 *
 * Start command (from the repository root): java stubs/server/apistub/ApiServer.java [dataFile [port]]
 */
package apistub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** Base of the URLs the stand-in hands out (photos); the app's proxy setting brings them back here. */
    private static final String BASE = "http://www.reminderservice.example/api/";

    private final HttpServer http;
    private final Random random = new Random();
    private final String created = now();

    // Seed data, as read from the data file (rows hold the fields after the line's tag)
    private String version = "";
    private String aboutus = "";
    private final List<String[]> states = new ArrayList<>();       // stateid, statename
    private final List<String[]> districts = new ArrayList<>();    // districtid, stateid, districtname
    private final List<String[]> vehicleTypes = new ArrayList<>(); // vehicletypeid, vehicletype, documentids
    private final List<String[]> companies = new ArrayList<>();    // companyid, vehicletypeid, companyname
    private final List<String[]> documentKinds = new ArrayList<>();// documentid, documentname, reminderdays
    private final List<String[]> news = new ArrayList<>();         // newsid, newsdate, newstitle, newsfile, newslink, description
    private final List<String> terms = new ArrayList<>();

    // State kept while running
    private final Map<String, User> users = new LinkedHashMap<>();       // by userid
    private final Map<String, String> codes = new HashMap<>();           // one-time code by mobile
    private final Map<String, String> sms = new HashMap<>();             // last SMS text by mobile
    private final Map<String, Vehicle> vehicles = new LinkedHashMap<>(); // by vehicleid
    private final Map<String, Doc> documents = new LinkedHashMap<>();    // by document id
    private final Map<String, byte[]> photos = new HashMap<>();          // by photo id
    private int nextUser = 1, nextVehicle = 1, nextDoc = 1, nextPhoto = 1;

    static class User {
        String id, mobile, name, email, state, district;
    }

    static class Vehicle {
        String id, userid, type, number, company, name, created, userkey;
    }

    static class Doc {
        String id, vehicleid, kind, expiry, registered, created, userkey, image = "";
    }

    /** Reads the data file (relative to the working directory) and listens on 127.0.0.1 on a free port. */
    public static ApiServer start(String dataFile) {
        return new ApiServer(dataFile, 0);
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(args.length > 0 ? args[0] : "stubs/api-data.txt",
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("API stand-in listening on 127.0.0.1:" + server.port());
    }

    private ApiServer(String dataFile, int port) {
        try {
            load(Files.readAllLines(Path.of(dataFile), UTF_8));
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The text of the last SMS sent to that mobile number (its only digits are the code's), or null. */
    public synchronized String lastSms(String mobile) {
        return sms.get(mobile);
    }

    // ---------------------------------------------------------------- data file

    private void load(List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String tag = line.substring(0, line.indexOf('|'));
            String rest = line.substring(tag.length() + 1);
            String[] f = rest.split("\\|", -1);
            switch (tag) {
                case "version": version = rest; break;
                case "state": states.add(f); break;
                case "district": districts.add(f); break;
                case "vehicletype": vehicleTypes.add(f); break;
                case "company": companies.add(f); break;
                case "document": documentKinds.add(f); break;
                case "news": news.add(rest.split("\\|", 6)); break;
                case "aboutus": aboutus = rest; break;
                case "terms": terms.add(rest); break;
                case "user":
                    User u = new User();
                    u.id = String.valueOf(nextUser++);
                    u.mobile = f[0]; u.name = f[1]; u.email = f[2]; u.state = f[3]; u.district = f[4];
                    users.put(u.id, u);
                    break;
                default: throw new IllegalArgumentException("Unknown data line: " + line);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.contains("/api/photo/")) {
                byte[] photo = photos.get(name.replace(".jpg", ""));
                send(ex, photo == null ? 404 : 200, "image/jpeg", photo == null ? new byte[0] : photo);
                return;
            }
            Map<String, String> p = new HashMap<>();
            byte[] file = null;
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                file = multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
            } else {
                form(new String(body, UTF_8), p);
            }
            Map<String, Object> out = answer(name, p, file);
            if (out == null) {
                send(ex, 404, "application/json; charset=utf-8", json(reply("404", "Not found")).getBytes(UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json(out).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** application/x-www-form-urlencoded, as Volley writes it (each pair ends with '&'). */
    private static void form(String body, Map<String, String> p) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    /**
     * multipart/form-data as ServiceActivity.ImageUploader writes it: parts separated by
     * "--boundary", headers up to a blank line, then the value and CRLF. A part's name is the quoted
     * text after name=, which ends its header line or is followed by ';'.
     * Text parts go into p; the bytes of the part named "file" are returned.
     */
    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delimiter = ("--" + boundary).getBytes(UTF_8);
        byte[] blank = "\r\n\r\n".getBytes(UTF_8);
        byte[] file = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;                          // the closing "--boundary--"
            int headerEnd = indexOf(body, blank, start);
            if (headerEnd >= 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, UTF_8);
                Matcher quoted = Pattern.compile("name=\"([^\"]*)\"(;|$)", Pattern.MULTILINE).matcher(headers);
                String name = quoted.find() ? quoted.group(1) : "";
                int end = next;
                if (end - 2 >= headerEnd + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                byte[] value = Arrays.copyOfRange(body, headerEnd + 4, end);
                if (name.equals("file")) file = value;
                else p.put(name, new String(value, UTF_8));
            }
            at = next;
        }
        return file;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> answer(String endpoint, Map<String, String> p, byte[] file) {
        switch (endpoint) {
            case "verification.php": return verification(p.get("registerid"));
            case "verify.php": return verify(p);
            case "state.php": return reply("300", "State list", "statelist", rows(states, null, -1, "stateid", "statename"));
            case "district.php": return reply("300", "District list",
                    "districtlist", rows(districts, p.get("stateid"), 1, "districtid", null, "districtname"));
            case "register.php": return register(p);
            case "updateprofile.php": return updateProfile(p);
            case "defaultdemo.php": return defaults(p);
            case "newslist.php": return reply("300", "News list", "newslist",
                    rows(news, null, -1, "newsid", "newsdate", "newstitle", "newsfile", "newslink", "description"));
            case "aboutus.php": return reply("300", "About us", "aboutus", aboutus);
            case "terms.php":
                List<Object> list = new ArrayList<>();
                for (String t : terms) list.add(map("data", t));
                return reply("300", "Terms", "terms", list);
            case "addvehicle.php": return addVehicle(p);
            case "adddocument.php": return addDocument(p, file);
            case "vehicledata.php": return deleteVehicle(p);
            default: return null;
        }
    }

    /** Makes a new 4-digit code for the mobile number and "sends" it: the SMS is printed. */
    private Map<String, Object> verification(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(mobile, code);
        String text = "Your Vaahan verification code is " + code;
        sms.put(mobile, text);
        System.out.println("SMS to " + mobile + ": " + text);
        return reply("300", "OTP sent");
    }

    private Map<String, Object> verify(Map<String, String> p) {
        String mobile = p.get("registerid");
        String code = codes.get(mobile);
        if (code == null || !code.equals(p.get("verificationcode"))) return reply("400", "Invalid OTP");
        codes.remove(mobile);
        User u = userByMobile(mobile);
        if (u == null) return reply("300", "Please register");
        return userReply("200", "Login successful", u);
    }

    private Map<String, Object> register(Map<String, String> p) {
        User u = userByMobile(p.get("registerid"));
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUser++);
            u.mobile = p.get("registerid");
            users.put(u.id, u);
        }
        u.name = p.get("name");
        u.email = p.get("email");
        u.state = p.get("state");
        u.district = p.get("district");
        return userReply("200", "Registration successful", u);
    }

    private Map<String, Object> updateProfile(Map<String, String> p) {
        User u = users.get(p.get("userid"));
        if (u == null) return reply("400", "User not found");
        u.name = p.get("name");
        u.email = p.get("email");
        u.state = p.get("state");
        u.district = p.get("district");
        return reply("300", "Profile updated", "name", u.name, "mobilenumber", u.mobile, "email", u.email,
                "state", nameOf(states, u.state), "district", nameOf(districts, u.district));
    }

    /**
     * The lookup lists go out in full ("YES") when the client's flag differs from the data
     * version, else empty ("NO"); the user's vehicles and their documents always go out.
     */
    private Map<String, Object> defaults(Map<String, String> p) {
        boolean doc = !version.equals(p.get("documentflag"));
        boolean com = !version.equals(p.get("companyflag"));
        boolean type = !version.equals(p.get("vehicletypeflag"));
        List<Object> companyList = new ArrayList<>(), documentList = new ArrayList<>(), typeList = new ArrayList<>();
        for (String[] c : com ? companies : List.<String[]>of()) {
            companyList.add(map("companyid", c[0], "companyname", c[2], "vehicletype", c[1],
                    "creationdate", created, "addedby", "admin"));
        }
        for (String[] d : doc ? documentKinds : List.<String[]>of()) {
            documentList.add(map("documentid", d[0], "documentname", d[1], "reminderdays", d[2],
                    "creationdate", created, "addedby", "admin"));
        }
        for (String[] t : type ? vehicleTypes : List.<String[]>of()) {
            typeList.add(map("vehicletypeid", t[0], "vehicletype", t[1], "documentnames", t[2],
                    "creationdate", created, "addedby", "admin"));
        }
        List<Object> vehicleList = new ArrayList<>(), vehicleDocs = new ArrayList<>();
        for (Vehicle v : vehicles.values()) {
            if (!Objects.equals(v.userid, p.get("userid"))) continue;
            vehicleList.add(map("recordid", v.id, "vehicletype", v.type, "vehiclenumber", v.number,
                    "companyname", v.company, "vehiclename", v.name, "creationdate", v.created, "userkey", v.userkey));
            for (Doc d : documents.values()) {
                if (!d.vehicleid.equals(v.id)) continue;
                vehicleDocs.add(map("id", d.id, "recordid", d.vehicleid, "documentimage", d.image,
                        "registrationdate", d.registered, "documentid", d.kind, "expirydate", d.expiry,
                        "creationdate", d.created, "userkey", d.userkey));
            }
        }
        return reply("300", "Default data",
                "documentflag", version, "companyflag", version, "vehicletypeflag", version,
                "agentname", "", "mobilenumber", "", "address", "", "email", "",
                "agentkey", p.get("agentkey"), "agentcode", p.get("agentcode"), "agentprofile", "",
                "documentpopulate", doc ? "YES" : "NO", "companypopulate", com ? "YES" : "NO",
                "vehiclepopulate", type ? "YES" : "NO",
                "companylist", companyList, "documentlist", documentList, "vehicletypelist", typeList,
                "vehiclelist", vehicleList, "vehicledocumentlist", vehicleDocs);
    }

    /** Stores a new vehicle, or updates the user's vehicle that recordid names. */
    private Map<String, Object> addVehicle(Map<String, String> p) {
        Vehicle v = vehicles.get(p.get("recordid"));
        if (v == null || !Objects.equals(v.userid, p.get("userid"))) {
            v = new Vehicle();
            v.id = String.valueOf(nextVehicle++);
            v.userid = p.get("userid");
            v.created = now();
            vehicles.put(v.id, v);
        }
        v.number = p.get("vehicleno");
        v.type = p.get("vehicletype");
        v.company = p.get("company");
        v.name = p.get("vehiclemodel");
        v.userkey = p.get("userkey");
        return reply("300", "Vehicle saved", "vehicleid", v.id);
    }

    /** Stores or updates the vehicle's document of that kind; a new photo replaces the old one. */
    private Map<String, Object> addDocument(Map<String, String> p, byte[] file) {
        Vehicle v = vehicles.get(p.get("vehicleid"));
        if (v == null) return reply("400", "Vehicle not found");
        Doc d = null;
        for (Doc each : documents.values()) {
            if (each.vehicleid.equals(v.id) && Objects.equals(each.kind, p.get("documentid"))) d = each;
        }
        if (d == null) {
            d = new Doc();
            d.id = String.valueOf(nextDoc++);
            d.vehicleid = v.id;
            d.kind = p.get("documentid");
            d.created = now();
            d.registered = d.created.substring(0, 10);
            d.userkey = p.get("userkey");
            documents.put(d.id, d);
        }
        d.expiry = p.get("expirydate");
        if (file != null && file.length > 0) {
            String photo = String.valueOf(nextPhoto++);
            photos.put(photo, file);
            d.image = BASE + "photo/" + photo + ".jpg";
        }
        return reply("300", "Document saved", "detailid", p.get("detailid"), "recordid", v.id, "id", d.id);
    }

    /** Deletes the user's vehicle and its documents. */
    private Map<String, Object> deleteVehicle(Map<String, String> p) {
        Vehicle v = vehicles.get(p.get("vehicleid"));
        if (v != null && Objects.equals(v.userid, p.get("userid"))) {
            vehicles.remove(v.id);
            documents.values().removeIf(d -> d.vehicleid.equals(v.id));
        }
        return reply("300", "Vehicle deleted");
    }

    // ---------------------------------------------------------------- helpers

    private User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (Objects.equals(u.mobile, mobile)) return u;
        }
        return null;
    }

    private Map<String, Object> userReply(String code, String msg, User u) {
        return reply(code, msg, "userid", u.id, "name", u.name, "mobilenumber", u.mobile, "email", u.email,
                "state", nameOf(states, u.state), "district", nameOf(districts, u.district));
    }

    /** The name (last field) of the seed row whose id (first field) is id, or "". */
    private static String nameOf(List<String[]> table, String id) {
        for (String[] row : table) {
            if (row[0].equals(id)) return row[row.length - 1];
        }
        return "";
    }

    /**
     * Seed rows as JSON objects, the i-th field under the i-th key (a null key leaves the field
     * out); with filterField >= 0 only the rows whose field there equals filter.
     */
    private static List<Object> rows(List<String[]> table, String filter, int filterField, String... keys) {
        List<Object> list = new ArrayList<>();
        for (String[] row : table) {
            if (filterField >= 0 && !row[filterField].equals(filter)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                if (keys[i] != null) m.put(keys[i], row[i]);
            }
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> reply(String code, String msg, Object... more) {
        Map<String, Object> m = map("code", code, "msg", msg);
        m.putAll(map(more));
        return m;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** JSON of maps, lists and strings; every value is a string (null is written as ""). */
    private static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        json(sb, value);
        return sb.toString();
    }

    private static void json(StringBuilder sb, Object value) {
        if (value instanceof Map) {
            sb.append('{');
            String comma = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(comma);
                string(sb, e.getKey().toString());
                sb.append(':');
                json(sb, e.getValue());
                comma = ",";
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            String comma = "";
            for (Object item : (List<?>) value) {
                sb.append(comma);
                json(sb, item);
                comma = ",";
            }
            sb.append(']');
        } else {
            string(sb, value == null ? "" : value.toString());
        }
    }

    private static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }
}

/*
 * Stand-in for the catalogue web service (https://ecatalog.example/CATALOG-WEBSERVICE/auth/..., /ECAT and
 * /APP-ECAT/fetchUserMenuList) that the app's password login, OTP request and check, registration,
 * disclaimer, forgot-password and menu calls reach. The real service cannot be had here, so this one
 * serves the same paths and reply shape over HTTPS on 127.0.0.1, from the users, countries, user
 * categories, menus and disclaimer in stubs/server/catalog-data.json. OTPs and registrations live in
 * memory only, for as long as the server runs.
 */
package catalog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CatalogServer {
    private static final String AUTH = "/CATALOG-WEBSERVICE/auth";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The data file's shape; unknown keys (such as "_about") are ignored. */
    static final class Data {
        String disclaimer;
        List<Country> countries = new ArrayList<>();
        List<Category> userCategories = new ArrayList<>();
        List<MenuItem> defaultMobileMenu = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }
    static final class Country { int countryId; String countryCode; String countryDesc; boolean isActive; }
    static final class Category { int usertTypeId; String userType; String descp; }
    static final class MenuItem { int funcId; String funDesc; }
    static final class User {
        int userRegId, userCategory, countryId;
        String userName, password, userCode, mobileNumber, emailId, establismentName, address, status, regDate;
        List<MenuItem> menu;
        boolean registered() { return "Registered".equalsIgnoreCase(status); }
    }
    private record Otp(String code, LocalDateTime expires) { }
    /** A refusal: answered with code EC201 and this message. */
    private static final class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        Refusal(String message) { super(message); }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Data data;
    private final HttpsServer server;

    private CatalogServer(Data data, HttpsServer server) { this.data = data; this.server = server; }

    /** Starts the server on 127.0.0.1:${catalog.port:-443} with the key of ${catalog.keystore}. */
    public static CatalogServer start() throws IOException {
        Data data;
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("catalog.data", "stubs/server/catalog-data.json")))) {
            data = new Gson().fromJson(in, Data.class);
        }
        SSLContext tls = sslContext(System.getProperty("catalog.keystore"));
        int port = Integer.parseInt(System.getProperty("catalog.port", "443"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        CatalogServer catalog = new CatalogServer(data, server);
        server.createContext("/", catalog::handle);
        server.start();
        return catalog;
    }

    /** The code that the SMS to this number would carry (this stand-in sends none), or null. */
    public synchronized String otpSentTo(String mobile) {
        Otp otp = otps.get(mobile);
        return otp == null ? null : otp.code();
    }

    /** Stops at once, so the port is free for the next start. */
    public void stop() { server.stop(0); }

    private static SSLContext sslContext(String keystore) throws IOException {
        if (keystore == null) throw new IOException("system property catalog.keystore is not set");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot use keystore " + keystore, e);
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Map<String, Object> reply;
        try {
            String path = exchange.getRequestURI().getPath();
            boolean get = exchange.getRequestMethod().equals("GET");
            if (path.equals("/ECAT/fetchUserMenuList") || path.equals("/APP-ECAT/fetchUserMenuList")) {
                if (!get) { status = 405; throw new Refusal("Method not allowed"); }
                reply = menu(query(exchange.getRequestURI().getRawQuery()).get("usercode"));
            } else if (path.startsWith(AUTH) && !get) {
                JsonObject body = body(exchange);
                switch (path.substring(AUTH.length())) {
                    case "": reply = login(str(body, "username"), str(body, "password")); break;
                    case "/disclaimer": reply = ok(data.disclaimer, null); break;
                    case "/forgetPassword": reply = forgotPassword(str(body, "userCode")); break;
                    case "/validateMobileNumber": reply = sendOtp(str(body, "mobileNumber")); break;
                    case "/validateOTPNumber": reply = verifyOtp(str(body, "mobileNumber"), str(body, "otp")); break;
                    case "/updateUser": reply = register(body); break;
                    default: status = 404; throw new Refusal("Not found");
                }
            } else {
                status = path.startsWith(AUTH) ? 405 : 404;
                throw new Refusal(status == 405 ? "Method not allowed" : "Not found");
            }
        } catch (JsonParseException e) {
            status = 400;
            reply = refuse("Malformed request body");
        } catch (Refusal e) {
            reply = refuse(e.getMessage());
        }
        byte[] bytes = gson.toJson(reply).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
    }

    private Map<String, Object> login(String userName, String password) throws Refusal {
        User user = find(u -> u.password != null && u.userName != null && u.userName.equalsIgnoreCase(userName));
        if (user == null || !user.password.equals(password)) throw new Refusal("Invalid user name or password");
        return ok("Login successful", fields("status", user.status, "userName", user.userName, "userCode", user.userCode));
    }

    private Map<String, Object> forgotPassword(String userCode) throws Refusal {
        User user = find(u -> u.userCode != null && u.userCode.equalsIgnoreCase(userCode));
        if (user == null) throw new Refusal("User code not found");
        String tail = user.mobileNumber == null ? "" : " ending " + user.mobileNumber.substring(Math.max(0, user.mobileNumber.length() - 4));
        return ok("Password has been sent to your registered mobile number" + tail, fields("status", "Password sent"));
    }

    private Map<String, Object> sendOtp(String mobile) throws Refusal {
        if (mobile.isEmpty()) throw new Refusal("Mobile number is required");
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(mobile, new Otp(code, LocalDateTime.now().plusMinutes(10)));
        User user = byMobile(mobile);
        boolean registered = user != null && user.registered();
        return ok("OTP sent", fields("status", registered ? "Registered" : "Unregistered",
                "userName", user == null ? null : user.userName));
    }

    private Map<String, Object> verifyOtp(String mobile, String code) throws Refusal {
        Otp otp = otps.get(mobile);
        if (otp == null || !otp.code().equals(code) || LocalDateTime.now().isAfter(otp.expires())) throw new Refusal("Invalid OTP");
        otps.remove(mobile);
        User user = byMobile(mobile);
        if (user == null) { user = new User(); user.mobileNumber = mobile; user.status = "Unregistered"; }
        Map<String, Object> u = fields("userRegId", user.userRegId, "userCategory", user.userCategory, "userName", user.userName,
                "mobileNumber", user.mobileNumber, "emailId", user.emailId, "establismentName", user.establismentName,
                "address", user.address, "regDate", user.regDate, "lastOtpNumber", otp.code(),
                "otpExpDate", TIME.format(otp.expires()), "isOtpSend", "Y", "isOTPVerified", "Y",
                "creationDate", user.regDate, "responseValue", user.status, "countryList", data.countries);
        return ok("OTP verified", fields("userResponse", List.of(u), "userCategoryResponse", data.userCategories));
    }

    private Map<String, Object> register(JsonObject body) throws Refusal {
        String mobile = str(body, "mobileNumber"), name = str(body, "userName");
        if (mobile.isEmpty() || name.isEmpty()) throw new Refusal("User name and mobile number are required");
        User user = byMobile(mobile);
        if (user == null) {
            user = new User();
            user.userRegId = data.users.stream().mapToInt(u -> u.userRegId).max().orElse(0) + 1;
            user.regDate = TIME.format(LocalDateTime.now());
            data.users.add(user);
        }
        user.mobileNumber = mobile;
        user.userName = name;
        user.emailId = str(body, "emailId");
        user.establismentName = str(body, "establismentName");
        user.address = str(body, "address");
        user.userCategory = number(str(body, "userCategoryId"));
        user.countryId = number(str(body, "usrCountryId"));
        user.status = "Registered";
        return ok("User registered successfully", null);
    }

    private Map<String, Object> menu(String userCode) throws Refusal {
        User user = userCode == null ? null
                : find(u -> userCode.equalsIgnoreCase(u.userCode) || userCode.equals(u.mobileNumber));
        List<MenuItem> items = user == null ? null : user.menu != null ? user.menu
                : user.registered() && user.mobileNumber != null ? data.defaultMobileMenu : null;
        if (items == null) throw new Refusal("Menu not found");
        return ok("Menu found", items);
    }

    private User find(Predicate<User> test) { return data.users.stream().filter(test).findFirst().orElse(null); }

    private User byMobile(String mobile) { return find(u -> mobile.equals(u.mobileNumber)); }

    private JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        JsonElement body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
        if (!body.isJsonObject()) throw new JsonParseException("not a JSON object");
        return body.getAsJsonObject();
    }

    /** The trimmed string under key, or "" when it is missing or null. */
    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString().trim() : "";
    }

    private static int number(String text) { return text.matches("\\d{1,9}") ? Integer.parseInt(text) : 0; }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return params;
    }

    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** EC200 with message; data is one element, a list of them, or null for no responseData. */
    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = fields("responseCode", fields("code", "EC200", "message", message));
        if (data != null) reply.put("responseData", data instanceof List ? data : List.of(data));
        return reply;
    }

    /** EC201 with message and no responseData. */
    private static Map<String, Object> refuse(String message) {
        return fields("responseCode", fields("code", "EC201", "message", message));
    }
}

package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The replacement for the app's servers: one HTTPS server (JDK HttpsServer + Gson) on 127.0.0.1
 * that answers every call the app makes, whatever https host it was sent to. A call is routed by
 * the last segment of its URL path and the "requestType" of its JSON envelope
 * {"requestType":"N","token":..,"data":{..}}; the reply is {"data":..}. Form posts (GetRSA.jsp),
 * multipart uploads (any path) and GETs of the files and images it hands out are served too.
 * It starts from stubs/backend/seed.json and keeps everything else in memory for the life of the
 * JVM: accounts, PINs, family members, appointments and their time line, orders, uploaded reports,
 * consultations and the pre-call tests' quality reports. The country it answers, and so the currency
 * of every amount, is a setting read at its start: the environment variable REPLACEMENT_COUNTRY, one
 * of the seed's "countries" (default IN).
 */
public final class ReplacementServer {
    private static final String SEED = "stubs/backend/seed.json";
    private static final String KEY_STORE = "target/tls/server.p12";
    private static final String HOSTS = "stubs/hosts";
    private static final String FILE_HOST = "https://www.clinic-api.example";
    private static final String IMAGE_HOST = "https://www.clinic-portal.example";
    private static final String FILE_SEPARATOR = "!./FileSeperator/.!";
    private static final String REASON_MARK = "!./ReasonOther/.!";
    private static final String SLOT_TAKEN = "Time slot already choosen by some other person. Please try with different slot, Sorry for the inconvenience.";
    private static final DateTimeFormatter DAY = format("dd-MMM-yyyy");
    private static final DateTimeFormatter TIME = format("hh:mm a");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpsServer server;
    private static JsonObject seed;
    private static String country;
    private static JsonObject market;
    private static final Map<String, JsonObject> patients = new LinkedHashMap<>();
    private static final Map<String, JsonObject> doctors = new LinkedHashMap<>();
    private static final Map<String, JsonObject> appointments = new LinkedHashMap<>();
    private static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private static final Map<String, JsonObject> reports = new LinkedHashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final List<JsonObject> qualityReports = new ArrayList<>();
    private static final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    private static int counter = 1000;
    private static String gatewayKey;
    private static String videoApiKey;
    private static String testSessionId;
    private static String testToken;
    private static KeyPair rsa;

    private ReplacementServer() {
    }

    /** Starts the server on 127.0.0.1:443 once per JVM; later calls do nothing. */
    public static synchronized void start() {
        start(443);
    }

    /** Starts the server on 127.0.0.1:port unless it already runs. */
    public static synchronized void start(int port) {
        // Each Robolectric sandbox loads this class anew: the one server of the JVM is kept in its properties
        if (server != null || System.getProperties().containsKey("replacement.server")) {
            return;
        }
        try {
            loadSeed();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEY_STORE)) {
                keyStore.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "changeit".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", ReplacementServer::handle);
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, so the server's dispatcher thread is a daemon too
            // and never keeps the JVM alive after the tests or the start run.
            Thread starter = new Thread(https::start, "replacement-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = https;
            System.getProperties().put("replacement.server", https);
            // Look every host name up once here: the app starts Volley queues twice, which interrupts a
            // dispatcher thread, and a lookup on an interrupted thread fails. With the test JVM's
            // -Dsun.net.inetaddr.ttl=-1 these answers stay cached for the whole run.
            for (String line : Files.readAllLines(Paths.get(HOSTS))) {
                String[] names = line.replaceAll("#.*", "").trim().split("\\s+");
                for (int i = 1; i < names.length; i++) {
                    InetAddress.getByName(names[i]);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("replacement server did not start on port " + port, e);
        }
    }

    // ---------------------------------------------------------------- set-up

    private static void loadSeed() throws Exception {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        country = System.getenv().getOrDefault("REPLACEMENT_COUNTRY", "IN");
        market = seed.getAsJsonObject("countries").getAsJsonObject(country);
        if (market == null) {
            throw new IllegalStateException("REPLACEMENT_COUNTRY " + country + " is not among the seed's countries");
        }
        for (JsonElement e : seed.getAsJsonArray("patients")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            patients.put(s(p, "id"), p);
        }
        for (JsonElement e : seed.getAsJsonArray("doctors")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.add("ratings", new JsonArray());
            doctors.put(s(d, "id"), d);
        }
        gatewayKey = "rzp_test_" + randomText(14);
        videoApiKey = String.valueOf(40000000 + RANDOM.nextInt(50000000));
        testSessionId = "1_" + randomText(40);
        testToken = "T1==" + randomText(60);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        rsa = generator.generateKeyPair();

        routes.put("getcountrycode:701", ReplacementServer::country);
        routes.put("getcountrycode:1015", ReplacementServer::country);
        routes.put("appversion:1015", ReplacementServer::appVersion);
        routes.put("getspecality:701", ReplacementServer::specialities);
        routes.put("gethospitals:275", ReplacementServer::hospitals);
        routes.put("login:3", ReplacementServer::login);
        routes.put("setapppin:41", ReplacementServer::setPin);
        routes.put("checkuserAvailablity:27", ReplacementServer::checkUser);
        routes.put("emailIdotp:29", ReplacementServer::emailOtp);
        routes.put("mobileOtp:28", ReplacementServer::mobileOtp);
        routes.put("updateForgotPassword:6", ReplacementServer::resetPassword);
        routes.put("profile:52", ReplacementServer::profile);
        routes.put("profile:51", ReplacementServer::recentBookings);
        routes.put("profile:59", ReplacementServer::doctorProfile);
        routes.put("profile:66", ReplacementServer::familyMembers);
        routes.put("searchDoctor:604", ReplacementServer::searchDoctor);
        routes.put("doctors:57", ReplacementServer::myDoctors);
        routes.put("getreasonforvisit:77", ReplacementServer::reasons);
        routes.put("getreports:235", ReplacementServer::listReports);
        routes.put("newtimesloat:175", ReplacementServer::timeSlots);
        routes.put("getcoupondetails:544", ReplacementServer::bankOffer);
        routes.put("services:172", ReplacementServer::verifyCoupon);
        routes.put("services:159", ReplacementServer::saveAppointment);
        routes.put("services:212", ReplacementServer::monthSummary);
        routes.put("appointments:161", ReplacementServer::blockOrRequest);
        routes.put("appointments:65", ReplacementServer::scheduledList);
        routes.put("appointments:162", ReplacementServer::cancelScheduled);
        routes.put("appointments:163", ReplacementServer::rescheduleCall);
        routes.put("appointments:170", ReplacementServer::timeLine);
        routes.put("getappointmentdetails:801", ReplacementServer::requestList);
        routes.put("getappointmentdetails:600", ReplacementServer::requestProcess);
        routes.put("requestordergeneration:1026", ReplacementServer::createOrder);
        routes.put("payment:313", ReplacementServer::payment);
        routes.put("paymentwithsignature:319", ReplacementServer::paymentWithSignature);
        routes.put("sentpaymentnotification:314", ReplacementServer::paymentNotification);
        routes.put("consultation:201", ReplacementServer::consultationReady);
        routes.put("consultation:403", ReplacementServer::consultation);
        routes.put("consultation:225", ReplacementServer::screenStatus);
        routes.put("consultation:207", ReplacementServer::rating);
        routes.put("consultation:205", ReplacementServer::prescription);
        routes.put("qosdata:", ReplacementServer::qualityReport);
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Object reply;
            synchronized (ReplacementServer.class) {
                if (ex.getRequestMethod().equals("GET")) {
                    reply = serveFile(path);
                } else {
                    reply = dispatch(path, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")), body);
                }
            }
            if (reply == null) {
                status = 404;
                out = GSON.toJson(info("Unknown request")).getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof JsonObject) {
                out = GSON.toJson((JsonObject) reply).getBytes(StandardCharsets.UTF_8);
            } else if (reply instanceof String) {
                String text = (String) reply;
                type = text.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
                out = text.getBytes(StandardCharsets.UTF_8);
            } else {
                Object[] file = (Object[]) reply;
                type = (String) file[0];
                out = (byte[]) file[1];
            }
        } catch (Exception e) {
            status = 500;
            out = GSON.toJson(info("Server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object dispatch(String path, String contentType, byte[] body) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (contentType.startsWith("multipart/")) {
            return upload(contentType, body);
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (name.equals("GetRSA.jsp")) {
            return form(text).containsKey("order_id") ? Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()) : "!ERROR!Invalid order id";
        }
        if (name.equals("ccavResponseHandler.jsp")) {
            JsonObject order = orders.get(form(text).getOrDefault("orderNo", ""));
            boolean paid = order != null && s(order, "status").equals("paid");
            return "<html><body><p>Order status: " + (paid ? "Success" : "Aborted") + "</p></body></html>";
        }
        if (!text.startsWith("{")) {
            return null;
        }
        JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
        String requestType = s(envelope, "requestType");
        JsonObject data = envelope.has("data") && envelope.get("data").isJsonObject() ? envelope.getAsJsonObject("data") : new JsonObject();
        Function<JsonObject, JsonObject> route = routes.get(name + ":" + requestType);
        if (route == null) {
            // A requestType that one route alone carries is answered whatever the path.
            for (Map.Entry<String, Function<JsonObject, JsonObject>> e : routes.entrySet()) {
                if (!requestType.isEmpty() && e.getKey().endsWith(":" + requestType)) {
                    if (route != null) {
                        return null;
                    }
                    route = e.getValue();
                }
            }
        }
        return route == null ? null : route.apply(data);
    }

    private static Object serveFile(String path) {
        if (path.startsWith("/uploads/")) {
            String[] parts = path.split("/");
            JsonObject report = parts.length > 2 ? reports.get(parts[2]) : null;
            if (report == null) {
                return null;
            }
            return new Object[]{mimeType(s(report, "filetypes")), files.get(s(report, "id"))};
        }
        if (path.startsWith("/img/")) {
            return new Object[]{"image/png", png(path)};
        }
        return null;
    }

    // ---------------------------------------------------------------- start, accounts, OTPs

    private static JsonObject country(JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("Country", country);
        r.addProperty("currency", s(market, "currency"));
        return wrap(r);
    }

    private static JsonObject appVersion(JsonObject d) {
        JsonObject v = new JsonObject();
        v.addProperty("App name", s(seed, "appName"));
        v.addProperty("App Version", s(seed, "appVersion"));
        v.addProperty("apiKey", videoApiKey);
        v.addProperty("token", testToken);
        v.addProperty("sessionId", testSessionId);
        JsonArray a = new JsonArray();
        a.add(v);
        return wrap(a);
    }

    private static JsonObject login(JsonObject d) {
        JsonObject p = findAccount(s(d, "userName"), s(d, "loginType"));
        if (p == null) {
            return info("Invalid username or password !");
        }
        if (p.get("blocked").getAsBoolean()) {
            return info("Your account has been blocked !");
        }
        boolean ok;
        if (d.has("isAppPin") && d.get("isAppPin").getAsBoolean()) {
            ok = p.has("pin") && s(p, "pin").equals(s(d, "hashPassword"));
        } else if (s(d, "loginFrom").equals("loginGoogle")) {
            // the Google profile must be the one that the account holds
            ok = !s(p, "socialProfileId").isEmpty() && s(p, "socialProfileId").equals(s(d, "socialProfileId"));
        } else {
            ok = s(p, "password").equals(s(d, "password"));
        }
        if (!ok) {
            return info("Invalid username or password !");
        }
        JsonObject rate = new JsonObject();
        rate.addProperty("todayRate", s(seed, "todayRate"));
        rate.addProperty("currency", s(market, "currency"));
        rate.addProperty("actualRate", s(seed, "actualRate"));
        JsonObject r = new JsonObject();
        r.addProperty("userType", "Patient");
        r.addProperty("userId", s(p, "id"));
        r.addProperty("profileName", s(p, "firstName") + " " + s(p, "lastName"));
        r.addProperty("emailId", s(p, "emailId"));
        r.addProperty("mobileNumber", s(p, "mobileNumber"));
        r.add("today_rate", rate);
        r.addProperty("livenowstatus", "0");
        return wrap(r);
    }

    private static JsonObject setPin(JsonObject d) {
        JsonObject p = patients.get(s(d, "userId"));
        if (p == null || s(d, "pin").isEmpty()) {
            return info("Failed");
        }
        p.addProperty("pin", s(d, "pin"));
        return info("Success");
    }

    private static JsonObject checkUser(JsonObject d) {
        String type = s(d, "type");
        JsonObject p = findAccount(decode(s(d, "searchkey")), type);
        if (p == null) {
            return info("Email id not registered !");
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", s(p, "id"));
        if (type.equals("mobile")) {
            String m = s(p, "mobileNumber");
            r.addProperty("hiddenMobileNumber", "*".repeat(Math.max(0, m.length() - 4)) + m.substring(Math.max(0, m.length() - 4)));
        } else {
            String e = s(p, "emailId");
            int at = e.indexOf('@');
            r.addProperty("hiddenEmailId", e.substring(0, Math.min(2, at)) + "*".repeat(Math.max(0, at - 2)) + e.substring(at));
        }
        return wrap(r);
    }

    private static JsonObject emailOtp(JsonObject d) {
        JsonObject p = patients.get(s(d, "userId"));
        if (p == null || !s(p, "emailId").equalsIgnoreCase(s(d, "emailId"))) {
            return info("Email id not registered !");
        }
        return info(newOtp());
    }

    private static JsonObject mobileOtp(JsonObject d) {
        JsonObject p = findAccount(s(d, "mobileNumber"), "mobile");
        if (p == null) {
            return info("Mobile Number not registered !");
        }
        return info(newOtp());
    }

    private static JsonObject resetPassword(JsonObject d) {
        JsonObject p = patients.get(s(d, "userId"));
        if (p == null || s(d, "password").isEmpty()) {
            return info("Failed");
        }
        p.addProperty("password", s(d, "password"));
        return info("Success");
    }

    private static String newOtp() {
        return String.valueOf(10000 + RANDOM.nextInt(90000));
    }

    /** The account of an e-mail (case ignored) or a mobile number (digits compared, country code optional). */
    private static JsonObject findAccount(String userName, String loginType) {
        String digits = userName.replaceAll("[^0-9]", "");
        for (JsonObject p : patients.values()) {
            if (!loginType.equals("mobile") && s(p, "emailId").equalsIgnoreCase(userName.trim())) {
                return p;
            }
            String mobile = s(p, "mobileNumber").replaceAll("[^0-9]", "");
            if (!loginType.equals("email") && digits.length() >= 6 && (mobile.equals(digits) || mobile.endsWith(digits) || digits.endsWith(mobile))) {
                return p;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- profile and family

    private static JsonObject profile(JsonObject d) {
        JsonObject p = patients.get(s(d, "patientId"));
        if (p == null) {
            return info("Invalid patient");
        }
        JsonObject r = new JsonObject();
        for (String k : new String[]{"profileImage", "firstName", "lastName", "emailId", "mobileNumber", "gender", "dob"}) {
            r.addProperty(k, s(p, k));
        }
        r.addProperty("patientId", s(p, "id"));
        return wrap(r);
    }

    private static JsonObject familyMembers(JsonObject d) {
        JsonObject p = patients.get(s(d, "patientId"));
        JsonArray a = new JsonArray();
        if (p != null) {
            for (JsonElement e : p.getAsJsonArray("family")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.addProperty("id", s(m, "id"));
                r.addProperty("memberFirstName", s(m, "firstName"));
                r.addProperty("memberLastName", s(m, "lastName"));
                r.addProperty("relation", s(m, "relation"));
                r.addProperty("gender", s(m, "gender"));
                r.addProperty("dob", s(m, "dob"));
                a.add(r);
            }
        }
        return wrap(a);
    }

    /** A booking for a member typed in the wizard ("rel-<relation>") adds that member to the family. */
    private static void keepFamilyMember(JsonObject p, JsonObject details) {
        String relation = s(details, "relationship");
        if (!relation.startsWith("rel-") || s(details, "firstName").isEmpty()) {
            return;
        }
        for (JsonElement e : p.getAsJsonArray("family")) {
            if (s(e.getAsJsonObject(), "firstName").equalsIgnoreCase(s(details, "firstName"))) {
                return;
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", "F" + (++counter));
        m.addProperty("firstName", s(details, "firstName"));
        m.addProperty("lastName", s(details, "lastName"));
        m.addProperty("relation", relation.substring(4));
        m.addProperty("gender", s(details, "gender"));
        m.addProperty("dob", s(details, "dob"));
        p.getAsJsonArray("family").add(m);
    }

    // ---------------------------------------------------------------- doctors, specialities, hospitals, search

    private static JsonObject specialities(JsonObject d) {
        String clinic = s(d, "clinicId");
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("specialities")) {
            JsonObject sp = e.getAsJsonObject();
            boolean offered = clinic.isEmpty() || !isHospital(clinic);
            for (JsonObject doc : doctors.values()) {
                offered |= s(doc, "speciality").equals(s(sp, "name")) && worksAt(doc, clinic);
            }
            if (offered) {
                JsonObject r = new JsonObject();
                r.addProperty("specialityId", s(sp, "id"));
                r.addProperty("specialityName", s(sp, "name"));
                r.addProperty("specialityUrl", s(sp, "url"));
                r.addProperty("specialityicon", s(sp, "icon"));
                a.add(r);
            }
        }
        return wrap(a);
    }

    private static JsonObject hospitals(JsonObject d) {
        String clinic = s(d, "ClinicId");
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (clinic.isEmpty() || clinic.equals(s(h, "id")) || clinic.equalsIgnoreCase(s(h, "name"))) {
                JsonObject r = new JsonObject();
                r.addProperty("clinicId", s(h, "id"));
                r.addProperty("clinicname", s(h, "name"));
                r.addProperty("clinicUrl", s(h, "url"));
                r.addProperty("clinicLogo", IMAGE_HOST + "/img/clinics/" + s(h, "id") + ".png");
                r.addProperty("city", s(h, "city"));
                a.add(r);
            }
        }
        return wrap(a);
    }

    private static boolean isHospital(String name) {
        for (JsonElement e : seed.getAsJsonArray("hospitals")) {
            if (s(e.getAsJsonObject(), "name").equalsIgnoreCase(name) || s(e.getAsJsonObject(), "id").equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean worksAt(JsonObject doc, String clinic) {
        if (clinic.isEmpty()) {
            return true;
        }
        for (JsonElement e : doc.getAsJsonArray("hospitals")) {
            if (e.getAsString().equalsIgnoreCase(clinic)) {
                return true;
            }
        }
        for (JsonElement e : seed.getAsJsonArray("hospitals")) {
            JsonObject h = e.getAsJsonObject();
            if (s(h, "id").equals(clinic)) {
                return worksAt(doc, s(h, "name"));
            }
        }
        return false;
    }

    private static JsonObject searchDoctor(JsonObject d) {
        String clinic = s(d, "clinicId");
        String speciality = s(d, "speciality");
        String name = s(d, "searchName").toLowerCase(Locale.ROOT);
        String city = s(d, "City");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject doc : doctors.values()) {
            if (worksAt(doc, clinic)
                    && (speciality.isEmpty() || s(doc, "speciality").equalsIgnoreCase(speciality))
                    && (name.isEmpty() || fullName(doc).toLowerCase(Locale.ROOT).contains(name) || s(doc, "speciality").toLowerCase(Locale.ROOT).contains(name))
                    && (city.isEmpty() || s(doc, "city").equalsIgnoreCase(city))) {
                found.add(doc);
            }
        }
        return wrap(doctorList(found));
    }

    private static JsonObject myDoctors(JsonObject d) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : appointments.values()) {
            JsonObject doc = doctors.get(s(a, "doctorId"));
            if (s(a, "patientId").equals(s(d, "patientId")) && !found.contains(doc)) {
                found.add(doc);
            }
        }
        return wrap(doctorList(found));
    }

    private static JsonObject doctorList(List<JsonObject> found) {
        JsonArray list = new JsonArray();
        TreeSet<String> index = new TreeSet<>();
        TreeSet<String> cities = new TreeSet<>();
        Map<Integer, String> secondary = new LinkedHashMap<>();
        for (JsonObject doc : found) {
            list.add(doctorJson(doc, null));
            index.add(s(doc, "firstName").substring(0, 1).toUpperCase(Locale.ROOT));
            cities.add(s(doc, "city"));
            JsonObject sec = doc.getAsJsonObject("secondarySpeciality");
            secondary.put(sec.get("id").getAsInt(), s(sec, "name"));
        }
        JsonArray secondaries = new JsonArray();
        secondary.forEach((id, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("secondarySpecialityName", n);
            o.addProperty("secondarySpecialityId", id);
            secondaries.add(o);
        });
        JsonObject r = new JsonObject();
        r.add("doctorDetails", list);
        r.add("indexCharacters", GSON.toJsonTree(index));
        r.add("secondarySpecialities", secondaries);
        r.add("citiesSet", GSON.toJsonTree(cities));
        return r;
    }

    /**
     * One doctor as the lists, the booking pages, Gson's DoctorDetails and the payment screen read
     * it. fees: the amounts of one appointment, or null for the doctor's own fee.
     */
    private static JsonObject doctorJson(JsonObject doc, JsonObject fees) {
        JsonObject f = fees != null ? fees : standardFees(doc);
        String cur = s(market, "currency");
        JsonObject r = new JsonObject();
        r.addProperty("doctorId", s(doc, "id"));
        r.addProperty("doctorName", fullName(doc));
        r.addProperty("doctorFirstName", s(doc, "firstName"));
        r.addProperty("doctorFirstname", s(doc, "firstName"));
        r.addProperty("doctorImage", doctorImage(doc));
        r.addProperty("qualification", s(doc, "qualification"));
        r.addProperty("specialization", s(doc, "speciality"));
        r.addProperty("gender", s(doc, "gender"));
        r.addProperty("city", s(doc, "city"));
        r.addProperty("location", s(doc, "city"));
        r.addProperty("availableDays", String.join(",", doc.getAsJsonObject("hours").keySet()));
        r.addProperty("secondarySpecialityId", s(doc.getAsJsonObject("secondarySpeciality"), "id"));
        r.addProperty("services", s(doc, "services"));
        r.add("languages", doc.get("languages").deepCopy());
        List<String> languages = new ArrayList<>();
        doc.getAsJsonArray("languages").forEach(l -> languages.add(l.getAsString()));
        r.addProperty("language", String.join(", ", languages));
        r.addProperty("rating", doc.get("rating").getAsInt());
        r.addProperty("reviews", doc.get("reviews").getAsInt());
        r.addProperty("doctorcount", 1);
        r.addProperty("onlineStatus", doc.get("online").getAsBoolean() ? "Online" : "Offline");
        boolean request = doc.get("requestSlot").getAsBoolean();
        r.addProperty("requestSlotAvailable", request);
        r.addProperty("c2mdSlotAvailable", !request);
        r.addProperty("inclinicSlotAvailable", false);
        r.addProperty("fees", s(f, "total"));
        r.addProperty("patientpay", money(cur, standardFees(doc).get("amount").getAsBigDecimal()));
        r.addProperty("basicFees", s(f, "basic"));
        r.addProperty("duration", s(doc, "duration"));
        r.addProperty("c2mdcharges", s(f, "c2md"));
        r.addProperty("c2mdfees", s(f, "c2md"));
        r.addProperty("doctorfee", s(f, "basic"));
        r.addProperty("doctorfees", s(f, "basic"));
        r.addProperty("gstamount", s(f, "gst"));
        r.addProperty("gstfees", s(f, "gst"));
        r.addProperty("paymentGatewayKey", gatewayKey);
        String clinicId = "";
        for (JsonElement e : seed.getAsJsonArray("hospitals")) {
            if (clinicId.isEmpty() && s(e.getAsJsonObject(), "name").equals(doc.getAsJsonArray("hospitals").get(0).getAsString())) {
                clinicId = s(e.getAsJsonObject(), "id");
            }
        }
        r.addProperty("clinicLogo", IMAGE_HOST + "/img/clinics/" + clinicId + ".png");
        JsonArray types = new JsonArray();
        JsonObject standard = standardFees(doc);
        for (JsonElement e : doc.getAsJsonArray("types")) {
            JsonObject t = new JsonObject();
            t.addProperty("typeofappointment", s(e.getAsJsonObject(), "name"));
            t.addProperty("fees", s(standard, "total"));
            t.addProperty("Gstamount", s(standard, "gst"));
            t.addProperty("C2mdcharges", s(standard, "c2md"));
            t.addProperty("normalfees", s(standard, "basic"));
            t.addProperty("availableType", s(e.getAsJsonObject(), "availableType"));
            types.add(t);
        }
        r.add("typeofappointment", types);
        r.addProperty("bookingsection", s(doc, "bookingSections"));
        r.addProperty("bookingsections", s(doc, "bookingSections"));
        r.addProperty("status", "Active");
        return r;
    }

    private static JsonObject doctorProfile(JsonObject d) {
        JsonObject doc = doctors.get(s(d, "doctorId"));
        if (doc == null) {
            return info("Invalid doctor");
        }
        JsonObject pr = doc.getAsJsonObject("profile");
        JsonObject r = new JsonObject();
        r.addProperty("doctorId", s(doc, "id"));
        r.addProperty("doctorImage", doctorImage(doc));
        r.addProperty("doctorName", fullName(doc));
        r.addProperty("requestSlotAvailable", doc.get("requestSlot").getAsBoolean());
        r.addProperty("c2mdFees", s(standardFees(doc), "total"));
        r.addProperty("basicFees", s(standardFees(doc), "basic"));
        r.addProperty("duration", s(doc, "duration"));
        r.addProperty("qualification", s(doc, "qualification"));
        r.addProperty("specialization", s(doc, "speciality"));
        for (String k : new String[]{"licenseNumber", "issuedBy", "authorisedToWork", "summary", "professionalTitle"}) {
            r.addProperty(k, s(pr, k));
        }
        r.add("languages", doc.getAsJsonArray("languages").size() == 0 ? GSON.toJsonTree("") : doc.get("languages").deepCopy());
        for (String k : new String[]{"education", "membership", "research", "awards", "professionalExperience", "practising"}) {
            r.add(k, pr.get(k).deepCopy());
        }
        return wrap(r);
    }

    private static JsonObject reasons(JsonObject d) {
        JsonObject doc = doctors.get(s(d, "doctorId"));
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("specialities")) {
            if (doc != null && s(e.getAsJsonObject(), "name").equals(s(doc, "speciality"))) {
                for (JsonElement reason : e.getAsJsonObject().getAsJsonArray("reasons")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Reason", reason.getAsString());
                    a.add(o);
                }
            }
        }
        JsonObject r = new JsonObject();
        r.add("Reasons", a);
        return wrap(r);
    }

    // ---------------------------------------------------------------- fees and coupons

    private static JsonObject standardFees(JsonObject doc) {
        BigDecimal basic = doc.getAsJsonObject("fee").get(s(market, "currency")).getAsBigDecimal();
        BigDecimal c2md = market.get("platformCharge").getAsBigDecimal();
        BigDecimal gst = basic.add(c2md).multiply(market.get("gstPercent").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return fees(basic, c2md, gst, basic.add(c2md).add(gst));
    }

    private static JsonObject fees(BigDecimal basic, BigDecimal c2md, BigDecimal gst, BigDecimal total) {
        JsonObject f = new JsonObject();
        f.addProperty("basic", plain(basic));
        f.addProperty("c2md", plain(c2md));
        f.addProperty("gst", plain(gst));
        f.addProperty("total", money(s(market, "currency"), total));
        f.addProperty("amount", total.setScale(2, RoundingMode.HALF_UP));
        return f;
    }

    private static JsonObject coupon(String code) {
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            if (!code.isEmpty() && s(e.getAsJsonObject(), "code").equalsIgnoreCase(code.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject verifyCoupon(JsonObject d) {
        JsonObject c = coupon(s(d, "couponCode"));
        if (c == null || c.has("gateway")) {
            return info("Invalid Coupon Code !");
        }
        JsonObject doc = doctors.get(s(d, "doctorId"));
        if (doc == null) {
            return info("Invalid doctor");
        }
        if (c.get("percent").getAsInt() >= 100) {
            return info("Success");
        }
        // the discount of the doctor's own fee, whatever fee the request names
        BigDecimal fee = standardFees(doc).get("amount").getAsBigDecimal();
        BigDecimal discount = fee.multiply(c.get("percent").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        String cur = s(market, "currency");
        JsonObject r = new JsonObject();
        r.addProperty("couponCode", s(c, "code"));
        r.addProperty("couponDetails", s(c, "details"));
        r.addProperty("discountPercent", c.get("percent").getAsInt());
        r.addProperty("actualFees", money(cur, fee));
        r.addProperty("discountAmount", money(cur, discount));
        r.addProperty("discountedFees", money(cur, fee.subtract(discount)));
        return wrap(r);
    }

    private static JsonObject bankOffer(JsonObject d) {
        JsonObject r = new JsonObject();
        r.addProperty("couponcode", "");
        r.addProperty("coupondetails", "null");
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "gateway").equalsIgnoreCase(s(d, "paymentgateway")) && doctors.containsKey(s(d, "doctorId"))) {
                r.addProperty("couponcode", s(c, "code"));
                r.addProperty("coupondetails", s(c, "details"));
            }
        }
        return wrap(r);
    }

    // ---------------------------------------------------------------- time slots

    private static JsonObject timeSlots(JsonObject d) {
        JsonObject doc = doctors.get(s(d, "doctorId"));
        int duration = parseInt(s(d, "Duration"), doc == null ? 15 : parseInt(s(doc, "duration"), 15));
        LocalTime from = clock(s(d, "Start_time"), LocalTime.MIN);
        LocalTime to = clock(s(d, "End_time"), LocalTime.MAX);
        LocalDate date = parseDay(s(d, "Date"));
        JsonObject r = new JsonObject();
        r.addProperty("request", 175);
        r.addProperty("errorType", "");
        JsonArray a = new JsonArray();
        if (doc != null && date != null && d.has("month")) {
            // The month view: every day from the given date to the month's end with its free slots.
            for (LocalDate day = date; day.getMonth() == date.getMonth(); day = day.plusDays(1)) {
                List<String> slots = freeSlots(doc, day, duration, from, to);
                if (!slots.isEmpty()) {
                    JsonObject o = new JsonObject();
                    o.addProperty("date", day.toString());
                    o.add("slots", GSON.toJsonTree(slots));
                    a.add(o);
                }
            }
        } else if (doc != null && date != null) {
            for (String slot : freeSlots(doc, date, duration, from, to)) {
                JsonObject o = new JsonObject();
                o.addProperty("times", slot);
                a.add(o);
            }
        }
        r.add("data", a);
        return r;
    }

    /** The doctor's hours on that day cut into slots, less past times and slots already held. */
    private static List<String> freeSlots(JsonObject doc, LocalDate date, int duration, LocalTime from, LocalTime to) {
        List<String> slots = new ArrayList<>();
        JsonArray hours = doc.getAsJsonObject("hours").getAsJsonArray(date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        if (hours == null || duration <= 0) {
            return slots;
        }
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement range : hours) {
            String[] ends = range.getAsString().split("-");
            LocalDateTime start = date.atTime(LocalTime.parse(ends[0]));
            LocalDateTime end = ends[1].equals("24:00") ? date.plusDays(1).atStartOfDay() : date.atTime(LocalTime.parse(ends[1]));
            for (LocalDateTime t = start; !t.plusMinutes(duration).isAfter(end); t = t.plusMinutes(duration)) {
                if (t.toLocalTime().isBefore(from) || t.toLocalTime().isAfter(to) || t.isBefore(now) || holder(s(doc, "id"), t, null) != null) {
                    continue;
                }
                slots.add(t.format(TIME));
            }
        }
        return slots;
    }

    /** The appointment that holds this doctor's slot at that time, if any (other than `except`). */
    private static JsonObject holder(String doctorId, LocalDateTime at, JsonObject except) {
        for (JsonObject a : appointments.values()) {
            if (a != except && s(a, "doctorId").equals(doctorId) && holdsSlot(a) && at.equals(when(a))) {
                return a;
            }
        }
        return null;
    }

    private static boolean holdsSlot(JsonObject a) {
        String state = s(a, "state");
        return when(a) != null && !state.startsWith("Cancelled") && !state.equals("Completed") && !expired(a);
    }

    // ---------------------------------------------------------------- appointments

    private static JsonObject blockOrRequest(JsonObject d) {
        JsonObject p = patients.get(s(d, "patientId"));
        JsonObject in = d.has("appointmentDetails") ? d.getAsJsonObject("appointmentDetails") : new JsonObject();
        JsonObject doc = doctors.get(s(in, "doctorId"));
        if (p == null || doc == null) {
            return info("Failed");
        }
        boolean request = s(in, "bookingType").equalsIgnoreCase("Request");
        LocalDateTime at = at(s(in, "appointmentDate"), s(in, "appointmentTime"));
        if (!request && at == null) {
            return info("Failed");
        }
        JsonObject a = null;
        if (!request) {
            JsonObject held = holder(s(doc, "id"), at, null);
            if (held != null && !(s(held, "patientId").equals(s(p, "id")) && s(held, "state").equals("paymentPending"))) {
                return info(SLOT_TAKEN);
            }
            a = held;
        }
        if (a == null) {
            a = new JsonObject();
            a.addProperty("id", "A" + (++counter));
            a.add("timeLine", new JsonArray());
            appointments.put(s(a, "id"), a);
        }
        a.addProperty("kind", request ? "Request" : "Book");
        a.addProperty("state", request ? "Requested" : "paymentPending");
        a.addProperty("patientId", s(p, "id"));
        a.addProperty("doctorId", s(doc, "id"));
        a.add("details", details(in, d));
        setWhen(a, at);
        // the price is the doctor's, whatever fees the request names
        a.add("fees", standardFees(doc));
        BigDecimal total = a.getAsJsonObject("fees").get("amount").getAsBigDecimal();
        keepFamilyMember(p, a.getAsJsonObject("details"));
        event(a, request ? "Appointment requested" : "Slot blocked, payment pending", "Patient");
        JsonObject r = new JsonObject();
        r.addProperty("info", s(a, "id"));
        if (!request && total.signum() > 0) {
            JsonObject order = newOrder(a);
            r.addProperty("orderId", s(order, "orderId"));
            r.addProperty("paymentgatewaykey", gatewayKey);
        }
        return wrap(r);
    }

    /** What the patient entered, kept as the app's appointment model reads it back. */
    private static JsonObject details(JsonObject in, JsonObject d) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getValue().getAsJsonPrimitive().isBoolean()) {
                out.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        for (String k : new String[]{"medications", "allergies"}) {
            JsonElement list = new JsonArray();
            try {
                JsonElement parsed = JsonParser.parseString(s(in, k));
                list = parsed.isJsonArray() ? parsed : list;
            } catch (RuntimeException ignored) {
                // not a JSON list: nothing entered
            }
            out.add(k, list);
        }
        out.addProperty("reasonForVisit", cleanReason(s(in, "reasonForVisit")));
        if (s(out, "bookingFrom").isEmpty()) {
            out.addProperty("bookingFrom", s(d, "bookingFrom").isEmpty() ? "AppointmentBooking" : s(d, "bookingFrom"));
        }
        if (s(out, "appointmentFor").isEmpty()) {
            out.addProperty("appointmentFor", "Self");
        }
        return out;
    }

    private static JsonObject saveAppointment(JsonObject d) {
        String id = s(d, "blockId");
        JsonObject a = appointments.get(id);
        if (a == null || s(a, "state").startsWith("Cancelled")) {
            return info("Failed");
        }
        JsonObject c = coupon(s(d, "couponCode"));
        boolean free = amount(s(a.getAsJsonObject("fees"), "total")).signum() == 0 || (c != null && !c.has("gateway") && c.get("percent").getAsInt() >= 100);
        if (!free) {
            event(a, "Booking not confirmed: no payment received", "Patient");
            return info("Failed");
        }
        JsonObject book = d.has("appointmentDetails") && d.getAsJsonObject("appointmentDetails").has("appointmentBook")
                ? d.getAsJsonObject("appointmentDetails").getAsJsonObject("appointmentBook") : new JsonObject();
        LocalDateTime at = at(s(book, "appointmentDate"), s(book, "appointmentTime"));
        if (at != null && !at.equals(when(a))) {
            if (holder(s(a, "doctorId"), at, a) != null) {
                return info("Failed");
            }
            setWhen(a, at);
        }
        if (when(a) == null) {
            return info("Failed");
        }
        schedule(a, "Appointment confirmed" + (c != null ? " with coupon " + s(c, "code") : ""));
        return info(id);
    }

    private static JsonObject scheduledList(JsonObject d) {
        LocalDate day = parseDay(s(d, "dayOfAppointment"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : appointments.values()) {
            if (s(a, "patientId").equals(s(d, "patientId")) && a.has("confirmed") && when(a) != null
                    && (day == null || when(a).toLocalDate().equals(day))) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparing(ReplacementServer::when));
        JsonArray list = new JsonArray();
        for (JsonObject a : found) {
            JsonObject doc = doctors.get(s(a, "doctorId"));
            JsonObject r = new JsonObject();
            r.addProperty("appointmentId", s(a, "id"));
            r.addProperty("doctorId", s(doc, "id"));
            r.addProperty("doctorImage", doctorImage(doc));
            r.addProperty("doctorName", fullName(doc));
            r.addProperty("reasonForVisit", s(a.getAsJsonObject("details"), "reasonForVisit"));
            r.addProperty("appointmentStatus", statusCode(a));
            r.addProperty("status", liveStatus(a));
            r.addProperty("appointmentDate", s(a, "date"));
            r.addProperty("appointmentTime", s(a, "time"));
            r.addProperty("consultationType", s(a.getAsJsonObject("details"), "typeofconsultation"));
            r.addProperty("duration", s(doc, "duration"));
            list.add(r);
        }
        JsonObject r = new JsonObject();
        r.add("appointmentDetail", list);
        return wrap(r);
    }

    private static String statusCode(JsonObject a) {
        switch (s(a, "state")) {
            case "Completed":
                return "C";
            case "Cancelled by Patient":
                return "CP";
            case "Cancelled by Doctor":
                return "CD";
            default:
                return expired(a) ? "No show" : "P";
        }
    }

    private static String liveStatus(JsonObject a) {
        String state = s(a, "state");
        if (state.equals("Completed") || state.startsWith("Cancelled")) {
            return state.startsWith("Cancelled") ? "Cancelled" : state;
        }
        if (a.has("doctorArrived")) {
            return "On-going";
        }
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime start = when(a);
        if (now.isBefore(start.minusMinutes(15))) {
            return "Upcoming";
        }
        return expired(a) ? "Expired" : "On-going";
    }

    private static boolean expired(JsonObject a) {
        LocalDateTime start = when(a);
        return start != null && !a.has("doctorArrived") && LocalDateTime.now().isAfter(start.plusMinutes(minutes(a)));
    }

    private static JsonObject cancelScheduled(JsonObject d) {
        JsonObject cancel = d.has("cancelData") ? d.getAsJsonObject("cancelData") : new JsonObject();
        return cancel(appointments.get(s(cancel, "consultationId")), s(cancel, "role").isEmpty() ? s(d, "role") : s(cancel, "role"));
    }

    private static JsonObject cancel(JsonObject a, String by) {
        if (a == null || s(a, "state").startsWith("Cancelled") || s(a, "state").equals("Completed")) {
            return info("Failed");
        }
        String who = by.equalsIgnoreCase("Doctor") ? "Doctor" : "Patient";
        a.addProperty("state", "Cancelled by " + who);
        event(a, "Appointment cancelled", who);
        return info("Success");
    }

    private static JsonObject rescheduleCall(JsonObject d) {
        return reschedule(appointments.get(s(d, "appointmentId")), s(d, "appointmentDate"), s(d, "appointmentTime"),
                s(d, "rescheduledBy").isEmpty() ? "Patient" : s(d, "rescheduledBy"));
    }

    private static JsonObject reschedule(JsonObject a, String date, String time, String by) {
        LocalDateTime at = at(date, time);
        if (a == null || at == null || s(a, "state").startsWith("Cancelled") || s(a, "state").equals("Completed")) {
            return info("Failed");
        }
        if (holder(s(a, "doctorId"), at, a) != null) {
            return info(SLOT_TAKEN);
        }
        setWhen(a, at);
        String who = by.equalsIgnoreCase("Doctor") ? "Doctor" : "Patient";
        if (s(a, "kind").equals("Request") && who.equals("Doctor") && !s(a, "state").equals("Scheduled")) {
            a.addProperty("state", "Rescheduled by Doctor");
        }
        event(a, "Rescheduled to " + s(a, "date") + " " + s(a, "time"), who);
        return info("Success");
    }

    private static JsonObject timeLine(JsonObject d) {
        JsonObject a = appointments.get(s(d, "appointmentId"));
        if (a == null) {
            return info("Invalid appointment");
        }
        JsonObject doc = doctors.get(s(a, "doctorId"));
        JsonObject r = new JsonObject();
        r.addProperty("appointmentId", s(a, "id"));
        r.addProperty("doctorName", fullName(doc));
        r.addProperty("doctorImage", doctorImage(doc));
        r.addProperty("speciality", s(doc, "speciality"));
        r.addProperty("appointmentDate", s(a, "date"));
        r.addProperty("appointmentTime", s(a, "time"));
        r.addProperty("appointmentStatus", s(a, "state"));
        r.add("timeLine", a.get("timeLine").deepCopy());
        return wrap(r);
    }

    private static JsonObject requestList(JsonObject d) {
        // a picked day narrows the list; none (empty) lists every request
        LocalDate day = parseDay(s(d, "dayOfAppointment"));
        JsonArray list = new JsonArray();
        for (JsonObject a : appointments.values()) {
            if (s(a, "patientId").equals(s(d, "patientId")) && s(a, "kind").equals("Request")
                    && (day == null || when(a) != null && when(a).toLocalDate().equals(day))) {
                JsonObject r = appointmentJson(a);
                r.addProperty("appointmentStatus", s(a, "state"));
                list.add(r);
            }
        }
        JsonObject r = new JsonObject();
        r.add("appointmentRequestDetails", list);
        return wrap(r);
    }

    private static JsonObject requestProcess(JsonObject d) {
        JsonObject a = appointments.get(s(d, "appointmentId"));
        String by = s(d, "cancelledBy").isEmpty() ? "Patient" : s(d, "cancelledBy");
        switch (s(d, "process").toLowerCase(Locale.ROOT)) {
            case "cancel":
                return cancel(a, by);
            case "reschedule":
                return reschedule(a, s(d, "alternateDate"), s(d, "alternateTime"), by);
            case "accept":
                if (a == null || !s(a, "kind").equals("Request") || !s(a, "state").equals("Requested")) {
                    return info("Failed");
                }
                a.addProperty("state", by.equalsIgnoreCase("Doctor") ? "Accepted by Doctor" : "Accepted by admin");
                event(a, "Request accepted", by);
                return info("Success");
            default:
                return info("Failed");
        }
    }

    /** The booking slides: blocked bookings awaiting payment and finished consultations. */
    private static JsonObject recentBookings(JsonObject d) {
        JsonArray list = new JsonArray();
        for (JsonObject a : appointments.values()) {
            String state = s(a, "state");
            if (s(a, "patientId").equals(s(d, "patientId")) && (state.equals("paymentPending") || state.equals("Completed"))) {
                JsonObject r = appointmentJson(a);
                r.addProperty("appointmentStatus", state.equals("paymentPending") && expired(a) ? "Expired" : state);
                list.add(r);
            }
        }
        JsonObject inner = new JsonObject();
        inner.add("recentBook", list);
        JsonObject r = new JsonObject();
        r.add("data", inner);
        return wrap(r);
    }

    /** One appointment as AppointmentDetailsModel reads it, plus what the request list reads raw. */
    private static JsonObject appointmentJson(JsonObject a) {
        JsonObject doc = doctors.get(s(a, "doctorId"));
        JsonObject f = a.getAsJsonObject("fees");
        JsonObject details = a.getAsJsonObject("details").deepCopy();
        details.addProperty("appointmentDate", s(a, "date"));
        details.addProperty("appointmentTime", s(a, "time"));
        details.addProperty("fees", s(f, "total"));
        details.addProperty("basicFees", s(f, "basic"));
        details.addProperty("reminderNumber", s(details, "reminderNumber"));
        JsonObject r = new JsonObject();
        r.addProperty("appointmentBookingId", s(a, "id"));
        r.addProperty("appointmentRequestId", s(a, "id"));
        r.addProperty("appointmentId", s(a, "id"));
        r.addProperty("doctorId", s(doc, "id"));
        r.addProperty("doctorImage", doctorImage(doc));
        r.addProperty("doctorName", fullName(doc));
        r.addProperty("appointmentDate", s(a, "date"));
        r.addProperty("appointmentTime", s(a, "time"));
        r.addProperty("reasonForVisit", s(details, "reasonForVisit"));
        r.addProperty("duration", s(doc, "duration"));
        r.add("doctorDetails", doctorJson(doc, f));
        r.add("appointmentDetails", details);
        return r;
    }

    private static void event(JsonObject a, String what, String by) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject e = new JsonObject();
        e.addProperty("status", what);
        e.addProperty("by", by);
        e.addProperty("date", now.format(DAY));
        e.addProperty("time", now.format(TIME));
        e.addProperty("timeInMilliSec", System.currentTimeMillis());
        a.getAsJsonArray("timeLine").add(e);
    }

    /** The booking is made: it holds its slot and shows in the scheduled list from now on. */
    private static void schedule(JsonObject a, String what) {
        a.addProperty("state", "Scheduled");
        a.addProperty("confirmed", true);
        event(a, what, "Patient");
    }

    // ---------------------------------------------------------------- orders and payments

    private static JsonObject newOrder(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "order_" + randomText(14));
        o.addProperty("appointmentId", s(a, "id"));
        o.addProperty("amount", amount(s(a.getAsJsonObject("fees"), "total")).movePointRight(2).intValue());
        o.addProperty("currency", s(market, "currency"));
        // Orders start as created, and no code here ever changes that status. So confirmIfPaid
        // never finds a paid order, and the only bookings that get confirmed are those that cost
        // nothing or carry a full-discount coupon, through saveAppointment. With Razorpay, an
        // order turns paid once a payment on it is captured.
        o.addProperty("status", "created");
        orders.put(s(o, "orderId"), o);
        return o;
    }

    private static JsonObject createOrder(JsonObject d) {
        JsonObject a = appointments.get(s(d, "appointmentId"));
        if (a == null || s(a, "state").startsWith("Cancelled")) {
            return info("Invalid appointment");
        }
        JsonObject o = newOrder(a);
        event(a, "Payment order " + s(o, "orderId") + " created", "Patient");
        JsonObject r = new JsonObject();
        r.addProperty("orderId", s(o, "orderId"));
        r.addProperty("paymentgatewaykey", gatewayKey);
        r.addProperty("amount", o.get("amount").getAsInt());
        r.addProperty("currency", s(o, "currency"));
        return wrap(r);
    }

    /** Card gateway result: the booking is confirmed only if one of its orders was paid. */
    private static JsonObject payment(JsonObject d) {
        String done = confirmIfPaid(s(d, "blockId"));
        return info(done == null ? "Failed" : done);
    }

    private static JsonObject paymentWithSignature(JsonObject d) {
        // This stub reads only the order id and ignores the request's razorpay_payment_id and
        // razorpay_signature. In Razorpay's checkout flow, the merchant server checks that
        // signature before it treats the payment as made. The signature is an HMAC-SHA256 of the
        // order and payment ids, keyed with the account's key secret. No key secret exists here,
        // only the random gatewayKey.
        JsonObject order = orders.get(s(d, "razorpay_order_id"));
        String done = order == null ? null : confirmIfPaid(s(order, "appointmentId"));
        JsonObject related = new JsonObject();
        related.addProperty("data", done == null ? "Failed" : done);
        JsonObject r = new JsonObject();
        r.add("bookingrelated", related);
        return wrap(r);
    }

    private static String confirmIfPaid(String appointmentId) {
        JsonObject a = appointments.get(appointmentId);
        if (a == null) {
            return null;
        }
        for (JsonObject o : orders.values()) {
            if (s(o, "appointmentId").equals(appointmentId) && s(o, "status").equals("paid")) {
                schedule(a, "Payment received, appointment confirmed");
                return appointmentId;
            }
        }
        event(a, "Payment not received", "Patient");
        return null;
    }

    private static JsonObject paymentNotification(JsonObject d) {
        JsonObject block = d.has("blockId") && d.get("blockId").isJsonObject() ? d.getAsJsonObject("blockId") : new JsonObject();
        JsonObject a = appointments.get(s(block, "bookingId"));
        if (a != null) {
            event(a, "Payment notification: " + s(d, "status"), "Patient");
        }
        return info("Success");
    }

    // ---------------------------------------------------------------- consultations

    private static JsonObject session(JsonObject a) {
        if (!a.has("sessionId")) {
            a.addProperty("sessionId", "1_" + randomText(40));
            a.addProperty("patientToken", "T1==" + randomText(60));
        }
        return a;
    }

    private static JsonObject consultationReady(JsonObject d) {
        JsonObject ready = null;
        for (JsonObject a : appointments.values()) {
            if (s(a, "patientId").equals(s(d, "userId")) && s(a, "state").equals("Scheduled") && a.has("doctorArrived")) {
                ready = a;
            }
        }
        if (ready == null) {
            return wrap(new JsonObject());
        }
        session(ready);
        JsonObject doc = doctors.get(s(ready, "doctorId"));
        JsonObject r = new JsonObject();
        r.addProperty("appointmentId", s(ready, "id"));
        r.addProperty("doctorImage", doctorImage(doc));
        r.addProperty("mode", s(ready.getAsJsonObject("details"), "modeOfConsultation").isEmpty() ? "Video" : s(ready.getAsJsonObject("details"), "modeOfConsultation"));
        r.addProperty("apiKey", videoApiKey);
        r.addProperty("sessionId", s(ready, "sessionId"));
        r.addProperty("patientToken", s(ready, "patientToken"));
        r.addProperty("doctorName", fullName(doc));
        r.addProperty("speciality", s(doc, "speciality"));
        r.addProperty("displayeducation", s(doc, "qualification"));
        return wrap(r);
    }

    private static JsonObject consultation(JsonObject d) {
        JsonObject a = appointments.get(s(d, "consultationId"));
        if (a == null || !(s(a, "state").equals("Scheduled") || s(a, "state").equals("Completed"))) {
            return info("Invalid consultation");
        }
        session(a);
        JsonObject doc = doctors.get(s(a, "doctorId"));
        long start = when(a).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long length = minutes(a) * 60000L;
        JsonObject r = new JsonObject();
        r.addProperty("apiKey", videoApiKey);
        r.addProperty("sessionId", s(a, "sessionId"));
        r.addProperty("tokenId", s(a, "patientToken"));
        r.addProperty("doctorImage", doctorImage(doc));
        r.addProperty("doctorName", fullName(doc));
        r.addProperty("specialization", s(doc, "speciality"));
        r.addProperty("appointmentTimeinMilliSec", String.valueOf(start));
        r.addProperty("appointmentEndTimeinMilliSec", String.valueOf(start + length));
        r.addProperty("gmtTimeInMilliSec", String.valueOf(System.currentTimeMillis()));
        r.addProperty("durationInMilliSec", String.valueOf(length));
        r.addProperty("doctorStatus", a.has("doctorArrived") ? "Arrived" : "Waiting");
        r.addProperty("status", liveStatus(a));
        return wrap(r);
    }

    /** In-screen state of either side; the doctor's "Started" / "In Consultation Screen" is the arrival. */
    private static JsonObject screenStatus(JsonObject d) {
        JsonObject a = appointments.get(s(d, "appointmentId"));
        if (a == null) {
            return info("Invalid appointment");
        }
        String who = s(d, "userType").equalsIgnoreCase("Doctor") ? "Doctor" : "Patient";
        String status = s(d, "Status");
        a.addProperty(who.toLowerCase(Locale.ROOT) + "Status", status);
        if (who.equals("Doctor") && (status.equals("Started") || status.equals("In Consultation Screen")) && s(a, "state").equals("Scheduled")) {
            a.addProperty("doctorArrived", System.currentTimeMillis());
        }
        if (status.equals("Completed") && s(a, "state").equals("Scheduled")) {
            a.addProperty("state", "Completed");
        }
        event(a, who + ": " + status, who);
        return info("Success");
    }

    private static JsonObject rating(JsonObject d) {
        JsonObject rating = d.has("doctorRating") ? d.getAsJsonObject("doctorRating") : new JsonObject();
        JsonObject a = appointments.get(s(rating, "consultationId"));
        if (a == null || !rating.has("reviewRating")) {
            return info("Failed");
        }
        double value = rating.get("reviewRating").getAsDouble();
        a.addProperty("rating", value);
        JsonObject doc = doctors.get(s(a, "doctorId"));
        int reviews = doc.get("reviews").getAsInt();
        doc.addProperty("rating", (int) Math.round((doc.get("rating").getAsInt() * reviews + value) / (reviews + 1)));
        doc.addProperty("reviews", reviews + 1);
        event(a, "Rated " + value, "Patient");
        return info("Success");
    }

    private static JsonObject prescription(JsonObject d) {
        JsonObject details = d.has("prescriptionDetails") ? d.getAsJsonObject("prescriptionDetails") : new JsonObject();
        JsonObject a = appointments.get(s(details, "consultationId"));
        if (a == null) {
            return info("Failed");
        }
        a.add("prescription", details.deepCopy());
        event(a, "Prescription saved", "Doctor");
        return info("Success");
    }

    private static JsonObject monthSummary(JsonObject d) {
        JsonObject a = appointments.get(s(d, "consultationId"));
        String doctorId = !s(d, "doctorId").isEmpty() ? s(d, "doctorId") : a == null ? "" : s(a, "doctorId");
        JsonObject doc = doctors.get(doctorId);
        if (doc == null) {
            return info("Invalid doctor");
        }
        LocalDate today = LocalDate.now();
        int count = 0;
        long minutes = 0;
        BigDecimal earned = BigDecimal.ZERO;
        for (JsonObject x : appointments.values()) {
            if (s(x, "doctorId").equals(doctorId) && s(x, "state").equals("Completed")
                    && when(x).getMonth() == today.getMonth() && when(x).getYear() == today.getYear()) {
                count++;
                minutes += minutes(x);
                earned = earned.add(amount(s(x.getAsJsonObject("fees"), "basic")));
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("monthEarning", money(s(market, "currency"), earned));
        r.addProperty("monthDuration", String.valueOf(minutes));
        r.addProperty("monthConsultationCount", String.valueOf(count));
        r.addProperty("consultationFees", s(standardFees(doc), "total"));
        return wrap(r);
    }

    private static JsonObject qualityReport(JsonObject d) {
        JsonObject q = d.deepCopy();
        q.addProperty("time", System.currentTimeMillis());
        qualityReports.add(q);
        return info("Success");
    }

    // ---------------------------------------------------------------- reports

    private static JsonObject listReports(JsonObject d) {
        JsonArray list = new JsonArray();
        for (JsonObject r : reports.values()) {
            if (s(r, "patientId").equals(s(d, "patientId"))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"filename", "dateOfReport", "filecontent", "filetypes", "source", "fileurl"}) {
                    o.addProperty(k, s(r, k));
                }
                list.add(o);
            }
        }
        return wrap(list);
    }

    /** A multipart upload: its text parts name the patient, each file part is kept as one report. */
    private static JsonObject upload(String contentType, byte[] body) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        Map<String, String> fields = new HashMap<>();
        List<Object[]> uploaded = new ArrayList<>();
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, mark, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headers.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                uploaded.add(new Object[]{headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1"), content});
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8).trim());
            }
            pos = next;
        }
        JsonObject p = patients.get(fields.getOrDefault("userId", ""));
        for (String value : fields.values()) {
            p = p != null ? p : patients.get(value);
        }
        JsonObject r = new JsonObject();
        if (p == null || uploaded.isEmpty()) {
            r.addProperty("success", false);
            r.addProperty("message", p == null ? "Unknown user" : "No file");
            return r;
        }
        StringBuilder names = new StringBuilder();
        for (Object[] file : uploaded) {
            String name = Paths.get((String) file[0]).getFileName().toString();
            String id = "R" + (++counter);
            String url = FILE_HOST + "/uploads/" + id + "/" + name.replace(" ", "%20");
            JsonObject report = new JsonObject();
            report.addProperty("id", id);
            report.addProperty("patientId", s(p, "id"));
            report.addProperty("filename", name);
            report.addProperty("dateOfReport", LocalDate.now().format(DAY));
            report.addProperty("filecontent", url);
            report.addProperty("filetypes", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "");
            report.addProperty("source", "Uploaded by user");
            report.addProperty("fileurl", url);
            report.addProperty("type", fields.getOrDefault("type", ""));
            reports.put(id, report);
            files.put(id, (byte[]) file[1]);
            names.append(name).append(FILE_SEPARATOR);
        }
        JsonObject data = new JsonObject();
        data.addProperty("fileName", names.toString());
        r.addProperty("success", true);
        r.addProperty("message", uploaded.size() + " file(s) uploaded");
        r.add("data", data);
        return r;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String mimeType(String ext) {
        switch (ext) {
            case "pdf":
                return "application/pdf";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            default:
                return "application/octet-stream";
        }
    }

    /** A small solid-colour PNG, its colour taken from the path, for the image URLs the server hands out. */
    private static byte[] png(String path) {
        int rgb = path.hashCode() & 0xFFFFFF | 0x404040;
        int size = 24;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[8192];
        int packed = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buffer, packed));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        out.writeBytes(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(head);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject wrap(JsonElement data) {
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    private static JsonObject info(String text) {
        JsonObject d = new JsonObject();
        d.addProperty("info", text);
        return wrap(d);
    }

    /** A member as text ("" when absent or null; numbers and booleans as written). */
    private static String s(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String fullName(JsonObject doc) {
        return "Dr. " + s(doc, "firstName") + " " + s(doc, "lastName");
    }

    private static String doctorImage(JsonObject doc) {
        return IMAGE_HOST + "/img/doctors/" + s(doc, "id") + ".png";
    }

    private static String cleanReason(String reason) {
        List<String> parts = new ArrayList<>();
        for (String part : reason.split(java.util.regex.Pattern.quote(REASON_MARK))) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return String.join(", ", parts);
    }

    private static LocalDateTime when(JsonObject a) {
        return a.has("date") ? at(s(a, "date"), s(a, "time")) : null;
    }

    private static void setWhen(JsonObject a, LocalDateTime at) {
        if (at == null) {
            a.addProperty("date", "");
            a.addProperty("time", "");
            a.remove("date");
            a.remove("time");
            return;
        }
        a.addProperty("date", at.format(DAY));
        a.addProperty("time", at.format(TIME));
    }

    private static int minutes(JsonObject a) {
        JsonObject doc = doctors.get(s(a, "doctorId"));
        return parseInt(s(a.getAsJsonObject("details"), "duration"), parseInt(s(doc, "duration"), 15));
    }

    private static LocalDateTime at(String date, String time) {
        LocalDate day = parseDay(date);
        try {
            return day == null || time.isEmpty() ? null : day.atTime(LocalTime.parse(time.trim().toUpperCase(Locale.ROOT), TIME));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalDate parseDay(String text) {
        for (String pattern : new String[]{"dd-MMM-yyyy", "d-MMM-yyyy", "yyyy-M-d", "dd/MMM/yyyy"}) {
            try {
                return LocalDate.parse(text.trim().replace(".", ""), format(pattern));
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return null;
    }

    private static LocalTime clock(String text, LocalTime fallback) {
        try {
            return text.startsWith("24:") ? LocalTime.MAX : LocalTime.parse(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static DateTimeFormatter format(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(Locale.ENGLISH);
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The number in a fee text such as "INR 590.00" (0 when there is none). */
    private static BigDecimal amount(String fee) {
        String n = fee.replaceAll("[^0-9.]", "");
        try {
            return n.isEmpty() ? BigDecimal.ZERO : new BigDecimal(n).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(String currency, BigDecimal amount) {
        return currency + " " + plain(amount);
    }

    private static String plain(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return b.toString();
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return text;
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }
}

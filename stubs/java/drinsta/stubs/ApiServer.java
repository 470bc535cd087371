/*
 * Stand-in for the Dr Insta API server, which can't be had here: a small HTTP server on loopback that
 * answers the app's calls (JSON in, JSON out, the session token in the Authorization header) from its own
 * state, seeded from drinsta-seed.json. Tests and the start command run it and point the app at it.
 */
package drinsta.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class ApiServer {

    /** A call's answer: an HTTP code and a JSON body. */
    public static class Reply {
        final int code;
        final JsonElement body;

        Reply(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    interface Handler {
        Reply handle(JsonObject request, JsonObject session);
    }

    private static final Gson GSON = new Gson();
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final HttpServer server;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    /** Seeded state: users, notifications, versions and whatever the calls add. */
    public JsonObject state;
    /** Session tokens and the user each belongs to ("" for a guest). */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** Every call received, as "path body". */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The SMS gateway: every text sent, as "number: text". */
    public final List<String> sms = new CopyOnWriteArrayList<>();
    /** OTPs issued and not used yet, by phone number or email, and how many were sent to each. */
    private final Map<String, String> otps = new LinkedHashMap<>();
    private final Map<String, Integer> sends = new LinkedHashMap<>();
    /** Registrations waiting for their OTP, by phone number. */
    private final Map<String, JsonObject> pendingRegistrations = new LinkedHashMap<>();
    private final Random random = new Random();

    public ApiServer() throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/", this::serve);
        server.createContext("/files/", this::serveFile);
        handlers.put("splash", this::splash);
        handlers.put("notification/seen", this::notificationSeen);
        handlers.put("register/partial", this::partialRegister);
        handlers.put("register", this::register);
        handlers.put("login", this::login);
        handlers.put("password/forgot", this::forgotPassword);
        handlers.put("otp/verify", this::verifyOtp);
        handlers.put("password/update", this::updatePassword);
        handlers.put("password/change", this::changePassword);
        handlers.put("user/retail", this::toRetail);
        handlers.put("cities", (request, session) -> list("cities"));
        handlers.put("phone/verify", this::verifyPhone);
        handlers.put("user/update", this::updateUser);
        handlers.put("doctor/rate", this::rateDoctor);
        handlers.put("specialities", (request, session) -> list("specialities"));
        handlers.put("doctors", this::doctors);
        handlers.put("slots", this::slots);
        handlers.put("patients", this::patients);
        handlers.put("patients/add", this::addPatient);
        handlers.put("hra/tests", (request, session) -> list("hraTests"));
        handlers.put("hra/questions", this::hraQuestions);
        handlers.put("appointment/detail", this::appointment);
        handlers.put("blog/list", this::blogList);
        handlers.put("offers", this::offers);
        handlers.put("offer/buy", this::buyOffer);
        handlers.put("followups", this::followUps);
        handlers.put("appointment/fee", this::fee);
        handlers.put("appointment/book", this::book);
        handlers.put("consultations", this::consultations);
        handlers.put("appointment/answers", this::appointmentAnswers);
        handlers.put("doctor/detail", this::doctorDetail);
        handlers.put("blog/detail", this::blogDetail);
        handlers.put("blog/like", this::blogLike);
        handlers.put("forum/detail", this::forumDetail);
        handlers.put("forum/like", this::forumLike);
        handlers.put("forum/bookmark", this::forumBookmark);
        handlers.put("forum/questions", this::forumQuestions);
        handlers.put("forum/ask", this::askQuestion);
        handlers.put("diagnostic/labs", (request, session) -> list("labs"));
        handlers.put("addresses", this::addresses);
        handlers.put("address/save", this::saveAddress);
        handlers.put("diagnostic/order", this::placeOrder);
        handlers.put("chat/history", this::chatHistory);
        handlers.put("records", this::records);
        handlers.put("records/upload", this::uploadRecord);
        handlers.put("records/delete", this::deleteRecord);
    }

    /** Back to the seeded state, with no session and no call. */
    public synchronized void reset() {
        state = GSON.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("/drinsta-seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        sessions.clear();
        calls.clear();
        sms.clear();
        otps.clear();
        sends.clear();
        pendingRegistrations.clear();
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return "http://" + host() + "/api/";
    }

    public JsonObject user(String userId) {
        for (JsonElement user : state.getAsJsonArray("users"))
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId))
                return user.getAsJsonObject();
        return null;
    }

    public JsonObject notification(int notificationId) {
        return find("notifications", "notificationId", String.valueOf(notificationId));
    }

    /** The entry of a list in the state whose key has the value. */
    public JsonObject find(String list, String key, String value) {
        return find(state.getAsJsonArray(list), key, value);
    }

    private static JsonObject find(JsonArray entries, String key, String value) {
        for (JsonElement entry : entries)
            if (text(entry.getAsJsonObject(), key).equals(value))
                return entry.getAsJsonObject();
        return null;
    }

    /** Adds the user to a list of user ids, or takes them out of it; whether the user is in it now. */
    private static boolean mark(JsonObject entry, String list, String userId, boolean in) {
        JsonArray users = entry.getAsJsonArray(list);
        users.remove(new JsonPrimitive(userId));
        if (in)
            users.add(userId);
        return in;
    }

    private static boolean marked(JsonObject entry, String list, String userId) {
        return entry.getAsJsonArray(list).contains(new JsonPrimitive(userId));
    }

    /** Opens a session for the user, as a login would; its token. */
    public String openSession(String userId) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject request = contentType != null && contentType.startsWith("multipart/form-data")
                ? form(exchange.getRequestBody().readAllBytes(), contentType.substring(contentType.indexOf("boundary=") + 9))
                : GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        calls.add(path + " " + request);
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject session = null;
        if (token != null && sessions.containsKey(token)) {
            session = new JsonObject();
            session.addProperty("token", token);
            session.addProperty("userId", sessions.get(token));
        }
        Handler handler = handlers.get(path);
        Reply reply;
        synchronized (this) {
            reply = handler == null ? error(404, "no such call: " + path) : handler.handle(request == null ? new JsonObject() : request, session);
        }
        byte[] body = reply.body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    static Reply error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(code, body);
    }

    /** The user of a logged-in call, or null when its session is unknown (the API answers those with 412). */
    private String userOf(JsonObject session) {
        return session == null ? null : session.get("userId").getAsString();
    }

    private Reply splash(JsonObject request, JsonObject session) {
        if (state.has("maintenance"))
            return error(503, state.get("maintenance").getAsString());
        JsonObject body = new JsonObject();
        if ("1".equals(request.get("isLoggedIn").getAsString())) {
            String userId = userOf(session);
            if (userId == null || !userId.equals(request.get("userId").getAsString()))
                return error(412, "Invalid token");
            JsonObject user = user(userId);
            body.addProperty("AUTHKEY", session.get("token").getAsString());
            body.addProperty("NOTIFCIATIONCOUNT", user.get("notificationCount").getAsInt());
            body.addProperty("MESSAGECOUNT", user.get("messageCount").getAsInt());
            if (user.has("rating")) {
                JsonObject rating = user.getAsJsonObject("rating");
                body.addProperty("RATESCHEDULEID", rating.get("scheduleId").getAsInt());
                body.addProperty("RATEDOCTORID", rating.get("doctorId").getAsInt());
                body.addProperty("RATEDOCTORNAME", rating.get("doctorName").getAsString());
                body.addProperty("RATEDOCTORIMAGE", "");
                body.addProperty("scheduleDateTime", rating.get("scheduleDateTime").getAsString());
                body.addProperty("doctorSpecialty", rating.get("speciality").getAsString());
            }
        } else {
            body.addProperty("AUTHKEY", openSession(""));
        }
        body.addProperty("androidPlayStoreVC", state.get("androidPlayStoreVC").getAsInt());
        body.addProperty("androidForceUpdateVC", state.get("androidForceUpdateVC").getAsInt());
        body.add("countryCodes", state.getAsJsonArray("countryCodes").deepCopy());
        return ok(body);
    }

    private Reply notificationSeen(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject notification = notification(request.get("notificationId").getAsInt());
        if (notification == null || !notification.get("userId").getAsString().equals(userId))
            return error(404, "No such notification");
        notification.addProperty("seen", true);
        return ok(new JsonObject());
    }

    /** The last OTP that the SMS gateway delivered to the number or address. */
    public String lastOtp(String to) {
        for (int i = sms.size() - 1; i >= 0; i--)
            if (sms.get(i).startsWith(to + ": "))
                return sms.get(i).substring(sms.get(i).lastIndexOf(' ') + 1);
        return null;
    }

    /** Sends a new OTP to the number or address; how many have been sent to it. */
    private int sendOtp(String to) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(to, otp);
        sms.add(to + ": Your Dr Insta OTP is " + otp);
        int count = sends.merge(to, 1, Integer::sum);
        return count;
    }

    private boolean useOtp(String to, JsonObject request) {
        return request.has("otp") && request.get("otp").getAsString().equals(otps.get(to)) && otps.remove(to) != null;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private JsonObject userBy(String emailOrPhone) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            JsonObject entry = user.getAsJsonObject();
            if (text(entry, "email").equalsIgnoreCase(emailOrPhone) || text(entry, "phone").equals(emailOrPhone))
                return entry;
        }
        return null;
    }

    private static Reply attempts(int count) {
        JsonObject body = new JsonObject();
        body.addProperty("noOfAttempt", count);
        return ok(body);
    }

    /** The answer of a login or registration: the new session and the user's profile. */
    private Reply session(JsonObject user) {
        JsonObject body = new JsonObject();
        body.addProperty("authToken", openSession(user.get("userId").getAsString()));
        for (String key : new String[]{"userId", "email", "phone", "firstName", "lastName", "fullName", "businessId", "emailVerifyStatus", "companyMessage", "hasDefaultPasswordMessage"})
            body.addProperty(key, text(user, key));
        for (String key : new String[]{"hasDefaultPassword", "exBusinessUser"})
            if (user.has(key))
                body.add(key, user.get(key));
        return ok(body);
    }

    private Reply partialRegister(JsonObject request, JsonObject session) {
        if (session == null)
            return error(412, "Invalid token");
        String phone = text(request, "phone");
        if (userBy(phone) != null || userBy(text(request, "email")) != null)
            return error(409, "This phone number or email is already registered");
        pendingRegistrations.put(phone, request);
        return attempts(sendOtp(phone));
    }

    private Reply register(JsonObject request, JsonObject session) {
        if (session == null)
            return error(412, "Invalid token");
        String phone = text(request, "phone");
        JsonObject pending = pendingRegistrations.get(phone);
        if (pending == null || !text(pending, "email").equals(text(request, "email")))
            return error(404, "Please register again");
        if (!useOtp(phone, request))
            return error(400, "The OTP is not correct");
        pendingRegistrations.remove(phone);
        JsonObject user = new JsonObject();
        int id = 100;
        for (JsonElement existing : state.getAsJsonArray("users"))
            id = Math.max(id, existing.getAsJsonObject().get("userId").getAsInt());
        user.addProperty("userId", String.valueOf(id + 1));
        for (String key : new String[]{"email", "phone", "password", "referralCode"})
            user.addProperty(key, text(request, key));
        String email = text(request, "email");
        JsonObject company = find("companies", "domain", email.substring(email.indexOf('@') + 1));
        user.addProperty("businessId", company == null ? "0" : company.get("businessId").getAsString());
        user.addProperty("emailVerifyStatus", company == null ? "1" : "0");
        user.addProperty("companyMessage", company == null ? "" : company.get("message").getAsString());
        user.addProperty("notificationCount", 0);
        user.addProperty("messageCount", 0);
        user.addProperty("maxChild", 2);
        user.add("dependants", new JsonArray());
        user.add("addresses", new JsonArray());
        state.getAsJsonArray("users").add(user);
        return session(user);
    }

    private Reply login(JsonObject request, JsonObject session) {
        if (session == null)
            return error(412, "Invalid token");
        JsonObject user = userBy(text(request, "email"));
        if (user == null || !text(user, "password").equals(text(request, "password")))
            return error(401, "The phone number, email or password is not correct");
        return session(user);
    }

    private Reply forgotPassword(JsonObject request, JsonObject session) {
        if (session == null)
            return error(412, "Invalid token");
        String to = text(request, "emailOrPhone");
        if (userBy(to) == null)
            return error(203, "Email does not exist");
        return attempts(sendOtp(to));
    }

    private Reply verifyOtp(JsonObject request, JsonObject session) {
        if (session == null)
            return error(412, "Invalid token");
        String to = text(request, "emailOrPhone");
        JsonObject user = userBy(to);
        if (user == null || !useOtp(to, request))
            return error(400, "The OTP is not correct");
        JsonObject body = new JsonObject();
        String key = Integer.toHexString(random.nextInt());
        user.addProperty("passwordKey", key);
        body.addProperty("mkey", key);
        return ok(body);
    }

    /** A forgotten password replaced with the key that the OTP check gave, which then is spent. */
    private Reply updatePassword(JsonObject request, JsonObject session) {
        if (session == null)
            return error(412, "Invalid token");
        JsonObject user = find("users", "passwordKey", text(request, "key"));
        if (text(request, "key").isEmpty() || user == null)
            return error(400, "Please verify the OTP again");
        user.remove("passwordKey");
        user.addProperty("password", text(request, "password"));
        return status();
    }

    /** The logged-in user's password changed, and with it the password their company set. */
    private Reply changePassword(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        user(userId).addProperty("password", text(request, "password"));
        user(userId).remove("hasDefaultPassword");
        return status();
    }

    /** A user whose company plan ended goes on as a retail user. */
    private Reply toRetail(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        user(userId).remove("exBusinessUser");
        user(userId).addProperty("businessId", "0");
        return status();
    }

    private Reply verifyPhone(JsonObject request, JsonObject session) {
        if (userOf(session) == null)
            return error(412, "Invalid token");
        return attempts(sendOtp(text(request, "phone")));
    }

    private Reply updateUser(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject user = user(userId);
        String phone = text(request, "phone");
        if (!useOtp(phone, request))
            return error(400, "The OTP is not correct");
        JsonObject profile = new JsonObject();
        String[][] fields = {{"phone", "phone", "PHONE"}, {"email", "email", "EMAIL"}, {"fName", "firstName", "FNAME"}, {"lName", "lastName", "LNAME"},
                {"dob", "dob", "userDob"}, {"gender", "gender", "userSex"}, {"address", "address", "ADDRESS"}, {"city", "city", "CITY"},
                {"state", "state", "STATE"}, {"zipCode", "zipCode", "ZIPCODE"}, {"country", "country", "COUNTRY"}};
        for (String[] field : fields) {
            if (!text(request, field[0]).isEmpty())
                user.addProperty(field[1], text(request, field[0]));
            profile.addProperty(field[2], text(user, field[1]));
        }
        user.addProperty("fullName", (text(user, "firstName") + " " + text(user, "lastName")).trim());
        profile.addProperty("BUSINESSID", text(user, "businessId"));
        profile.addProperty("EMAILVERIFY", text(user, "emailVerifyStatus"));
        profile.addProperty("CCODE", "+91");
        profile.addProperty("walletbalance", "0");
        JsonObject body = new JsonObject();
        body.add("data", new JsonArray());
        body.getAsJsonArray("data").add(profile);
        return ok(body);
    }

    /** A list of the state, as it is. */
    private Reply list(String name) {
        return new Reply(200, state.get(name));
    }

    private Reply doctors(JsonObject request, JsonObject session) {
        JsonArray doctors = new JsonArray();
        for (JsonElement doctor : state.getAsJsonArray("doctors"))
            if (doctor.getAsJsonObject().get("specialityId").getAsString().equals(text(request, "specialist")))
                doctors.add(doctor);
        JsonObject body = new JsonObject();
        body.add("DATA", doctors);
        return ok(body);
    }

    private Reply slots(JsonObject request, JsonObject session) {
        if (userOf(session) == null)
            return error(412, "Invalid token");
        JsonArray slots = new JsonArray();
        for (JsonElement doctor : state.getAsJsonArray("doctors")) {
            JsonObject entry = doctor.getAsJsonObject();
            boolean instant = "1".equals(text(request, "instant"));
            if (entry.get("DOCTORID").getAsString().equals(text(request, "doctorId")))
                for (JsonElement slot : entry.getAsJsonArray("slots"))
                    if (!instant || slot.getAsString().equals(text(entry, "NEXTSLOT"))) {
                        JsonObject free = new JsonObject();
                        free.addProperty("timeslot", slot.getAsString());
                        free.addProperty("doctorid", entry.get("DOCTORID").getAsString());
                        slots.add(free);
                    }
        }
        JsonObject body = new JsonObject();
        // the day asked for, or today
        String date = text(request, "date");
        body.addProperty("todaydate", date.matches("\\d{4}-\\d{2}-\\d{2}") ? date : LocalDate.now().toString());
        body.add("mcalenderHelperArrayList", slots);
        return ok(body);
    }

    /** A consultation's follow-up is free for a week after it; once taken it is gone. */
    private static LocalDateTime followUpValidTill(JsonObject consultation) {
        return consultation.has("followUpTaken") ? LocalDateTime.MIN : LocalDateTime.parse(text(consultation, "scheduleDateTime"), MINUTES).plusDays(7);
    }

    /** The user's past consultations whose free follow-up has not expired, with their doctor. */
    private Reply followUps(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonArray followUps = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement entry : state.getAsJsonArray("consultations")) {
            JsonObject consultation = entry.getAsJsonObject();
            LocalDateTime at = LocalDateTime.parse(text(consultation, "scheduleDateTime"), MINUTES);
            JsonObject doctor = find("doctors", "DOCTORNAME", text(consultation, "doctorName"));
            if (!text(consultation, "userId").equals(userId) || doctor == null || at.isAfter(now) || followUpValidTill(consultation).isBefore(now))
                continue;
            JsonObject followUp = new JsonObject();
            followUp.add("scheduleId", consultation.get("scheduleId"));
            followUp.add("doctorId", doctor.get("DOCTORID"));
            followUp.addProperty("specialistId", text(doctor, "specialityId"));
            followUp.add("doctorName", consultation.get("doctorName"));
            followUp.addProperty("docPicture", "");
            followUp.addProperty("slotDate", at.format(DateTimeFormatter.ofPattern("MMM dd,yyyy", Locale.ENGLISH)));
            followUp.addProperty("timeSlot", at.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            followUp.addProperty("followUpValidTill", followUpValidTill(consultation).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            followUps.add(followUp);
        }
        return new Reply(200, followUps);
    }

    /** The doctor's fee, nothing for a follow-up that is still free. */
    private int feeOf(JsonObject request) {
        JsonObject past = find("consultations", "scheduleId", text(request, "followUpScheduleId"));
        if ("1".equals(text(request, "followUp")) && past != null && followUpValidTill(past).isAfter(LocalDateTime.now()))
            return 0;
        JsonObject doctor = find("doctors", "DOCTORID", text(request, "doctorId"));
        return doctor == null ? 0 : doctor.get("fee").getAsInt();
    }

    private Reply fee(JsonObject request, JsonObject session) {
        if (userOf(session) == null)
            return error(412, "Invalid token");
        JsonObject body = new JsonObject();
        body.addProperty("fee", feeOf(request));
        return ok(body);
    }

    /** Books a paid (or free) consultation: the appointment, and the consultation in the history; a follow-up is taken, and has none of its own. */
    private Reply book(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject doctor = find("doctors", "DOCTORID", text(request, "doctorId"));
        if (doctor == null)
            return error(404, "No such doctor");
        if (feeOf(request) > 0 && text(request, "paymentId").isEmpty())
            return error(402, "The consultation is not paid for");
        int scheduleId = 900;
        for (JsonElement appointment : state.getAsJsonArray("appointments"))
            scheduleId = Math.max(scheduleId, appointment.getAsJsonObject().get("scheduleId").getAsInt() + 1);
        JsonObject appointment = new JsonObject();
        appointment.addProperty("scheduleId", String.valueOf(scheduleId));
        appointment.addProperty("userId", userId);
        appointment.add("doctorName", doctor.get("DOCTORNAME"));
        appointment.addProperty("specialistId", text(request, "specialistId"));
        appointment.addProperty("slotDateTime", text(request, "slotDateTime"));
        appointment.addProperty("paymentId", text(request, "paymentId"));
        appointment.add("answers", new JsonArray());
        appointment.addProperty("final", false);
        state.getAsJsonArray("appointments").add(appointment);
        JsonObject consultation = new JsonObject();
        for (String key : new String[]{"userId", "scheduleId", "doctorName"})
            consultation.add(key, appointment.get(key));
        consultation.add("speciality", doctor.get("speciality"));
        consultation.addProperty("scheduleDateTime", text(request, "slotDateTime"));
        state.getAsJsonArray("consultations").add(consultation);
        if ("1".equals(text(request, "followUp"))) {
            find("consultations", "scheduleId", text(request, "followUpScheduleId")).addProperty("followUpTaken", true);
            consultation.addProperty("followUpTaken", true);
        }
        JsonObject body = new JsonObject();
        body.addProperty("scheduleId", String.valueOf(scheduleId));
        return ok(body);
    }

    /** The offers on sale, each marked bought for the users who bought it. */
    private Reply offers(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        JsonArray offers = new JsonArray();
        for (JsonElement entry : state.getAsJsonArray("offers")) {
            JsonObject offer = entry.getAsJsonObject().deepCopy();
            offer.remove("boughtBy");
            offer.addProperty("alreadyBought", userId != null && marked(entry.getAsJsonObject(), "boughtBy", userId) ? 1 : 0);
            offers.add(offer);
        }
        return new Reply(200, offers);
    }

    private Reply buyOffer(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject offer = find("offers", "id", text(request, "offerId"));
        if (offer == null)
            return error(404, "No such offer");
        if (text(request, "paymentId").isEmpty())
            return error(402, "The plan is not paid for");
        mark(offer, "boughtBy", userId, true);
        return status();
    }

    private Reply patients(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject user = user(userId);
        JsonObject body = new JsonObject();
        body.add("maxChild", user.get("maxChild"));
        body.add("mDataArrayList", user.get("dependants"));
        return ok(body);
    }

    private Reply addPatient(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject user = user(userId);
        JsonArray dependants = user.getAsJsonArray("dependants");
        if (dependants.size() >= user.get("maxChild").getAsInt())
            return error(400, "No more people can be added");
        int childId = 10 + dependants.size() + 1;
        for (JsonElement dependant : dependants)
            childId = Math.max(childId, dependant.getAsJsonObject().get("childId").getAsInt() + 1);
        JsonObject child = new JsonObject();
        child.addProperty("childId", childId);
        child.addProperty("childName", text(request, "childName"));
        dependants.add(child);
        JsonObject body = new JsonObject();
        body.addProperty("childId", String.valueOf(childId));
        return ok(body);
    }

    private Reply hraQuestions(JsonObject request, JsonObject session) {
        if (userOf(session) == null)
            return error(412, "Invalid token");
        JsonObject questions = state.getAsJsonObject("hraQuestions").getAsJsonObject(text(request, "testId"));
        return questions == null ? error(404, "No such test") : ok(questions);
    }

    private JsonObject appointmentOf(JsonObject request, JsonObject session) {
        JsonObject appointment = find("appointments", "scheduleId", text(request, "scheduleId"));
        return appointment != null && appointment.get("userId").getAsString().equals(userOf(session)) ? appointment : null;
    }

    private Reply appointment(JsonObject request, JsonObject session) {
        if (userOf(session) == null)
            return error(412, "Invalid token");
        JsonObject appointment = appointmentOf(request, session);
        return appointment == null ? error(404, "No such appointment") : ok(appointment);
    }

    /** Keeps the answers sent for an appointment, each question's latest; "1" marks them final. */
    private Reply appointmentAnswers(JsonObject request, JsonObject session) {
        if (userOf(session) == null)
            return error(412, "Invalid token");
        JsonObject appointment = appointmentOf(request, session);
        if (appointment == null)
            return error(404, "No such appointment");
        if (appointment.get("final").getAsBoolean())
            return error(409, "The answers were already sent");
        JsonArray answers = appointment.getAsJsonArray("answers");
        for (JsonElement answer : request.getAsJsonArray("answers")) {
            String questionId = answer.getAsJsonObject().get("questionId").getAsString();
            for (int i = answers.size() - 1; i >= 0; i--)
                if (answers.get(i).getAsJsonObject().get("questionId").getAsString().equals(questionId))
                    answers.remove(i);
            answers.add(answer);
        }
        appointment.addProperty("final", "1".equals(text(request, "isDefaultAnswer")));
        return ok(new JsonObject());
    }

    /** A blog as the feed lists it, with its thanks for the user. */
    private JsonObject listed(JsonObject blog, String userId) {
        JsonObject entry = new JsonObject();
        JsonObject data = blog.deepCopy();
        data.remove("likedBy");
        data.addProperty("likeCount", String.valueOf(blog.getAsJsonArray("likedBy").size()));
        data.addProperty("isUserLikeBlog", userId != null && marked(blog, "likedBy", userId) ? 1 : 0);
        entry.addProperty("uiType", 1);
        entry.add("blogListDataHelper", data);
        return entry;
    }

    /** The feed: each blog, then a curated list of them and the health tips; or only the blogs of one speciality. */
    private Reply blogList(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        JsonArray rows = new JsonArray();
        JsonArray curated = new JsonArray();
        for (JsonElement blog : state.getAsJsonArray("blogs"))
            if (!request.has("specialityId") || blog.getAsJsonObject().get("specialityId").getAsString().equals(text(request, "specialityId"))) {
                JsonObject row = listed(blog.getAsJsonObject(), userId);
                rows.add(row);
                curated.add(row.get("blogListDataHelper"));
            }
        if (!request.has("specialityId")) {
            JsonObject curatedRow = new JsonObject();
            curatedRow.addProperty("uiType", 2);
            curatedRow.add("blogCuratedListDataHelper", curated);
            rows.add(curatedRow);
            JsonObject tips = new JsonObject();
            tips.addProperty("uiType", 3);
            tips.add("blogTipsDataHelper", state.get("healthTips"));
            rows.add(tips);
        }
        return new Reply(200, rows);
    }

    /** The user's past consultations, ten a page, pages counted from 1. */
    private Reply consultations(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonArray mine = new JsonArray();
        for (JsonElement consultation : state.getAsJsonArray("consultations"))
            if (consultation.getAsJsonObject().get("userId").getAsString().equals(userId))
                mine.add(consultation);
        JsonArray page = new JsonArray();
        int first = (Integer.parseInt(text(request, "offset")) - 1) * 10;
        for (int i = first; i < Math.min(first + 10, mine.size()); i++)
            page.add(mine.get(i));
        JsonObject body = new JsonObject();
        body.add("DATA", page);
        body.add("diagnosticLabText", state.get("diagnosticLabText"));
        return ok(body);
    }

    private static Reply status() {
        JsonObject body = new JsonObject();
        body.addProperty("status", 1);
        return ok(body);
    }

    private Reply rateDoctor(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject user = user(userId);
        if (!user.has("rating") || !user.getAsJsonObject("rating").get("scheduleId").getAsString().equals(request.get("scheduleId").getAsString()))
            return error(404, "No such consultation to rate");
        JsonObject rated = user.remove("rating").getAsJsonObject();
        rated.add("rating", request.get("rating"));
        user.add("rated", rated);
        return status();
    }

    private Reply doctorDetail(JsonObject request, JsonObject session) {
        JsonObject doctor = find("doctors", "DOCTORID", request.get("doctorId").getAsString());
        if (doctor == null)
            return error(404, "No such doctor");
        JsonObject body = new JsonObject();
        body.add("DATA", new JsonArray());
        body.getAsJsonArray("DATA").add(doctor);
        return ok(body);
    }

    private Reply blogDetail(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        JsonObject blog = find("blogs", "blogId", request.get("blogId").getAsString());
        if (blog == null)
            return error(404, "No such blog");
        JsonObject data = blog.deepCopy();
        data.remove("likedBy");
        data.addProperty("likeCount", String.valueOf(blog.getAsJsonArray("likedBy").size()));
        data.addProperty("isUserLikeBlog", userId != null && marked(blog, "likedBy", userId) ? 1 : 0);
        JsonObject body = new JsonObject();
        body.add("DATA", new JsonArray());
        body.getAsJsonArray("DATA").add(data);
        return ok(body);
    }

    private Reply blogLike(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject blog = find("blogs", "blogId", request.get("blogId").getAsString());
        if (blog == null)
            return error(404, "No such blog");
        mark(blog, "likedBy", userId, true);
        return status();
    }

    private Reply forumDetail(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        JsonObject forum = find("forums", "categoryId", request.get("categoryId").getAsString());
        if (forum == null)
            return error(404, "No such forum topic");
        JsonObject data = forum.deepCopy();
        JsonArray answers = data.remove("answers").getAsJsonArray();
        data.remove("bookmarkedBy");
        data.addProperty("is_bookmarked", userId != null && marked(forum, "bookmarkedBy", userId));
        for (JsonElement answer : answers) {
            JsonObject entry = answer.getAsJsonObject();
            entry.addProperty("likes", entry.getAsJsonArray("likedBy").size());
            entry.addProperty("is_liked", userId != null && marked(entry, "likedBy", userId));
            entry.remove("likedBy");
        }
        JsonObject body = new JsonObject();
        body.add("forums_data", data);
        body.add("answers_data", answers);
        return ok(body);
    }

    private Reply forumLike(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        for (JsonElement forum : state.getAsJsonArray("forums"))
            for (JsonElement answer : forum.getAsJsonObject().getAsJsonArray("answers"))
                if (answer.getAsJsonObject().get("forum_comment_id").getAsInt() == request.get("forumCommentId").getAsInt()) {
                    mark(answer.getAsJsonObject(), "likedBy", userId, request.get("like").getAsInt() == 1);
                    return status();
                }
        return error(404, "No such answer");
    }

    /** The forum topics, or only those the user bookmarked. */
    private Reply forumQuestions(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonArray topics = new JsonArray();
        for (JsonElement forum : state.getAsJsonArray("forums"))
            if (!request.get("bookmarked").getAsBoolean() || marked(forum.getAsJsonObject(), "bookmarkedBy", userId)) {
                JsonObject topic = new JsonObject();
                topic.add("categoryId", forum.getAsJsonObject().get("categoryId"));
                topic.add("title", forum.getAsJsonObject().get("title"));
                topics.add(topic);
            }
        return new Reply(200, topics);
    }

    /** Keeps the question with the user who asked it, for the doctors to answer. */
    private Reply askQuestion(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        if (text(request, "question").isEmpty())
            return error(400, "Please type your question");
        JsonObject user = user(userId);
        if (!user.has("questions"))
            user.add("questions", new JsonArray());
        user.getAsJsonArray("questions").add(text(request, "question"));
        return status();
    }

    private Reply forumBookmark(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject forum = find("forums", "categoryId", request.get("categoryId").getAsString());
        if (forum == null)
            return error(404, "No such forum topic");
        mark(forum, "bookmarkedBy", userId, !marked(forum, "bookmarkedBy", userId));
        return status();
    }

    private Reply addresses(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        return userId == null ? error(412, "Invalid token") : new Reply(200, user(userId).getAsJsonArray("addresses"));
    }

    /** Adds the address, or changes the user's address of the same id; the address as saved. */
    private Reply saveAddress(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject address = request.getAsJsonObject("address");
        for (String required : new String[]{"recipientName", "houseNo", "city", "pinCode"})
            if (text(address, required).isEmpty())
                return error(400, "Please fill in the " + required);
        JsonArray addresses = user(userId).getAsJsonArray("addresses");
        if (address.has("addressId")) {
            JsonObject saved = find(addresses, "addressId", text(address, "addressId"));
            if (saved == null)
                return error(404, "No such address");
            addresses.remove(saved);
        } else {
            int addressId = 1;
            for (JsonElement user : state.getAsJsonArray("users"))
                for (JsonElement entry : user.getAsJsonObject().getAsJsonArray("addresses"))
                    addressId = Math.max(addressId, entry.getAsJsonObject().get("addressId").getAsInt() + 1);
            address.addProperty("addressId", addressId);
        }
        addresses.add(address);
        return ok(address);
    }

    /** A lab order for the lab's tests and packages, to be collected at one of the user's addresses. */
    private Reply placeOrder(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        if (find(user(userId).getAsJsonArray("addresses"), "addressId", text(request, "addressId")) == null)
            return error(400, "Please add an address");
        JsonObject lab = find("labs", "vendor_id", text(request, "vendorId"));
        if (lab == null)
            return error(404, "No such lab");
        JsonArray tests = request.getAsJsonArray("testIds"), packages = request.getAsJsonArray("packageIds");
        if (tests.size() + packages.size() == 0)
            return error(400, "Please choose a test");
        for (JsonElement id : tests)
            if (find(lab.getAsJsonArray("tests"), "id", id.getAsString()) == null)
                return error(400, "The lab has no test " + id);
        for (JsonElement id : packages)
            if (find(lab.getAsJsonArray("tests"), "packageId", id.getAsString()) == null)
                return error(400, "The lab has no package " + id);
        JsonArray orders = state.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "DI" + (1001 + orders.size()));
        order.addProperty("userId", userId);
        order.add("vendorId", request.get("vendorId"));
        order.add("addressId", request.get("addressId"));
        order.add("testIds", tests);
        order.add("packageIds", packages);
        orders.add(order);
        JsonObject body = new JsonObject();
        body.add("orderId", order.get("orderId"));
        body.addProperty("staticData", "<p>" + lab.get("vendor_name").getAsString() + " will call you to fix a time to collect the samples.</p>");
        return ok(body);
    }

    /** A consultation's messages; an attachment's message is the URL of its file. */
    private Reply chatHistory(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject chat = find("chats", "scheduleId", text(request, "scheduleId"));
        if (chat == null || !text(chat, "userId").equals(userId))
            return error(404, "No such consultation");
        JsonArray messages = chat.getAsJsonArray("messages").deepCopy();
        for (JsonElement message : messages)
            if (!text(message.getAsJsonObject(), "attachment_type").isEmpty())
                message.getAsJsonObject().addProperty("message", "http://" + host() + "/" + text(message.getAsJsonObject(), "message"));
        return new Reply(200, messages);
    }

    /** A multipart form's fields; a file's bytes go in base64 under its field's name, its file name under "filename". */
    private static JsonObject form(byte[] body, String boundary) {
        JsonObject fields = new JsonObject();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0)
                continue;
            String headers = part.substring(0, split);
            String value = part.substring(split + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                fields.addProperty("filename", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
                fields.addProperty(name, Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                fields.addProperty(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** A record's file, at the URL that the records list gives. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        JsonObject record;
        synchronized (this) {
            record = path.length > 2 ? find("records", "docId", path[2]) : null;
        }
        byte[] body = record == null ? new byte[0] : Base64.getDecoder().decode(record.get("data").getAsString());
        exchange.sendResponseHeaders(record == null ? 404 : 200, record == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The user's medical records, each with the URL of its file. */
    private Reply records(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonArray records = new JsonArray();
        for (JsonElement entry : state.getAsJsonArray("records")) {
            JsonObject record = entry.getAsJsonObject();
            if (record.get("userId").getAsString().equals(userId)) {
                JsonObject row = new JsonObject();
                row.add("docId", record.get("docId"));
                row.add("docType", record.get("docType"));
                row.add("filename", record.get("filename"));
                row.addProperty("docUrl", "http://" + host() + "/files/" + record.get("docId").getAsString() + "/" + record.get("filename").getAsString());
                records.add(row);
            }
        }
        return new Reply(200, records);
    }

    private Reply uploadRecord(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        if (text(request, "docType").isEmpty() || text(request, "file").isEmpty())
            return error(400, "A record needs its type and its file");
        String childId = text(request, "childId");
        if (!childId.isEmpty() && find(user(userId).getAsJsonArray("dependants"), "childId", childId) == null)
            return error(400, "No such dependant");
        JsonArray records = state.getAsJsonArray("records");
        int docId = 1;
        for (JsonElement record : records)
            docId = Math.max(docId, record.getAsJsonObject().get("docId").getAsInt() + 1);
        JsonObject record = new JsonObject();
        record.addProperty("docId", docId);
        record.addProperty("userId", userId);
        record.addProperty("childId", childId);
        record.addProperty("docType", text(request, "docType"));
        record.addProperty("filename", text(request, "filename"));
        record.addProperty("data", text(request, "file"));
        records.add(record);
        return status();
    }

    private Reply deleteRecord(JsonObject request, JsonObject session) {
        String userId = userOf(session);
        if (userId == null)
            return error(412, "Invalid token");
        JsonObject record = find("records", "docId", text(request, "docId"));
        if (record == null || !record.get("userId").getAsString().equals(userId))
            return error(404, "No such record");
        state.getAsJsonArray("records").remove(record);
        return status();
    }

    /** Starts the server alone, as the start command does. */
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer().start();
        System.out.println(server.url());
    }
}

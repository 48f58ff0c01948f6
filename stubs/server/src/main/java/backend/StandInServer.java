/*
 * Stand-in for the app's backend (handle.php), which can't be had: an in-memory server for runs and tests.
 * It answers the app's form-encoded POSTs (dispatched on action_perform) from what earlier requests stored.
 * There is no SMS, voice or payment gateway: messages are written to a log and charged to the shop's credits,
 * OTPs are printed to stdout. Missed calls from the telephony provider arrive through missedCall(...).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    static final BigDecimal START_CREDITS = new BigDecimal("5"), SMS_COST = new BigDecimal("0.05"),
            CALL_COST = new BigDecimal("0.10"), PER_TOKEN = new BigDecimal("0.05"), ANSWERED = new BigDecimal("0.03"),
            NUMBER_COST = new BigDecimal("2"), MISCALL_COST = new BigDecimal("0.02"),
            INR_PER_CREDIT = new BigDecimal("70"), PAYMENT_FEES = new BigDecimal("1.24"), LOW_CREDITS = BigDecimal.ONE;
    static final List<String> STATES = List.of("Tamil Nadu", "Kerala", "Karnataka");
    static final List<String> DISTRICTS = List.of("Chennai", "Coimbatore", "Madurai", "Ernakulam", "Bengaluru Urban");
    static final List<String> CITIES = List.of("Chennai", "Coimbatore", "Madurai", "Kochi", "Bengaluru");
    static final Set<String> HOSPITAL_APP = Set.of("HOS", "HOSAPP");
    static final String MISSED_CALL = "MISSCALL";
    static final Set<String> NO_SHOP = Set.of("shoplogin", "sendotp", "register", "change_password");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final Pattern TIME = Pattern.compile("(\\d{1,2})\\s*[:.]\\s*(\\d{1,2})\\s*:?\\s*([AaPp])?.*");
    static final long OTP_MINUTES = 15;

    /** One record: a shop, doctor, token, customer, message, notification, order, number... */
    static class Rec extends LinkedHashMap<String, Object> {
        Rec with(String k, Object v) { put(k, v); return this; }
        String s(String k) { Object v = get(k); return v == null ? "" : v instanceof BigDecimal d ? money(d) : v.toString(); }
        int i(String k) { return ((Number) get(k)).intValue(); }
        BigDecimal d(String k) { return (BigDecimal) get(k); }
        boolean is(String k, String v) { return s(k).equals(v); }
    }

    record P(Map<String, List<String>> m) {
        String s(String k) { List<String> v = m.get(k); return v == null || v.isEmpty() ? "" : v.get(0).trim(); }
        List<String> all(String k) { return m.getOrDefault(k, List.of()); }
        static P of(String... kv) {
            Map<String, List<String>> m = new HashMap<>();
            for (int i = 0; i < kv.length; i += 2) m.put(kv[i], List.of(kv[i + 1]));
            return new P(m);
        }
    }

    interface Action { Rec run(P p, Rec shop); }

    private HttpServer http;
    private final Random random = new Random();
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Rec> shops = new LinkedHashMap<>();
    private final Map<String, Rec> otps = new HashMap<>();
    private final List<Rec> doctors = new ArrayList<>(), tokens = new ArrayList<>(), customers = new ArrayList<>(),
            messages = new ArrayList<>(), notifications = new ArrayList<>(), orders = new ArrayList<>(),
            numbers = new ArrayList<>(), prices = new ArrayList<>(), packs = new ArrayList<>(),
            announcements = new ArrayList<>(), missedCalls = new ArrayList<>();
    private final Map<String, String> timings = new HashMap<>();
    private final Map<String, Integer> tokenSeq = new HashMap<>();
    private int counter = 1000;

    StandInServer() {
        String[][] pool = {{"08045000101", "Chennai"}, {"08045000102", "Chennai"}, {"08045000103", "Coimbatore"},
                {"08045000104", "Madurai"}, {"08045000105", "Bengaluru"}};
        for (String[] n : pool)
            numbers.add(new Rec().with("number", n[0]).with("location", n[1]).with("rental", NUMBER_COST)
                    .with("per_miscall", MISCALL_COST).with("owner", ""));
        String[][] items = {{"1", "Consultation", "200"}, {"2", "Injection", "50"}, {"3", "Dressing", "100"}, {"4", "Lab test", "300"}};
        for (String[] it : items) prices.add(new Rec().with("id", it[0]).with("name", it[1]).with("pay_amount", it[2]));
        String[][] packList = {{"10", "10"}, {"25", "26"}, {"50", "55"}};
        for (String[] k : packList) {
            BigDecimal price = new BigDecimal(k[0]), credits = new BigDecimal(k[1]);
            packs.add(new Rec().with("price", price).with("credits", credits).with("inr", price.multiply(INR_PER_CREDIT))
                    .with("tokens", credits.divide(PER_TOKEN, 0, RoundingMode.DOWN)));
        }

        actions.put("shoplogin", this::shoplogin);
        actions.put("sendotp", this::sendotp);
        actions.put("register", this::register);
        actions.put("change_password", this::changePassword);
        actions.put("shop_profile", this::shopProfile);
        actions.put("show_shop_notifiations", this::notificationsList);
        actions.put("show_credits", this::showCredits);
        actions.put("show_hospital_dashboard", this::dashboard);
        actions.put("show_sms_logs_reports", this::smsReasons);
        actions.put("show_sms_logs", this::smsLogs);
        actions.put("show_doctors", this::showDoctors);
        actions.put("add_new_doctors", this::addDoctor);
        actions.put("show_doctors_numbers", this::doctorsNumbers);
        actions.put("update_doctor_details", this::updateDoctor);
        actions.put("delete_doctor_details", this::deleteDoctor);
        actions.put("show_rental_numbers", this::rentalNumbers);
        actions.put("show_numbers", this::freeNumbers);
        actions.put("show_dollor", this::showDollor);
        actions.put("purchase_number", this::purchaseNumber);
        actions.put("release_number", this::releaseNumber);
        actions.put("add_number_doctor", this::addNumberDoctor);
        actions.put("remove_phonenumber", this::removeNumberDoctor);
        actions.put("show_miss_call_settings", this::showMissCallSettings);
        actions.put("miss_call_settings", this::missCallSettings);
        actions.put("tokencount", this::tokenCount);
        actions.put("tokencount2", this::tokenCount);
        actions.put("getstokenlists", (p, shop) -> tokenList(p, shop, "waiting"));
        actions.put("getstokenlists2", (p, shop) -> tokenList(p, shop, "waiting"));
        actions.put("show_cancelled_tokens", (p, shop) -> tokenList(p, shop, "cancelled"));
        actions.put("show_completed_tokens", (p, shop) -> tokenList(p, shop, "completed"));
        actions.put("show_pricing", this::showPricing);
        actions.put("gentoken", this::gentoken);
        actions.put("completetoken", this::completeToken);
        actions.put("complete_separate_token", this::completeSeparate);
        actions.put("recompletetoken", this::recomplete);
        actions.put("removetoken", this::removeToken);
        actions.put("delete_token", this::deleteToken);
        actions.put("token_sms", this::tokenSms);
        actions.put("token_voice", this::tokenVoice);
        actions.put("change_timing", this::changeTiming);
        actions.put("add_announcement", this::addAnnouncement);
        actions.put("displaysettings", this::displaySettings);
        actions.put("time_per_token_setting", (p, s) -> setting(p, s, "time_token", "time_per_token", "[1-9]\\d?"));
        actions.put("odd_even_setting", (p, s) -> setting(p, s, "alert_type", "odd_even", "ODD|EVEN"));
        actions.put("alert_after_setting", (p, s) -> setting(p, s, "alert_after", "alert_after", "\\d{1,2}"));
        actions.put("voicealertsetting", (p, s) -> setting(p, s, "alert_voice", "voice_setting", "voicealert(off|\\d{1,2})"));
        actions.put("smsalertsetting", (p, s) -> setting(p, s, "alert_sms", "sms_setting", "smsalert(off|\\d{1,2})"));
        actions.put("autocomplete", (p, s) -> setting(p, s, "autocomplete", "auto_comp", "autocomplete(off|\\d{1,2})"));
        actions.put("customerslist", this::customersList);
        actions.put("show_customers_count", this::customersCount);
        actions.put("send_announce", this::sendAnnounce);
        actions.put("addcustomer", this::addCustomer);
        actions.put("all_patients", this::allPatients);
        actions.put("delete_patient", this::deletePatient);
        actions.put("show_token_reports_count", this::reportCounts);
        actions.put("show_token_reports", this::reports);
        actions.put("show_credits_list", this::creditsList);
        actions.put("add_credits_log", this::creditsLog);
        actions.put("add_credits", this::addCredits);
        actions.put("show_credits_reports", this::creditsReports);
    }

    // ---------------------------------------------------------------- public API

    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend at http://127.0.0.1:" + s.port() + "/handle.php");
    }

    public synchronized String otpFor(String phone) {
        Rec o = otps.get(phone);
        return o == null ? null : o.s("code");
    }

    /** An incoming missed call to a rented number: books a token under the holding doctor's missed-call settings. */
    public synchronized void missedCall(String callerNumber, String calledNumber) {
        Rec doc = first(doctors, d -> sameNumber(d.s("mis_call_num"), calledNumber));
        Rec num = first(numbers, n -> sameNumber(n.s("number"), calledNumber));
        Rec shop = shops.get(doc != null ? doc.s("shop") : num != null ? num.s("owner") : "");
        if (shop == null) return;
        String today = today();
        Rec call = new Rec().with("shop", shop.s("phone")).with("caller", callerNumber).with("called", calledNumber)
                .with("doc_code", doc == null ? "" : doc.s("code")).with("date", today).with("time", nowTime());
        missedCalls.add(call);
        if (doc == null) { call.put("result", "NO DOCTOR"); return; }
        Rec s = missCallView(doc);
        LocalTime now = LocalTime.now();
        LocalTime start2 = parseTime(s.s("time2start"));
        boolean has1 = !doc.s("session1").isEmpty(), has2 = !doc.s("session2").isEmpty();
        int n = has1 && open(now, s.s("time1start"), s.s("time1stop"), has2 && start2 != null ? start2.minusNanos(1) : LocalTime.MAX) ? 1
                : has2 && open(now, s.s("time2start"), s.s("time2stop"), LocalTime.MAX) ? 2 : 0;
        String key = doc.s("code") + "-" + n;
        int max = n == 0 ? 0 : toInt(s.s("time" + n + "_max"), 0);
        String result, answer = "";
        if (s.is("booking", "STOPPED")) {
            result = "STOPPED"; answer = s.s("stopped_content");
        } else if (s.s("openstatus").startsWith("CUSTOMERS") && first(customers, c -> c.is("shop", shop.s("phone")) && sameNumber(c.s("number"), callerNumber)) == null) {
            result = "NOT A CUSTOMER";
        } else if (n == 0) {
            result = "NO SESSION"; answer = s.s("session_text");
        } else if (max > 0 && live(shop, doc.s("code"), key, today).size() >= max) {
            result = "FULL"; answer = s.s("max_content");
        } else {
            Rec r = gentoken(P.of("session_num", shop.s("phone"), "customer_num", callerNumber, "token_date", today,
                    "doc_code", doc.s("code"), "doc_timing", key, "book_status", MISSED_CALL, "call_fromno", callerNumber), shop);
            result = r.i("value") == 1 ? "BOOKED " + r.s("token") : r.i("value") == 4 ? "ALREADY BOOKED" : "NOT BOOKED";
            if (r.i("value") == 1) answer = s.s("booking_text");
        }
        call.put("result", result);
        if (!answer.isEmpty()) send(shop, "SMS", "MISSED CALL", callerNumber, answer, doc.s("code"));
    }

    public synchronized Map<String, Object> shop(String phone) {
        Rec s = shops.get(phone);
        return s == null ? null : new LinkedHashMap<>(s);
    }

    public synchronized List<Map<String, Object>> tokens(String shopPhone) { return of(tokens, shopPhone); }
    public synchronized List<Map<String, Object>> messages(String shopPhone) { return of(messages, shopPhone); }
    public synchronized List<Map<String, Object>> doctors(String shopPhone) { return of(doctors, shopPhone); }
    public synchronized List<Map<String, Object>> customers(String shopPhone) { return of(customers, shopPhone); }
    public synchronized List<Map<String, Object>> orders(String shopPhone) { return of(orders, shopPhone); }

    private static List<Map<String, Object>> of(List<Rec> list, String shopPhone) {
        return new ArrayList<>(list.stream().filter(r -> r.is("shop", shopPhone)).toList());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().endsWith("handle.php")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        Object reply;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            String query = ex.getRequestURI().getRawQuery();
            reply = reply(new P(parseForm(query == null ? body : query + "&" + body)));
        } catch (Exception e) {
            e.printStackTrace();
            reply = v(0);
        }
        byte[] out = json(reply).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    Rec reply(P p) {
        String name = p.s("action_perform");
        Action a = actions.get(name);
        if (a == null) return v(0);
        Rec shop = shops.get(p.s("session_num").isEmpty() ? p.s("phonenumber") : p.s("session_num"));
        if (shop == null && !NO_SHOP.contains(name)) return v(2);
        return a.run(p, shop);
    }

    static Map<String, List<String>> parseForm(String s) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return m;
    }

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Map<?, ?> m) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : m.entrySet()) {
                b.append(sep);
                quote(b, e.getKey().toString());
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection<?> c) {
            b.append('[');
            String sep = "";
            for (Object x : c) { b.append(sep); write(b, x); sep = ","; }
            b.append(']');
        } else if (o instanceof BigDecimal d) {
            b.append(d.toPlainString());
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else {
            quote(b, o.toString());
        }
    }

    static void quote(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"' -> b.append("\\\"");
                case '\\' -> b.append("\\\\");
                case '\n' -> b.append("\\n");
                case '\r' -> b.append("\\r");
                case '\t' -> b.append("\\t");
                default -> b.append(c < 0x20 || c == 0x2028 || c == 0x2029 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        b.append('"');
    }

    // ---------------------------------------------------------------- helpers

    static Rec v(int value) { return new Rec().with("value", value); }

    static String money(BigDecimal d) { return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString(); }

    static String today() { return LocalDate.now().format(DATE); }

    static String nowTime() { return fmtTime(LocalTime.now()); }

    static LocalDate parseDate(String s) {
        try { return LocalDate.parse(s, DATE); } catch (Exception e) { return null; }
    }

    /** "hh:mm:Am", "10:00:AM", "17:30"...; 00 with Pm is noon. */
    static LocalTime parseTime(String s) {
        Matcher m = TIME.matcher(s == null ? "" : s.trim());
        if (!m.matches()) return null;
        int h = Integer.parseInt(m.group(1)), min = Integer.parseInt(m.group(2));
        if (m.group(3) != null) {
            if (h > 12) return null;
            h = h % 12 + (m.group(3).equalsIgnoreCase("p") ? 12 : 0);
        }
        return h < 24 && min < 60 ? LocalTime.of(h, min) : null;
    }

    static String fmtTime(LocalTime t) {
        int h = t.getHour() % 12 == 0 ? 12 : t.getHour() % 12;
        return String.format("%02d:%02d:%s", h, t.getMinute(), t.getHour() < 12 ? "AM" : "PM");
    }

    static boolean open(LocalTime now, String start, String stop, LocalTime defaultEnd) {
        LocalTime a = parseTime(start), b = parseTime(stop);
        return !now.isBefore(a == null ? LocalTime.MIN : a) && !now.isAfter(b == null ? defaultEnd : b.withSecond(59).withNano(999_999_999));
    }

    static int toInt(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; }
    }

    static BigDecimal toDecimal(String s) {
        try { return new BigDecimal(s.trim()); } catch (Exception e) { return null; }
    }

    static String last10(String s) {
        String d = s.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static boolean sameNumber(String a, String b) { return !last10(a).isEmpty() && last10(a).equals(last10(b)); }

    static <T> T first(List<T> list, Predicate<T> p) { return list.stream().filter(p).findFirst().orElse(null); }

    static List<Rec> rows(String key, List<String> values) {
        return values.stream().map(x -> new Rec().with(key, x)).toList();
    }

    Rec doctor(Rec shop, String code) { return first(doctors, d -> d.is("shop", shop.s("phone")) && d.is("code", code)); }

    Rec customer(Rec shop, String number) { return first(customers, c -> c.is("shop", shop.s("phone")) && c.is("number", number)); }

    Rec number(String n) { return n.isEmpty() ? null : first(numbers, r -> r.is("number", n)); }

    /** 1 or 2 when key names an existing session of the doctor, else 0. */
    static int sessionOf(Rec doc, String key) {
        for (int n = 1; n <= 2; n++)
            if (key.equals(doc.s("code") + "-" + n) && !doc.s("session" + n).isEmpty()) return n;
        return 0;
    }

    static int perToken(Rec doc) { return toInt(doc.s("time_per_token"), 5); }

    /** Tokens of one session and date, not deleted, in number order. */
    List<Rec> live(Rec shop, String docCode, String key, String date) {
        return tokens.stream().filter(t -> t.is("shop", shop.s("phone")) && t.is("doc_code", docCode) && t.is("session", key)
                && t.is("token_date", date) && !t.is("state", "deleted")).toList();
    }

    List<Rec> live(Rec shop, P p) { return live(shop, p.s("doc_code"), p.s("doc_timing"), p.s("token_date")); }

    static List<Rec> inState(List<Rec> list, String state) { return list.stream().filter(t -> t.is("state", state)).toList(); }

    Rec token(Rec shop, P p) { return first(live(shop, p), t -> t.is("code", p.s("token_code"))); }

    List<Rec> shopTokensBetween(Rec shop, LocalDate from, LocalDate to) {
        return tokens.stream().filter(t -> t.is("shop", shop.s("phone")) && !t.is("state", "deleted")).filter(t -> {
            LocalDate d = parseDate(t.s("token_date"));
            return d != null && !d.isBefore(from) && !d.isAfter(to);
        }).toList();
    }

    static String kind(Rec t) {
        return HOSPITAL_APP.contains(t.s("book_status")) ? "hospital" : t.is("book_status", MISSED_CALL) ? "missed" : "app";
    }

    void notify(Rec shop, String text) {
        notifications.add(new Rec().with("shop", shop.s("phone")).with("date", today()).with("time", nowTime()).with("notification", text));
    }

    /** Logs one SMS or voice call and charges it; false (nothing sent) when the credits do not cover it. */
    boolean send(Rec shop, String type, String reason, String phone, String text, String docCode) {
        BigDecimal cost = type.equals("SMS") ? SMS_COST : CALL_COST, before = shop.d("credits");
        if (before.compareTo(cost) < 0) return false;
        BigDecimal after = before.subtract(cost);
        shop.put("credits", after);
        messages.add(new Rec().with("shop", shop.s("phone")).with("type", type).with("reason", reason).with("message", text)
                .with("phone", phone).with("cost", cost).with("msg_id", "MSG" + (++counter)).with("date", today())
                .with("time", nowTime()).with("doc_code", docCode));
        if (before.compareTo(LOW_CREDITS) >= 0 && after.compareTo(LOW_CREDITS) < 0)
            notify(shop, "Your credits are low: $" + money(after) + " left.");
        return true;
    }

    // ---------------------------------------------------------------- A. account

    Rec shoplogin(P p, Rec none) {
        Rec shop = shops.get(p.s("phone_num"));
        return v(shop != null && shop.is("password", p.s("password")) ? 1 : 2);
    }

    Rec sendotp(P p, Rec none) {
        String phone = p.s("phone_otp");
        if (phone.isEmpty()) return v(2);
        String code = String.valueOf(1000 + random.nextInt(9000));
        otps.put(phone, new Rec().with("code", code).with("time", System.currentTimeMillis()).with("used", false));
        System.out.println("OTP for " + phone + ": " + code);
        return v(1);
    }

    boolean otpOk(String phone, String otp) {
        Rec o = otps.get(phone);
        return o != null && o.is("code", otp) && o.is("used", "false")
                && System.currentTimeMillis() - (Long) o.get("time") < OTP_MINUTES * 60_000;
    }

    Rec register(P p, Rec none) {
        String phone = p.s("phone_num");
        if (!otpOk(phone, p.s("otp"))) return v(2);
        if (shops.containsKey(phone)) return v(3);
        otps.get(phone).put("used", true);
        Rec shop = new Rec().with("phone", phone).with("password", p.s("pass")).with("ctry", p.s("ctry").isEmpty() ? "91" : p.s("ctry"))
                .with("shop_name", p.s("shopname")).with("email", p.s("email_addr")).with("pincode", p.s("pincode"))
                .with("area", p.s("area_name")).with("state", STATES.get(0)).with("district", DISTRICTS.get(0))
                .with("address", "").with("credits", START_CREDITS).with("created", today());
        shops.put(phone, shop);
        notify(shop, "Welcome! $" + money(START_CREDITS) + " free credits have been added to your account.");
        return v(1);
    }

    Rec changePassword(P p, Rec none) {
        String phone = p.s("phone_num");
        if (!otpOk(phone, p.s("otp"))) return v(2);
        Rec shop = shops.get(phone);
        if (shop == null || p.s("pass").isEmpty()) return v(3);
        otps.get(phone).put("used", true);
        shop.put("password", p.s("pass"));
        notify(shop, "Your password was changed.");
        return v(1);
    }

    Rec shopProfile(P p, Rec shop) {
        switch (p.s("action_performs")) {
            case "shopdetails":
                return v(1).with("shop_name", shop.s("shop_name")).with("shop_phone", shop.s("phone")).with("shop_pass", "")
                        .with("shop_state", shop.s("state")).with("shop_dist", shop.s("district")).with("shop_pincode", shop.s("pincode"))
                        .with("shop_area", shop.s("area")).with("shop_address", shop.s("address")).with("shop_email", shop.s("email"))
                        .with("states", rows("state", STATES)).with("dists", rows("district", DISTRICTS)).with("cities", rows("city", CITIES));
            case "change_profile":
                shop.with("shop_name", p.s("shop_name")).with("state", p.s("shop_state")).with("district", p.s("shop_dist"))
                        .with("pincode", p.s("shop_pincode")).with("area", p.s("shop_area")).with("email", p.s("shop_email"))
                        .with("address", p.s("shop_address"));
                return v(1);
            default:
                return v(0);
        }
    }

    Rec notificationsList(P p, Rec shop) {
        List<Rec> list = new ArrayList<>();
        for (Rec n : notifications)
            if (n.is("shop", shop.s("phone")))
                list.add(0, new Rec().with("date", n.s("date")).with("time", n.s("time")).with("notification", n.s("notification")));
        return v(1).with("notifications", list);
    }

    // ---------------------------------------------------------------- B. dashboard

    Rec showCredits(P p, Rec shop) {
        return v(1).with("shop_name", shop.s("shop_name")).with("credits", shop.s("credits"))
                .with("city", shop.s("area").isEmpty() ? shop.s("district") : shop.s("area"))
                .with("sms_cost", money(SMS_COST)).with("call_cost", money(CALL_COST))
                .with("number_cost", money(NUMBER_COST)).with("miscall_cost", money(MISCALL_COST));
    }

    List<Rec> todaysMessages(Rec shop) {
        String today = today();
        return messages.stream().filter(m -> m.is("shop", shop.s("phone")) && m.is("date", today)).toList();
    }

    static String spent(List<Rec> msgs, String type) {
        return money(msgs.stream().filter(m -> m.is("type", type)).map(m -> m.d("cost")).reduce(BigDecimal.ZERO, BigDecimal::add));
    }

    Rec dashboard(P p, Rec shop) {
        String today = today();
        List<Rec> day = tokens.stream().filter(t -> t.is("shop", shop.s("phone")) && t.is("token_date", today) && !t.is("state", "deleted")).toList();
        List<Rec> msgs = todaysMessages(shop);
        List<Rec> cards = new ArrayList<>();
        for (Rec d : doctors) {
            if (!d.is("shop", shop.s("phone"))) continue;
            List<Rec> mine = day.stream().filter(t -> t.is("doc_code", d.s("code"))).toList();
            cards.add(new Rec().with("doc_names", d.s("doc_name")).with("doc_desc", d.s("description"))
                    .with("session1", String.valueOf(mine.stream().filter(t -> t.is("session", d.s("code") + "-1")).count()))
                    .with("session2", String.valueOf(mine.stream().filter(t -> t.is("session", d.s("code") + "-2")).count()))
                    .with("completeds", String.valueOf(inState(mine, "completed").size())));
        }
        long calls = missedCalls.stream().filter(c -> c.is("shop", shop.s("phone")) && c.is("date", today)).count();
        return v(1).with("tokencount", String.valueOf(day.size())).with("tokencompleted", String.valueOf(inState(day, "completed").size()))
                .with("sms_spent", spent(msgs, "SMS")).with("voice_spent", spent(msgs, "VOICE"))
                .with("missedcalls", String.valueOf(calls)).with("tokenlists", cards);
    }

    Rec smsReasons(P p, Rec shop) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Rec m : todaysMessages(shop)) counts.merge(m.s("reason"), 1, Integer::sum);
        List<Rec> list = new ArrayList<>();
        counts.forEach((reason, n) -> list.add(new Rec().with("sms_logs", reason).with("sms_count", String.valueOf(n))));
        return v(1).with("tokenlists", list);
    }

    Rec smsLogs(P p, Rec shop) {
        List<Rec> list = todaysMessages(shop).stream().filter(m -> m.is("reason", p.s("reason")))
                .map(m -> new Rec().with("reason", m.s("reason")).with("phone_numbers", m.s("phone")).with("date", m.s("date"))
                        .with("time", m.s("time"))).toList();
        return v(1).with("sms_logs", list);
    }

    Rec showDoctors(P p, Rec shop) {
        String date = parseDate(p.s("token_date")) == null ? today() : p.s("token_date");
        List<Rec> list = new ArrayList<>();
        for (Rec d : doctors) {
            if (!d.is("shop", shop.s("phone"))) continue;
            String k1 = d.s("code") + "-1", k2 = d.s("code") + "-2";
            list.add(new Rec().with("doc_name", d.s("doc_name")).with("code", d.s("code")).with("description", d.s("description"))
                    .with("session1", String.valueOf(live(shop, d.s("code"), k1, date).size()))
                    .with("session2", String.valueOf(live(shop, d.s("code"), k2, date).size()))
                    .with("doc_timing", d.s("session1")).with("doc_timing2", d.s("session2")).with("token_cost", d.s("pay_amount"))
                    .with("timestamp1", k1).with("timestamp2", k2).with("doc_photo", d.s("doc_photo")));
        }
        return v(1).with("doc_lists", list);
    }

    // ---------------------------------------------------------------- C. doctors, numbers, missed-call settings

    Rec addDoctor(P p, Rec shop) {
        if (p.s("doc_name").isEmpty()) return v(2);
        doctors.add(new Rec().with("shop", shop.s("phone")).with("code", "D" + (++counter)).with("doc_name", p.s("doc_name"))
                .with("description", p.s("category")).with("doc_mobile", p.s("mobile")).with("doctor_email", p.s("email"))
                .with("gender", p.s("gender")).with("session1", p.s("time1")).with("session2", p.s("time2"))
                .with("pay_amount", p.s("token_price")).with("pay_status", p.s("app_booking").equals("ONLINEPAYMENT") ? "1" : "0")
                .with("enable", "ENABLED").with("openstatus", "OPEN").with("mis_call_num", "").with("doc_photo", "")
                .with("auto_comp", "autocompleteoff").with("sms_setting", "smsalert3").with("voice_setting", "voicealert3")
                .with("time_per_token", "5").with("odd_even", "ODD").with("alert_after", "0").with("created", today()));
        return v(1);
    }

    Rec doctorsNumbers(P p, Rec shop) {
        List<Rec> list = doctors.stream().filter(d -> d.is("shop", shop.s("phone"))).map(d -> new Rec()
                .with("doc_name", d.s("doc_name")).with("doc_mobile", d.s("doc_mobile")).with("doctor_email", d.s("doctor_email"))
                .with("description", d.s("description")).with("code", d.s("code")).with("session1", d.s("session1"))
                .with("session2", d.s("session2")).with("mis_call_num", d.s("mis_call_num")).with("enable", d.s("enable"))
                .with("openstatus", d.s("openstatus")).with("pay_status", d.s("pay_status")).with("pay_amount", d.s("pay_amount"))).toList();
        return v(1).with("doc_lists", list);
    }

    Rec updateDoctor(P p, Rec shop) {
        Rec d = doctor(shop, p.s("doc_code"));
        if (d == null) return v(2);
        d.with("doc_name", p.s("doctor_names")).with("description", p.s("doctor_desc")).with("doc_mobile", p.s("mobile"))
                .with("session1", p.s("session1")).with("session2", p.s("session2")).with("pay_amount", p.s("token_price"))
                .with("pay_status", p.s("app_booking").equals("ONLINEPAYMENT") ? "1" : "0").with("openstatus", p.s("number_access"))
                .with("enable", p.s("number_status")).with("doctor_email", p.s("doctor_email"));
        if (d.get("mc") instanceof Rec mc) mc.with("time1start", p.s("session1")).with("time2start", p.s("session2"));
        return v(1);
    }

    Rec deleteDoctor(P p, Rec shop) {
        return v(doctors.remove(doctor(shop, p.s("doc_code"))) ? 1 : 2);
    }

    static Rec numberRow(Rec n) {
        return new Rec().with("rental", n.s("rental")).with("per_miscall", n.s("per_miscall")).with("numbers", n.s("number")).with("location", n.s("location"));
    }

    Rec rentalNumbers(P p, Rec shop) {
        List<Rec> mine = numbers.stream().filter(n -> n.is("owner", shop.s("phone"))).toList();
        BigDecimal rentals = mine.stream().map(n -> n.d("rental")).reduce(BigDecimal.ZERO, BigDecimal::add);
        return v(1).with("counts", String.valueOf(mine.size())).with("rentals", money(rentals)).with("per_call", money(MISCALL_COST))
                .with("numberslist", mine.stream().map(StandInServer::numberRow).toList());
    }

    Rec freeNumbers(P p, Rec shop) {
        return v(1).with("numberslist", numbers.stream().filter(n -> n.is("owner", "")).map(StandInServer::numberRow).toList());
    }

    Rec showDollor(P p, Rec shop) {
        BigDecimal rental = toDecimal(p.s("rental"));
        return rental == null ? v(2) : v(1).with("dollor", money(rental));
    }

    Rec purchaseNumber(P p, Rec shop) {
        Rec n = number(p.s("number"));
        if (n == null) return v(3);
        if (!n.is("owner", "")) return v(2);
        if (shop.d("credits").compareTo(n.d("rental")) < 0) return v(4);
        shop.put("credits", shop.d("credits").subtract(n.d("rental")));
        n.put("owner", shop.s("phone"));
        notify(shop, "Number " + n.s("number") + " purchased for $" + n.s("rental") + ".");
        return v(1);
    }

    Rec releaseNumber(P p, Rec shop) {
        if (p.s("number").isEmpty()) return v(3);
        Rec n = number(p.s("number"));
        if (n == null || !n.is("owner", shop.s("phone"))) return v(2);
        n.put("owner", "");
        for (Rec d : doctors) if (d.is("shop", shop.s("phone")) && d.is("mis_call_num", n.s("number"))) d.put("mis_call_num", "");
        notify(shop, "Number " + n.s("number") + " released.");
        return v(1);
    }

    void assignNumber(Rec shop, Rec doc, String number) {
        for (Rec d : doctors) if (d.is("shop", shop.s("phone")) && d.is("mis_call_num", number)) d.put("mis_call_num", "");
        doc.put("mis_call_num", number);
    }

    Rec addNumberDoctor(P p, Rec shop) {
        Rec n = number(p.s("number")), d = doctor(shop, p.s("doc_code"));
        if (n == null || d == null || !n.is("owner", shop.s("phone"))) return v(2);
        assignNumber(shop, d, n.s("number"));
        return v(1);
    }

    Rec removeNumberDoctor(P p, Rec shop) {
        Rec d = doctor(shop, p.s("doc_code"));
        if (d == null) return v(2);
        d.put("mis_call_num", "");
        return v(1);
    }

    /** The missed-call settings in force today: today's TEMPORARY copy, else the permanent ones, over the doctor's defaults. */
    Rec missCallView(Rec doc) {
        Rec r = new Rec().with("miss_cal_num", doc.s("mis_call_num")).with("alert_mobile", "").with("time1start", doc.s("session1"))
                .with("time1stop", "").with("time2start", doc.s("session2")).with("time2stop", "").with("booking", doc.s("enable"))
                .with("openstatus", doc.s("openstatus")).with("name", doc.s("doc_name")).with("time1_max", "").with("time2_max", "")
                .with("max_content", "").with("holidays", "").with("session_text", "").with("booking_text", "").with("stopped_content", "");
        if (doc.get("mc") instanceof Rec mc) r.putAll(mc);
        if (doc.get("mc_temp") instanceof Rec temp && doc.is("mc_temp_date", today())) r.putAll(temp);
        return r;
    }

    Rec showMissCallSettings(P p, Rec shop) {
        Rec d = doctor(shop, p.s("doc_code"));
        if (d == null || !(d.get("mc") instanceof Rec || d.is("mc_temp_date", today()))) return v(2);
        Rec r = v(1);
        r.putAll(missCallView(d));
        return r;
    }

    Rec missCallSettings(P p, Rec shop) {
        Rec d = doctor(shop, p.s("doc_code"));
        String num = p.s("miss_call_num");
        if (d == null || !(num.isEmpty() || (number(num) != null && number(num).is("owner", shop.s("phone"))))) return v(2);
        Rec s = new Rec().with("alert_mobile", p.s("alert_mob")).with("time1start", p.s("time1start")).with("time1stop", p.s("time1stop"))
                .with("time2start", p.s("time2start")).with("time2stop", p.s("time2stop")).with("time1_max", p.s("time1_max"))
                .with("time2_max", p.s("time2_max")).with("session_text", p.s("session_text")).with("max_content", p.s("max_text"))
                .with("booking_text", p.s("booking_text")).with("stopped_content", p.s("stopped_text"));
        if (!d.is("mis_call_num", num)) {
            if (num.isEmpty()) d.put("mis_call_num", ""); else assignNumber(shop, d, num);
        }
        if (p.s("type").equals("TEMPORARY")) {
            d.put("mc_temp", s.with("booking", p.s("booking")).with("openstatus", p.s("openstatus")));
            d.put("mc_temp_date", today());
            return v(1);
        }
        d.put("mc", s);
        if (!p.s("booking").isEmpty()) d.put("enable", p.s("booking"));
        if (!p.s("openstatus").isEmpty()) d.put("openstatus", p.s("openstatus"));
        if (!p.s("doc_name").isEmpty()) d.put("doc_name", p.s("doc_name"));
        if (parseTime(p.s("time1start")) != null) d.put("session1", p.s("time1start"));
        if (parseTime(p.s("time2start")) != null) d.put("session2", p.s("time2start"));
        return v(1);
    }

    // ---------------------------------------------------------------- D. token management

    static Rec tokenRow(Rec t) {
        return new Rec().with("date", t.s("token_date")).with("time", t.is("state", "completed") ? t.s("comp_timing") : t.s("token_time"))
                .with("Mobile", t.s("mobile")).with("tokennumber", t.s("number")).with("code", t.s("code"))
                .with("alert_count", String.valueOf(Math.min(t.i("alert_count"), 2))).with("alert_voice", t.s("alert_voice"))
                .with("pay_status", t.s("pay_status"));
    }

    Rec tokenCount(P p, Rec shop) {
        List<Rec> list = live(shop, p);
        if (list.isEmpty()) return v(2);
        List<Rec> waiting = inState(list, "waiting");
        Rec head = waiting.isEmpty() ? new Rec() : waiting.get(0);
        Rec d = doctor(shop, p.s("doc_code"));
        return v(1).with("auto_complete", d == null ? "" : d.s("auto_comp")).with("credits", shop.s("credits"))
                .with("tokencount", String.valueOf(list.size())).with("tcompcount", String.valueOf(inState(list, "completed").size()))
                .with("min_token", head.s("number")).with("min_time", head.s("token_time"))
                .with("min_mobile", head.s("mobile")).with("min_code", head.s("code"));
    }

    Rec tokenList(P p, Rec shop, String state) {
        List<Rec> list = inState(live(shop, p), state);
        return list.isEmpty() ? v(2).with("tokenlists", List.of()) : v(1).with("tokenlists", list.stream().map(StandInServer::tokenRow).toList());
    }

    Rec showPricing(P p, Rec shop) {
        return v(1).with("price_list", prices);
    }

    Rec gentoken(P p, Rec shop) {
        String mobile = p.s("customer_num"), date = p.s("token_date"), key = p.s("doc_timing");
        if (mobile.isEmpty() || date.isEmpty() || p.s("doc_code").isEmpty() || key.isEmpty()) return v(5);
        Rec doc = doctor(shop, p.s("doc_code"));
        int n = doc == null ? 0 : sessionOf(doc, key);
        if (n == 0 || parseDate(date) == null) return v(2);
        if (live(shop, p).stream().anyMatch(t -> t.is("mobile", mobile) && !t.is("state", "cancelled"))) return v(4);
        int number = tokenSeq.merge(key + "|" + date, 1, Integer::sum);
        String code;
        do {
            code = String.valueOf(1000 + random.nextInt(9000));
        } while (tokenWithCode(shop.s("phone"), date, code) != null);
        String override = timings.get(key + "|" + date);
        LocalTime start = parseTime(override != null ? override : doc.s("session" + n));
        String time = start == null ? "" : fmtTime(start.plusMinutes((long) (number - 1) * perToken(doc)));
        String barcode = date.replace("/", "") + code;
        tokens.add(new Rec().with("shop", shop.s("phone")).with("doc_code", doc.s("code")).with("session", key).with("token_date", date)
                .with("number", number).with("code", code).with("token_time", time).with("booked_date", today()).with("booked_time", nowTime())
                .with("mobile", mobile).with("name", p.s("name")).with("email", p.s("email")).with("age", p.s("age"))
                .with("address", p.s("address")).with("gender", p.s("gender")).with("book_status", p.s("book_status"))
                .with("call_fromno", p.s("call_fromno")).with("state", "waiting").with("comp_timing", "").with("bill", List.of())
                .with("pay_status", "").with("alert_count", 0).with("alert_voice", "0").with("barcode", barcode));
        Rec c = customer(shop, mobile);
        if (c == null) c = newCustomer(shop, p.s("name"), mobile);
        for (String k : List.of("name", "email", "age", "address", "gender")) if (!p.s(k).isEmpty()) c.put(k, p.s(k));
        if (!doc.is("sms_setting", "smsalertoff"))
            send(shop, "SMS", "TOKEN BOOKED", mobile, "Token " + number + " booked with " + doc.s("doc_name") + " on " + date
                    + (time.isEmpty() ? "" : " at " + time) + ". Code " + code + ".", doc.s("code"));
        return v(1).with("token", String.valueOf(number)).with("token_code", code).with("token_time", time).with("barcode", barcode);
    }

    Rec tokenWithCode(String shop, String date, String code) {
        return first(tokens, t -> t.is("shop", shop) && t.is("token_date", date) && t.is("code", code));
    }

    /** Completes a waiting token and sends the completion alerts; 6 when the credits did not cover an alert. */
    Rec complete(Rec shop, Rec t, List<String> bill) {
        t.with("state", "completed").with("comp_timing", nowTime()).with("bill", new ArrayList<>(bill));
        boolean ok = true;
        Rec doc = doctor(shop, t.s("doc_code"));
        if (doc != null) {
            List<Rec> waiting = inState(live(shop, t.s("doc_code"), t.s("session"), t.s("token_date")), "waiting");
            int n = places(doc.s("sms_setting"));
            if (n >= 0 && n < waiting.size()) {
                Rec w = waiting.get(n);
                if (send(shop, "SMS", "TOKEN ALERT", w.s("mobile"), alertText(doc, w, n), doc.s("code"))) w.put("alert_count", w.i("alert_count") + 1);
                else ok = false;
            }
            n = places(doc.s("voice_setting"));
            if (n >= 0 && n < waiting.size()) {
                Rec w = waiting.get(n);
                if (send(shop, "VOICE", "VOICE ALERT", w.s("mobile"), alertText(doc, w, n), doc.s("code"))) w.put("alert_voice", "1");
                else ok = false;
            }
        }
        return v(ok ? 1 : 6).with("token", t.s("number")).with("token_code", t.s("code")).with("token_mobile", t.s("mobile"));
    }

    static int places(String setting) {
        String digits = setting.replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }

    static String alertText(Rec doc, Rec t, int ahead) {
        return "Token " + t.s("number") + " with " + doc.s("doc_name") + ": " + ahead + " patients ahead of you"
                + (t.s("token_time").isEmpty() ? "." : ", expected at " + t.s("token_time") + ".");
    }

    Rec completeToken(P p, Rec shop) {
        List<Rec> waiting = inState(live(shop, p), "waiting");
        Rec t = p.s("ack_type").equals("SEPARATE") ? first(waiting, w -> w.is("code", p.s("token_code")))
                : waiting.isEmpty() ? null : waiting.get(0);
        return t == null ? v(2) : complete(shop, t, p.all("price_list[]"));
    }

    Rec completeSeparate(P p, Rec shop) {
        Rec t = token(shop, p);
        if (t == null || !t.is("state", "waiting") || !(p.s("token_num").isEmpty() || t.is("number", p.s("token_num")))) return v(2);
        return complete(shop, t, List.of());
    }

    Rec recomplete(P p, Rec shop) {
        Rec t = token(shop, p);
        if (t == null || !t.is("state", "cancelled")) return v(2);
        t.with("state", "completed").with("comp_timing", nowTime());
        return v(1);
    }

    Rec removeToken(P p, Rec shop) {
        Rec t = token(shop, p);
        if (t == null || !t.is("state", "waiting")) return v(2);
        t.put("state", "cancelled");
        return v(1);
    }

    Rec deleteToken(P p, Rec shop) {
        Rec t = token(shop, p);
        if (t == null) return v(2);
        t.put("state", "deleted");
        return v(1);
    }

    Rec tokenSms(P p, Rec shop) {
        Rec t = token(shop, p), d = doctor(shop, p.s("doc_code"));
        if (t == null) return v(2);
        String text = "Token " + t.s("number") + " (code " + t.s("code") + ")" + (d == null ? "" : " with " + d.s("doc_name"))
                + ": please be ready, your turn is near.";
        if (!send(shop, "SMS", "MANUAL SMS", t.s("mobile"), text, p.s("doc_code"))) return v(6);
        t.put("alert_count", t.i("alert_count") + 1);
        return v(1);
    }

    Rec tokenVoice(P p, Rec shop) {
        Rec t = token(shop, p);
        if (t == null) return v(2);
        if (!send(shop, "VOICE", "VOICE CALL", t.s("mobile"), "Voice call for token " + t.s("number") + ".", p.s("doc_code"))) return v(6);
        t.put("alert_voice", "1");
        return v(1);
    }

    Rec changeTiming(P p, Rec shop) {
        Rec d = doctor(shop, p.s("doc_code"));
        LocalTime start = parseTime(p.s("token_time"));
        if (d == null || sessionOf(d, p.s("doc_timing")) == 0 || start == null || parseDate(p.s("token_date")) == null) return v(3);
        String key = p.s("doc_timing") + "|" + p.s("token_date");
        if (start.equals(parseTime(timings.get(key)))) return v(2);
        timings.put(key, p.s("token_time"));
        int i = 0;
        for (Rec w : inState(live(shop, p), "waiting")) w.put("token_time", fmtTime(start.plusMinutes((long) i++ * perToken(d))));
        notify(shop, "Timing changed for " + d.s("doc_name") + " on " + p.s("token_date") + ": tokens now start at " + fmtTime(start) + ".");
        return v(1);
    }

    Rec addAnnouncement(P p, Rec shop) {
        Rec d = doctor(shop, p.s("doc_code"));
        String text = p.s("text");
        if (d == null || sessionOf(d, p.s("doc_timing")) == 0 || text.length() < 2) return v(3);
        if (first(announcements, a -> a.is("shop", shop.s("phone")) && a.is("doc_code", d.s("code")) && a.is("session", p.s("doc_timing"))
                && a.is("date", p.s("token_date")) && a.is("text", text)) != null) return v(2);
        announcements.add(new Rec().with("shop", shop.s("phone")).with("doc_code", d.s("code")).with("session", p.s("doc_timing"))
                .with("date", p.s("token_date")).with("text", text));
        int sent = 0;
        List<Rec> waiting = inState(live(shop, p), "waiting");
        for (Rec w : waiting) if (send(shop, "SMS", "ANNOUNCEMENT", w.s("mobile"), text, d.s("code"))) sent++;
        notify(shop, "Announcement for " + d.s("doc_name") + " on " + p.s("token_date") + " sent to " + sent + " of " + waiting.size() + " patients: " + text);
        return v(1);
    }

    Rec displaySettings(P p, Rec shop) {
        Rec d = doctor(shop, p.s("doc_code"));
        if (d == null) return v(2);
        return v(1).with("description", d.s("description")).with("name", d.s("doc_name")).with("mis_cal_num", d.s("mis_call_num"))
                .with("auto_comp", d.s("auto_comp")).with("odd_even", d.s("odd_even")).with("time_per_token", d.s("time_per_token"))
                .with("alert_after", d.s("alert_after")).with("sms_setting", d.s("sms_setting")).with("voice_setting", d.s("voice_setting"));
    }

    Rec setting(P p, Rec shop, String param, String field, String allowed) {
        Rec d = doctor(shop, p.s("doc_code"));
        if (d == null || !p.s(param).matches(allowed)) return v(2);
        d.put(field, p.s(param));
        return v(1);
    }

    // ---------------------------------------------------------------- E. patients and token reports

    Rec newCustomer(Rec shop, String name, String number) {
        Rec c = new Rec().with("shop", shop.s("phone")).with("cus_id", String.valueOf(++counter)).with("name", name).with("number", number)
                .with("email", "").with("address", "").with("gender", "").with("age", "").with("created", today());
        customers.add(c);
        return c;
    }

    List<Rec> customersOf(Rec shop) { return customers.stream().filter(c -> c.is("shop", shop.s("phone"))).toList(); }

    Rec customersList(P p, Rec shop) {
        Predicate<Rec> match = switch (p.s("action_performs")) {
            case "mobile" -> c -> c.s("number").contains(p.s("customer_number"));
            case "code" -> c -> c.is("cus_id", p.s("cus_code"));
            case "allpatients" -> c -> true;
            default -> null;
        };
        if (match == null) return v(0);
        List<Rec> found = customersOf(shop).stream().filter(match)
                .map(c -> new Rec().with("Name", c.s("name")).with("Number", c.s("number")).with("cus_id", c.s("cus_id"))).toList();
        return v(found.isEmpty() ? 2 : 1).with("customercount", found.size()).with("customerslist", found);
    }

    Rec customersCount(P p, Rec shop) {
        List<Rec> all = customersOf(shop);
        long active = all.stream().filter(c -> first(tokens, t -> t.is("shop", shop.s("phone")) && t.is("mobile", c.s("number"))
                && !t.is("state", "deleted")) != null).count();
        return v(1).with("total_customers", String.valueOf(all.size()))
                .with("male", String.valueOf(all.stream().filter(c -> c.s("gender").equalsIgnoreCase("MALE")).count()))
                .with("female", String.valueOf(all.stream().filter(c -> c.s("gender").equalsIgnoreCase("FEMALE")).count()))
                .with("active", String.valueOf(active));
    }

    Rec sendAnnounce(P p, Rec shop) {
        String text = p.s("text_content");
        if (text.isEmpty()) return v(3);
        List<Rec> all = customersOf(shop);
        if (all.isEmpty()) return v(2);
        announcements.add(new Rec().with("shop", shop.s("phone")).with("doc_code", "").with("session", "").with("date", today()).with("text", text));
        int sent = 0;
        for (Rec c : all) if (send(shop, "SMS", "ANNOUNCEMENT", c.s("number"), text, "")) sent++;
        notify(shop, "Announcement sent to " + sent + " of " + all.size() + " patients: " + text);
        return v(sent == 0 ? 6 : 1);
    }

    Rec addCustomer(P p, Rec shop) {
        String number = p.s("customer_num");
        if (number.isEmpty() || p.s("customer_name").isEmpty()) return v(3);
        if (customer(shop, number) != null) return v(2);
        newCustomer(shop, p.s("customer_name"), number).with("email", p.s("email")).with("address", p.s("address")).with("gender", p.s("gender"));
        return v(1);
    }

    Rec allPatients(P p, Rec shop) {
        return v(1).with("customerslist", customersOf(shop).stream()
                .map(c -> new Rec().with("phone_num", c.s("number")).with("name", c.s("name")).with("cus_id", c.s("cus_id"))).toList());
    }

    Rec deletePatient(P p, Rec shop) {
        String id = p.s("cus_id").substring(p.s("cus_id").lastIndexOf('-') + 1).trim();
        return v(customers.remove(first(customersOf(shop), c -> c.is("cus_id", id))) ? 1 : 2);
    }

    Rec reportCounts(P p, Rec shop) {
        LocalDate from = parseDate(p.s("from_date")), to = parseDate(p.s("to_date"));
        if (from == null || to == null) return v(2).with("tokens_completed", "0").with("tokens_cancelled", "0").with("app_booking", "0").with("miss_call_booking", "0");
        List<Rec> list = shopTokensBetween(shop, from, to);
        return v(1).with("tokens_completed", String.valueOf(inState(list, "completed").size()))
                .with("tokens_cancelled", String.valueOf(inState(list, "cancelled").size()))
                .with("app_booking", String.valueOf(list.stream().filter(t -> kind(t).equals("app")).count()))
                .with("miss_call_booking", String.valueOf(list.stream().filter(t -> kind(t).equals("missed")).count()));
    }

    Rec reports(P p, Rec shop) {
        LocalDate from = parseDate(p.s("from_date")), to = parseDate(p.s("to_date"));
        List<Rec> list = from == null || to == null ? List.of() : shopTokensBetween(shop, from, to);
        List<Rec> rows = new ArrayList<>(), app = new ArrayList<>(), missed = new ArrayList<>();
        for (Rec t : list) {
            Rec r = new Rec().with("token_mobnum", t.s("mobile")).with("token_num", t.s("number")).with("token_code", t.s("code"))
                    .with("doc_code", t.s("doc_code")).with("comp_timing", t.s("comp_timing"));
            rows.add(r);
            if (kind(t).equals("app")) app.add(r);
            if (kind(t).equals("missed")) missed.add(r);
        }
        return v(from == null || to == null ? 2 : 1).with("token_details", rows).with("app_bookings", app).with("miscall_bookings", missed);
    }

    // ---------------------------------------------------------------- F. credits

    Rec creditsList(P p, Rec shop) {
        BigDecimal credits = shop.d("credits");
        return v(1).with("shop_name", shop.s("shop_name")).with("credits", money(credits)).with("sms_cost", money(SMS_COST))
                .with("call_cost", money(CALL_COST)).with("answered", money(ANSWERED))
                .with("inr", money(credits.multiply(INR_PER_CREDIT))).with("avg_tokens", money(credits.divide(PER_TOKEN, 0, RoundingMode.DOWN)))
                .with("per_token", money(PER_TOKEN)).with("credits_details", packs.stream().map(k -> new Rec().with("price", k.s("price"))
                        .with("credits", k.s("credits")).with("inr", k.s("inr")).with("tokens", k.s("tokens"))).toList());
    }

    Rec creditsLog(P p, Rec shop) {
        if (p.s("action_performs").equals("generate")) {
            BigDecimal amt = toDecimal(p.s("pack_amt"));
            Rec pack = amt == null ? null : first(packs, k -> k.d("price").compareTo(amt) == 0);
            if (pack == null) return v(2);
            String id = "ORD" + (++counter);
            String pay = pack.d("inr").multiply(PAYMENT_FEES).setScale(2, RoundingMode.HALF_UP).toPlainString();
            orders.add(new Rec().with("shop", shop.s("phone")).with("random", id).with("pack_amt", pack.d("price"))
                    .with("credits", pack.d("credits")).with("pay_amount", pay).with("status", "pending").with("payment_id", "")
                    .with("date", today()).with("time", nowTime()));
            return v(1).with("random", id).with("pay_amount", pay);
        }
        if (p.s("action_performs").equals("faliure")) {
            Rec o = first(orders, r -> r.is("shop", shop.s("phone")) && r.is("random", p.s("order_id")) && r.is("status", "pending"));
            if (o == null) return v(2);
            o.put("status", "failed");
            notify(shop, "Payment for order " + o.s("random") + " failed; no credits were added.");
            return v(1);
        }
        return v(0);
    }

    Rec addCredits(P p, Rec shop) {
        if (!p.s("action_performs").equals("addcredits")) return v(0);
        Rec o = first(orders, r -> r.is("shop", shop.s("phone")) && r.is("random", p.s("random")) && r.is("status", "pending"));
        if (o == null) return v(2);
        o.with("status", "paid").with("payment_id", p.s("payment_id")).with("paid_date", today()).with("paid_time", nowTime());
        shop.put("credits", shop.d("credits").add(o.d("credits")));
        notify(shop, "$" + o.s("credits") + " credits added (order " + o.s("random") + ").");
        return v(1);
    }

    Rec creditsReports(P p, Rec shop) {
        LocalDate from = parseDate(p.s("from_date")), to = parseDate(p.s("to_date"));
        List<Rec> list = from == null || to == null ? List.of() : messages.stream().filter(m -> m.is("shop", shop.s("phone"))).filter(m -> {
            LocalDate d = parseDate(m.s("date"));
            return !d.isBefore(from) && !d.isAfter(to);
        }).toList();
        return v(from == null || to == null ? 2 : 1)
                .with("sms_count", String.valueOf(list.stream().filter(m -> m.is("type", "SMS")).count())).with("sms_cost", spent(list, "SMS"))
                .with("voice_count", String.valueOf(list.stream().filter(m -> m.is("type", "VOICE")).count())).with("voice_cost", spent(list, "VOICE"))
                .with("credits_lists", list.stream().map(m -> new Rec().with("Message", m.s("message")).with("phone_numbers", m.s("phone"))
                        .with("cost", m.s("cost")).with("reason", m.s("reason")).with("msg_id", m.s("msg_id"))).toList());
    }
}

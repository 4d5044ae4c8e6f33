/*
 * Stand-in for the app's backend server (services.example/whatsapp/), which cannot be had. It
 * serves the calls that WhatsappCleanerAPIServices and SuggestionAPIServices make, keeping users,
 * points, hash verdicts, whitelists, favourites, feedback, push tokens and referrals in memory, and
 * takes its settings, recharge tables, ads, trend feed and greetings from the JSON files in
 * stubs/server/data/. The pictures it hands out are generated here. Calls under a user id that
 * createUser has not stored answer 404.
 *
 * Start: BackendServer.start(port) in-process, or main with the port as its argument.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final String PREFIX = "/whatsapp/";
    private static final File DATA = new File("stubs/server/data");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject config = load("config.json");
    private final JsonObject recharge = load("recharge.json");
    private final JsonObject content = load("content.json");
    private final HttpServer server;
    private final ExecutorService executor;

    private final Map<String, User> users = new HashMap<>();
    /** Verdicts by file hash, as APIAnalysisData. */
    private final Map<String, JsonObject> verdicts = new HashMap<>();
    /** Tags of shared pictures by hash, as APIInstagramData. */
    private final Map<String, JsonObject> pictureTags = new HashMap<>();

    private static class User {
        String email, name, phone, version, salt, token, shareLink;
        boolean earnEnabled, referralCredited;
        int points, photosDeleted, deleteAttempts, usersReferred, adsShown;
        JsonObject referral;
        Set<String> whitelist = new LinkedHashSet<>();
        Set<String> favourites = new LinkedHashSet<>();
        List<String> feedback = new ArrayList<>();
        /** Path of each file the user asked about, by hash. */
        Map<String, String> files = new LinkedHashMap<>();
        Map<String, Integer> deletedPerDay = new TreeMap<>();
    }

    private static class Answer {
        final int code;
        final String type;
        final byte[] body;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext(PREFIX, exchange -> handle(exchange));
    }

    /** Starts a server on 127.0.0.1 at the port, or at a free one when port is 0. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in serving " + backend.baseUrl());
    }

    private JsonObject load(String name) {
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(DATA, name)), "UTF-8")) {
            return gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host + PREFIX : baseUrl();
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            List<String> segments = new ArrayList<>();
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) segments.add(segment);
            }
            byte[] body = readAll(exchange.getRequestBody());
            if (segments.size() >= 2 && segments.get(0).equals("img")) {
                answer = picture(segments.get(1), query(exchange));
            } else {
                synchronized (this) {
                    answer = route(exchange.getRequestMethod(), segments, query(exchange), body,
                            exchange.getRequestHeaders().getFirst("Content-Type"), base);
                }
            }
        } catch (Exception e) {
            answer = message(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.code, answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Answer route(String method, List<String> s, Map<String, String> query, byte[] raw,
                         String contentType, String base) throws IOException {
        boolean post = method.equals("POST");
        JsonObject body = post && !isMultipart(contentType) ? gson.fromJson(new String(raw, "UTF-8"), JsonObject.class) : null;
        String first = s.isEmpty() ? "" : s.get(0);
        switch (first) {
            case "greetinglist":
                JsonArray names = new JsonArray();
                for (Map.Entry<String, JsonElement> greeting : content.getAsJsonObject("greetings").entrySet()) {
                    names.add(gson.toJsonTree(greeting.getKey()));
                }
                return json(names);
            case "greetingdetails":
                return json(greetingDetails(query.get("greeting"), base));
            case "pointlimit":
                return json(config.get("point_limit"));
            case "circleandoperator":
                JsonObject lists = new JsonObject();
                lists.add("operators", recharge.get("operators"));
                lists.add("circles", recharge.get("circles"));
                return json(lists);
            case "upload":
                if (post && s.size() == 2) return json(analyseUpload(s.get(1), filePart(raw, contentType)));
                break;
            case "instaphoto":
                if (s.size() == 4 && s.get(1).equals("geturl")) {
                    JsonObject tags = pictureTags.get(s.get(2));
                    return json(tags != null ? tags : uploadUrl(base + "instaphoto/upload/" + s.get(2) + "/"));
                }
                if (post && s.size() == 3 && s.get(1).equals("upload")) {
                    return json(tagUpload(s.get(2), filePart(raw, contentType)));
                }
                break;
            default:
                if (s.size() >= 2) return userRoute(method, s.get(0), s.get(1), s, query, body, raw, contentType, base);
        }
        return message(404, "no such call");
    }

    private Answer userRoute(String method, String userId, String call, List<String> s, Map<String, String> query,
                             JsonObject body, byte[] raw, String contentType, String base) {
        boolean post = method.equals("POST");
        if (post && call.equals("user")) return createUser(userId, body);
        User user = users.get(userId);
        if (user == null) return message(404, "unknown user " + userId);
        JsonObject limits = config.getAsJsonObject("point_limit");
        switch (call + (post ? " POST" : "")) {
            case "initconfig":
                JsonObject initConfig = gson.fromJson(config.get("init_config"), JsonObject.class);
                initConfig.addProperty("delete_attempts", user.deleteAttempts);
                initConfig.addProperty("users_referred", user.usersReferred);
                initConfig.addProperty("photos_deleted", user.photosDeleted);
                return json(initConfig);
            case "pathconfig":
                return json(config.get("known_folders"));
            case "earnenabled":
                JsonObject flag = new JsonObject();
                flag.addProperty("adenabled", user.earnEnabled);
                return json(flag);
            case "earnenabled POST":
                user.earnEnabled = body.get("adenabled").getAsBoolean();
                return done();
            case "referrer POST":
                return referral(userId, user, body, limits.get("refer").getAsInt());
            case "whitelist POST":
                user.whitelist.clear();
                for (JsonElement folder : body.getAsJsonArray("path")) user.whitelist.add(folder.getAsString());
                return done();
            case "gcmtoken POST":
                user.token = text(body, "token");
                return done();
            case "feedback POST":
                String feedback = text(body, "text");
                if (feedback == null || feedback.trim().isEmpty()) return message(400, "empty feedback");
                user.feedback.add(feedback);
                return done();
            case "photosfavorited POST":
                for (JsonElement hash : body.getAsJsonArray("photo_list")) user.favourites.add(hash.getAsString());
                return done();
            case "photosdeleted POST":
                int count = body.get("photos_deleted").getAsInt();
                int earned = count * limits.get("clean").getAsInt();
                user.photosDeleted += count;
                user.deleteAttempts++;
                user.points += earned;
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                Integer sofar = user.deletedPerDay.get(day);
                user.deletedPerDay.put(day, (sofar == null ? 0 : sofar) + count);
                JsonObject share = new JsonObject();
                share.addProperty("points", earned);
                return json(share);
            case "shared POST":
                user.points += limits.get("share_single").getAsInt();
                return done();
            case "sharegreeting POST":
                user.points += limits.get("trending_single").getAsInt();
                return done();
            case "points":
                JsonObject points = new JsonObject();
                points.addProperty("points", user.points);
                return json(points);
            case "operator":
                return s.size() == 3 ? operatorOf(s.get(2)) : message(404, "no number");
            case "recharge POST":
                return recharge(user, body);
            case "trendingad":
                JsonArray ads = content.getAsJsonArray("ads");
                JsonObject ad = gson.fromJson(ads.get(user.adsShown++ % ads.size()), JsonObject.class);
                ad.addProperty("url", imageUrl(base, ad.get("brand").getAsString(), ad.get("width").getAsInt(), ad.get("height").getAsInt()));
                return json(ad);
            case "trendfeed":
                JsonArray feed = gson.fromJson(content.get("trend_feed"), JsonArray.class);
                for (JsonElement category : feed) {
                    for (JsonElement item : category.getAsJsonObject().getAsJsonArray("data")) {
                        JsonObject datum = item.getAsJsonObject();
                        String id = datum.get("hash").getAsString();
                        datum.addProperty("medres", imageUrl(base, id, datum.get("medresWidth").getAsInt(), datum.get("medresHeight").getAsInt()));
                        datum.addProperty("lowres", imageUrl(base, id, datum.get("lowresWidth").getAsInt(), datum.get("lowresHeight").getAsInt()));
                    }
                }
                return json(feed);
            case "stats":
                return json(stats(userId, user, base));
            case "imagehash":
                if (s.size() != 3) break;
                user.files.put(s.get(2), query.get("path"));
                JsonObject verdict = verdicts.get(s.get(2));
                return json(verdict != null ? verdict : uploadUrl(base + "upload/" + s.get(2) + "/"));
            case "mediahash POST":
                if (s.size() != 3) break;
                user.files.put(s.get(2), text(body, "filePath"));
                verdicts.put(s.get(2), mediaVerdict(text(body, "mediatype"), text(body, "filePath")));
                return json(verdicts.get(s.get(2)));
        }
        return message(404, "no such call");
    }

    private Answer createUser(String userId, JsonObject body) {
        User user = users.get(userId);
        if (user == null) {
            user = new User();
            user.earnEnabled = config.get("earn_enabled").getAsBoolean();
            users.put(userId, user);
        }
        user.email = text(body, "email");
        user.name = text(body, "name");
        user.phone = text(body, "phone");
        user.version = text(body, "version");
        JsonObject data = new JsonObject();
        data.addProperty("userid", userId);
        data.addProperty("email", user.email);
        // The salt is handed out only when asked for (s = 1); it is made once and kept.
        if (body.has("s") && body.get("s").getAsInt() == 1) {
            if (user.salt == null) {
                byte[] salt = new byte[16];
                new SecureRandom().nextBytes(salt);
                user.salt = hex(salt);
            }
            data.addProperty("salt", user.salt);
        }
        return json(data);
    }

    /**
     * Stores the referral and credits the referring user, found by id or by share link, once.
     */
    private Answer referral(String userId, User user, JsonObject body, int points) {
        user.referral = body;
        if (text(body, "userlink") != null) user.shareLink = text(body, "userlink");
        String code = text(body, "referrer"), link = text(body, "referrerlink");
        User referrer = null;
        for (Map.Entry<String, User> other : users.entrySet()) {
            if (other.getValue() != user && (other.getKey().equals(code) || (link != null && link.equals(other.getValue().shareLink)))) {
                referrer = other.getValue();
            }
        }
        if (referrer == null) return message(404, "unknown referrer");
        if (!user.referralCredited) {
            user.referralCredited = true;
            referrer.usersReferred++;
            referrer.points += points;
        }
        return done();
    }

    private Answer operatorOf(String number) {
        for (JsonElement entry : recharge.getAsJsonArray("numbers")) {
            JsonObject range = entry.getAsJsonObject();
            if (number.matches("\\d{10}") && number.startsWith(range.get("prefix").getAsString())) {
                JsonObject answer = new JsonObject();
                answer.addProperty("operator", operatorName(range.get("operator_code").getAsInt()));
                answer.addProperty("operator_code", range.get("operator_code").getAsInt());
                answer.addProperty("operator_circle", range.get("circle_code").getAsInt());
                return json(answer);
            }
        }
        return message(404, "unknown number");
    }

    private String operatorName(int code) {
        for (JsonElement operator : recharge.getAsJsonArray("operators")) {
            if (operator.getAsJsonObject().get("operator_code").getAsInt() == code) {
                return operator.getAsJsonObject().get("operator_name").getAsString();
            }
        }
        return null;
    }

    private boolean hasCode(String list, String key, String code) {
        for (JsonElement entry : recharge.getAsJsonArray(list)) {
            if (entry.getAsJsonObject().get(key).getAsString().equals(code)) return true;
        }
        return false;
    }

    /**
     * Checks the number, operator, circle (prepaid only) and balance, then deducts; the amount is
     * in points, and 0 asks for the standard recharge. Refusals are 403 with a message.
     */
    private Answer recharge(User user, JsonObject body) {
        String mobile = text(body, "mobile"), type = text(body, "type");
        String amount = text(body, "amount");
        int cost = amount != null && amount.matches("\\d+") && Integer.parseInt(amount) > 0
                ? Integer.parseInt(amount) : config.get("recharge_points").getAsInt();
        if (mobile == null || !mobile.matches("\\d{10}")) return message(403, "Invalid mobile number");
        if (!"prepaid".equals(type) && !"postpaid".equals(type)) return message(403, "Unknown connection type");
        if (!hasCode("operators", "operator_code", String.valueOf(text(body, "operatorcode")))) {
            return message(403, "Unknown operator");
        }
        if (type.equals("prepaid") && !hasCode("circles", "circle_code", String.valueOf(text(body, "operatorcircle")))) {
            return message(403, "Unknown circle");
        }
        if (user.points < cost) {
            return message(403, "Not enough points: " + user.points + " of " + cost);
        }
        user.points -= cost;
        return message(200, "Recharge of " + mobile + " for " + cost + " points is on its way");
    }

    private JsonObject stats(String userId, User user, String base) {
        Map<String, int[]> perFolder = new TreeMap<>();
        int junk = 0;
        for (Map.Entry<String, String> file : user.files.entrySet()) {
            JsonObject verdict = verdicts.get(file.getKey());
            boolean isJunk = verdict != null && verdict.get("is_junk").getAsBoolean();
            String folder = file.getValue() == null ? "Other" : new File(file.getValue()).getParentFile() == null
                    ? "Other" : new File(file.getValue()).getParentFile().getName();
            int[] counts = perFolder.get(folder);
            if (counts == null) perFolder.put(folder, counts = new int[2]);
            counts[0]++;
            if (isJunk) {
                counts[1]++;
                junk++;
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("userid", userId);
        stats.addProperty("photos_deleted", user.photosDeleted);
        stats.addProperty("total_photos", user.files.size());
        stats.addProperty("junk_photos", junk);
        stats.addProperty("junk_percent", percent(junk, user.files.size()));
        JsonArray series = new JsonArray();
        for (Map.Entry<String, Integer> day : user.deletedPerDay.entrySet()) {
            JsonObject point = new JsonObject();
            point.addProperty("time", day.getKey());
            point.addProperty("photos_deleted", day.getValue());
            series.add(point);
        }
        stats.add("time_series", series);
        JsonArray paths = new JsonArray();
        for (Map.Entry<String, int[]> folder : perFolder.entrySet()) {
            JsonObject appStats = new JsonObject();
            appStats.addProperty("total_photos", folder.getValue()[0]);
            appStats.addProperty("junk_photos", folder.getValue()[1]);
            appStats.addProperty("junk_percent", percent(folder.getValue()[1], folder.getValue()[0]));
            JsonObject path = new JsonObject();
            path.addProperty("app_name", folder.getKey());
            path.addProperty("app_url", imageUrl(base, folder.getKey(), 48, 48));
            path.add("app_stats", appStats);
            paths.add(path);
        }
        stats.add("junk_per_path", paths);
        return stats;
    }

    private JsonArray greetingDetails(String greeting, String base) {
        JsonArray details = new JsonArray();
        JsonElement cards = greeting == null ? null : content.getAsJsonObject("greetings").get(greeting.toLowerCase(Locale.US));
        if (cards == null) return details;
        for (JsonElement card : gson.fromJson(cards, JsonArray.class)) {
            JsonObject detail = card.getAsJsonObject();
            String id = detail.get("id").getAsString();
            int width = detail.get("width").getAsInt(), height = detail.get("height").getAsInt();
            detail.addProperty("url", imageUrl(base, id, width, height));
            detail.addProperty("medres", imageUrl(base, id, width, height));
            detail.addProperty("thumbnail", imageUrl(base, id, width / 4, height / 4));
            details.add(detail);
        }
        return details;
    }

    /**
     * Media other than pictures: GIFs are junk, and so is anything in a Sent folder (a copy of
     * what the user already sent); everything else is kept.
     */
    private static JsonObject mediaVerdict(String mediaType, String path) {
        if ("g".equals(mediaType)) return verdict("GIFs", true);
        if (path != null && path.contains("/Sent/")) return verdict("Sent media", true);
        return verdict("Media", false);
    }

    /** Brightness statistics of a picture: standard deviation, share of near-white or near-black pixels, share of sharp steps. */
    private static double[] measure(BufferedImage image) {
        int w = image.getWidth(), h = image.getHeight();
        double sum = 0, sumSq = 0, extremes = 0, steps = 0;
        for (int y = 0; y < h; y++) {
            int previous = -1;
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                int lum = (299 * ((rgb >> 16) & 0xff) + 587 * ((rgb >> 8) & 0xff) + 114 * (rgb & 0xff)) / 1000;
                sum += lum;
                sumSq += lum * lum;
                if (lum > 200 || lum < 55) extremes++;
                if (previous >= 0 && Math.abs(lum - previous) > 96) steps++;
                previous = lum;
            }
        }
        double n = (double) w * h, mean = sum / n;
        return new double[]{Math.sqrt(Math.max(0, sumSq / n - mean * mean)), extremes / n, steps / n};
    }

    /**
     * Stands in for the real classifier, with a plain rule on the pixels: a picture whose
     * brightness barely varies (standard deviation under 20 of 255) is a plain image, junk; one
     * that is mostly near-white or near-black (over 85% of pixels) with many sharp steps between
     * neighbours (over 3% of pixels) reads as text, a screenshot or a message card, junk; anything
     * else is a photo and kept. The verdict is stored under the hash.
     */
    private JsonObject analyseUpload(String hash, byte[] jpeg) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
        if (image == null) throw new IOException("not a picture");
        double[] m = measure(image);
        JsonObject verdict = m[0] < 20 ? verdict("Plain images", true)
                : m[1] > 0.85 && m[2] > 0.03 ? verdict("Text and screenshots", true) : verdict("Photos", false);
        verdicts.put(hash, verdict);
        return verdict;
    }

    /**
     * Tags a shared picture by the same measures, plus its main colour channel, and stores them.
     */
    private JsonObject tagUpload(String hash, byte[] jpeg) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
        if (image == null) throw new IOException("not a picture");
        double[] m = measure(image);
        String kind = m[0] < 20 ? "plain" : m[1] > 0.85 && m[2] > 0.03 ? "text" : "photo";
        long r = 0, g = 0, b = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
            }
        }
        long max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        String colour = max - min <= max / 8 ? "grey" : max == r ? "red" : max == g ? "green" : "blue";
        JsonObject tags = new JsonObject();
        tags.add("ObjectTag", gson.toJsonTree(Arrays.asList(kind, colour)));
        tags.add("PopularTag", gson.toJsonTree(Arrays.asList("#" + kind, "#" + colour, "#" + colour + kind)));
        pictureTags.put(hash, tags);
        return tags;
    }

    /** A solid picture of the name's colour with a lighter square in the middle, as PNG. */
    private Answer picture(String file, Map<String, String> query) throws IOException {
        String name = file.replaceFirst("\\.png$", "");
        int width = query.containsKey("w") ? Integer.parseInt(query.get("w")) : 200;
        int height = query.containsKey("h") ? Integer.parseInt(query.get("h")) : 200;
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        Color colour = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        graphics.setColor(colour);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(colour.brighter());
        graphics.fillRect(width / 3, height / 3, width / 3, height / 3);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Answer(200, "image/png", png.toByteArray());
    }

    private static String imageUrl(String base, String name, int width, int height) {
        try {
            return base + "img/" + java.net.URLEncoder.encode(name, "UTF-8").replace("+", "%20") + ".png?w=" + width + "&h=" + height;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject verdict(String displayName, boolean junk) {
        JsonObject verdict = new JsonObject();
        verdict.addProperty("display_name", displayName);
        verdict.addProperty("is_junk", junk);
        return verdict;
    }

    private static JsonObject uploadUrl(String url) {
        JsonObject answer = new JsonObject();
        answer.addProperty("uploadURL", url);
        return answer;
    }

    private static String percent(int part, int whole) {
        return String.format(Locale.US, "%.1f", whole == 0 ? 0.0 : part * 100.0 / whole);
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body == null ? null : body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isMultipart(String contentType) {
        return contentType != null && contentType.startsWith("multipart/");
    }

    /** The content of the first part of a multipart body. */
    private static byte[] filePart(byte[] raw, String contentType) throws IOException {
        if (!isMultipart(contentType) || !contentType.contains("boundary=")) throw new IOException("no file part");
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(raw, "ISO-8859-1");
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n--" + boundary, start);
        if (start < 4 || end < 0) throw new IOException("no file part");
        return Arrays.copyOfRange(raw, start, end);
    }

    private Answer json(Object value) {
        try {
            return new Answer(200, "application/json; charset=utf-8", gson.toJson(value).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls whose answer the app reads only for its code; the body is an empty JSON object. */
    private Answer done() {
        return json(new JsonObject());
    }

    /** A message in the shape of RedeemServerMessage. */
    private Answer message(int code, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        Answer answer = json(message);
        return new Answer(code, answer.type, answer.body);
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}

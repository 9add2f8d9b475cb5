package de.bramevia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST backend, which can't be reached here: a small HTTP server on
 * 127.0.0.1 (the JDK's, with Gson for JSON) that the tests and the start command run in the same
 * JVM as the app.
 * {@link #start()} sets the system property bramevia.backend, which RequestHelper.backend uses to
 * point every backend address (scheme, host and port; the path stays) at this server.
 *
 * Data: backend-data.json on the class path (stubs/backend/resources), kept compact; every answer
 * is computed from it per request:
 * - categories: id, title, menu ("primary", "secondary" or "more" = sidemenu categoryItems);
 * - items in feed order: id, type (default "article", "videoarticle", "specialgalleries"), cat
 *   (category ids, the first one is the main one), headline, title, subtitle, body ([contentType,
 *   text] parts; a default paragraph if absent), tags, similar (ids), portrait, gallery ({n, text}:
 *   n generated images), voting ({id, title, question, options: [id, value, votes]}), quiz ({id,
 *   title, questions: [question, number of the right answer (1-based), answers...]}; answer id =
 *   question number * 10 + answer number), app (appScreenshot1 + appLink1), stream (false: a
 *   video article without its video list).
 * Images are named, not stored: item image "item{id}", gallery image "gal{id}_{k}", app screenshot
 * "shot{id}", category icon "cat{id}"; a name ending in "_p" is portrait (360x640, else 640x360).
 *
 * Served (API paths under /rest/v1.0, as PPRequester declares them):
 *   GET  /news?limit&page[&category]      GET /videoarticles?limit&page   GET /specialgalleries?limit&page
 *   GET  /newsarticles/{id}               GET /videoarticles/{id}
 *   GET  /newsarticles/{id}/gallery?limit&page       GET /specialgalleries/{id}?limit&page
 *   GET  /sidemenu   GET /categories   GET /getVoting?id   POST /votings/{id} (form option=optionId)
 *   POST /api/tags (push tags)   GET /config/android.json, /config/android_tablet.json, /showroom/...
 *   GET  /rc (nugg.ad prediction)   GET /images/{name}.png[_blur]   GET /video/{id}/master.m3u8
 * Pages outside 1..pages and unknown ids answer 404; while setDown(true) every request answers 503.
 */
public final class BackendStandIn {

    public static final String PROPERTY = "bramevia.backend";
    private static final String API = "/rest/v1.0";
    private static final String[] SETS = {"small", "medium", "big"};
    private static final String[] SIZES = {"list", "header", "gallery", "squared"};
    /** Writes the answers; keeps null values, which the app reads as such (a video without stream). */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final List<Map<String, Object>> items = new ArrayList<>();
    private final Map<Integer, Map<String, Object>> itemsById = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> votings = new LinkedHashMap<>();
    /** voting id -> (option id -> votes), options in data order. */
    private final Map<Integer, Map<Integer, Integer>> voteCounts = new LinkedHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<List<String>> pushTags = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private volatile boolean down;

    /** Listens on 127.0.0.1 on a free port and points the app at it (system property bramevia.backend). */
    public static BackendStandIn start() {
        return start(0);
    }

    /** As {@link #start()}, on the given port (0 = a free one). */
    public static BackendStandIn start(int port) {
        try {
            BackendStandIn backend = new BackendStandIn(port);
            System.setProperty(PROPERTY, backend.address());
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the server and prints its address; runs until the process is ended. Optional argument: port. */
    public static void main(String[] args) throws InterruptedException {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.address());
        Thread.sleep(Long.MAX_VALUE);
    }

    private BackendStandIn(int port) throws IOException {
        Map<String, Object> data = asMap(parse(readData()));
        for (Object c : asList(data.get("categories"))) {
            categories.add(asMap(c));
        }
        for (Object o : asList(data.get("items"))) {
            Map<String, Object> item = asMap(o);
            items.add(item);
            itemsById.put(num(item, "id"), item);
            if (item.get("voting") != null) {
                Map<String, Object> voting = asMap(item.get("voting"));
                Map<Integer, Integer> counts = new LinkedHashMap<>();
                for (Object option : asList(voting.get("options"))) {
                    List<Object> o3 = asList(option);
                    counts.put(((Number) o3.get(0)).intValue(), ((Number) o3.get(2)).intValue());
                }
                votings.put(num(voting, "id"), voting);
                voteCounts.put(num(voting, "id"), counts);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        // The server's dispatcher thread takes the daemon flag of the thread that starts it: started
        // from a daemon thread, a forgotten stop() never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- public API for tests

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server and clears the system property. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (address().equals(System.getProperty(PROPERTY))) {
            System.clearProperty(PROPERTY);
        }
    }

    /** While down, every request answers 503 (it is still recorded). */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** "METHOD path?query" (raw, as received) of every request, in order. Query parameter order is the client's. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The tag list of every push-tag POST, in order. */
    public List<List<String>> pushTags() {
        return new ArrayList<>(pushTags);
    }

    /** Current vote count of an option of a voting (-1 if unknown). */
    public int votes(int votingId, int optionId) {
        Map<Integer, Integer> counts = voteCounts.get(votingId);
        synchronized (voteCounts) {
            return counts == null || !counts.containsKey(optionId) ? -1 : counts.get(optionId);
        }
    }

    // ---------------------------------------------------------------- routing

    private static final Pattern NEWS_ITEM = Pattern.compile(API + "/newsarticles/(\\d+)");
    private static final Pattern NEWS_GALLERY = Pattern.compile(API + "/newsarticles/(\\d+)/gallery");
    private static final Pattern VIDEO_ITEM = Pattern.compile(API + "/videoarticles/(\\d+)");
    private static final Pattern SPECIAL_GALLERY = Pattern.compile(API + "/specialgalleries/(\\d+)");
    private static final Pattern VOTING = Pattern.compile(API + "/votings/(\\d+)");
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_-]+?)(_blur)?\\.png(_blur)?");
    private static final Pattern VIDEO_FILE = Pattern.compile("/video/(\\d+)/([A-Za-z0-9_-]+)\\.m3u8");

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (down) {
                sendJson(ex, 503, error(503, "backend down"));
                return;
            }
            Map<String, String> query = params(rawQuery);
            String base = address();
            Matcher m;
            if (method.equals("POST")) {
                if ((m = VOTING.matcher(path)).matches()) {
                    vote(ex, Integer.parseInt(m.group(1)), params(body).get("option"));
                } else if (path.equals("/api/tags")) {
                    storeTags(ex, body);
                } else {
                    sendJson(ex, 404, error(404, "no such resource"));
                }
            } else if (!method.equals("GET")) {
                sendJson(ex, 405, error(405, "method not allowed"));
            } else if (path.equals(API + "/news")) {
                String category = query.get("category");
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> item : items) {
                    if (category == null || nums(item, "cat").contains(Integer.parseInt(category))) {
                        list.add(listItem(item, base));
                    }
                }
                sendPage(ex, list, query, true);
            } else if (path.equals(API + "/videoarticles") || path.equals(API + "/specialgalleries")) {
                String type = path.endsWith("/videoarticles") ? "videoarticle" : "specialgalleries";
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> item : items) {
                    if (type.equals(type(item))) {
                        list.add(listItem(item, base));
                    }
                }
                sendPage(ex, list, query, true);
            } else if ((m = NEWS_ITEM.matcher(path)).matches()) {
                Map<String, Object> item = itemsById.get(Integer.parseInt(m.group(1)));
                sendItem(ex, item == null ? null : newsDetail(item, base));
            } else if ((m = VIDEO_ITEM.matcher(path)).matches()) {
                Map<String, Object> item = itemsById.get(Integer.parseInt(m.group(1)));
                boolean video = item != null && "videoarticle".equals(type(item));
                sendItem(ex, video ? videoDetail(item, base) : null);
            } else if ((m = NEWS_GALLERY.matcher(path)).matches() || (m = SPECIAL_GALLERY.matcher(path)).matches()) {
                Map<String, Object> item = itemsById.get(Integer.parseInt(m.group(1)));
                if (item == null || item.get("gallery") == null) {
                    sendJson(ex, 404, error(404, "no gallery " + m.group(1)));
                } else {
                    sendPage(ex, galleryImages(item, base), query, false);
                }
            } else if (path.equals(API + "/sidemenu")) {
                sendJson(ex, 200, obj("result", obj("collection", obj(
                        "primaryMenu", categoryList("primary", base),
                        "secondaryMenu", categoryList("secondary", base),
                        "categoryItems", categoryList("more", base)))));
            } else if (path.equals(API + "/categories")) {
                sendJson(ex, 200, obj("result", obj("collection", categoryList(null, base))));
            } else if (path.equals(API + "/getVoting") && query.containsKey("id")
                    && votings.containsKey(Integer.parseInt(query.get("id")))) {
                sendJson(ex, 200, obj("result", obj("item", voting(Integer.parseInt(query.get("id"))))));
            } else if (path.equals("/config/android.json") || path.equals("/config/android_tablet.json")) {
                sendJson(ex, 200, adConfig(path.contains("tablet") ? "/1234/bramevia_tablet" : "/1234/bramevia", base));
            } else if (path.startsWith("/showroom/")) {
                sendJson(ex, 200, adConfig("/1234/showroom", base));
            } else if (path.equals("/rc")) {
                // nugg.ad prediction: "url" must exist (empty = no survey), the rest are int values.
                sendJson(ex, 200, obj("url", "", "nuggad_age", 3, "nuggad_gender", 2, "nuggad_income", 5));
            } else if ((m = IMAGE.matcher(path)).matches()) {
                send(ex, 200, "image/png", png(m.group(1), m.group(2) != null || m.group(3) != null));
            } else if ((m = VIDEO_FILE.matcher(path)).matches() && itemsById.containsKey(Integer.parseInt(m.group(1)))) {
                String playlist = m.group(2).equals("master")
                        ? "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-STREAM-INF:BANDWIDTH=640000,RESOLUTION=640x360\nindex.m3u8\n"
                        : "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-ENDLIST\n";
                send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(ex, 404, error(404, "no such resource"));
            }
        } catch (NumberFormatException e) {
            sendJson(ex, 400, error(400, "bad number: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, error(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- answers

    /** {"meta": {"version", "pagination"}, "result": {"collection": page}}; 404 for a page outside 1..pages. */
    private void sendPage(HttpExchange ex, List<Object> all, Map<String, String> query, boolean news) throws IOException {
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        if (limit < 1) {
            sendJson(ex, 400, error(400, "limit must be positive"));
            return;
        }
        int total = all.size();
        int pages = (total + limit - 1) / limit;
        if (page < 1 || page > pages) {
            sendJson(ex, 404, error(404, "no page " + page + " of " + pages));
            return;
        }
        List<Object> collection = all.subList((page - 1) * limit, Math.min(total, page * limit));
        Map<String, Object> result = news ? obj("successfull", true, "collection", collection) : obj("collection", collection);
        sendJson(ex, 200, obj("meta", obj("version", 1, "pagination", obj(
                "total", total, "page", page, "limit", limit, "pages", pages, "count", collection.size())),
                "result", result));
    }

    private void sendItem(HttpExchange ex, Map<String, Object> item) throws IOException {
        if (item == null) {
            sendJson(ex, 404, error(404, "no such item"));
        } else {
            sendJson(ex, 200, obj("result", obj("item", item)));
        }
    }

    private void vote(HttpExchange ex, int votingId, String option) throws IOException {
        Map<Integer, Integer> counts = voteCounts.get(votingId);
        if (counts == null) {
            sendJson(ex, 404, error(404, "no voting " + votingId));
            return;
        }
        int optionId = option == null ? -1 : Integer.parseInt(option.trim());
        synchronized (voteCounts) {
            if (!counts.containsKey(optionId)) {
                sendJson(ex, 400, error(400, "no option " + option));
                return;
            }
            counts.put(optionId, counts.get(optionId) + 1);
        }
        sendJson(ex, 200, obj("result", obj("item", voting(votingId))));
    }

    private void storeTags(HttpExchange ex, String body) throws IOException {
        List<String> tags = new ArrayList<>();
        try {
            for (Object tag : asList(asMap(parse(body)).get("tags"))) {
                tags.add(String.valueOf(tag));
            }
        } catch (RuntimeException e) {
            sendJson(ex, 400, error(400, "expected {\"tags\": [...]}"));
            return;
        }
        pushTags.add(Collections.unmodifiableList(tags));
        sendJson(ex, 200, obj("successfull", true));
    }

    /** The voting with options in data order and percent computed from the current vote counts. */
    private Map<String, Object> voting(int votingId) {
        Map<String, Object> voting = votings.get(votingId);
        List<Object> options = new ArrayList<>();
        synchronized (voteCounts) {
            Map<Integer, Integer> counts = voteCounts.get(votingId);
            int total = 0;
            for (int v : counts.values()) {
                total += v;
            }
            for (Object option : asList(voting.get("options"))) {
                int id = ((Number) asList(option).get(0)).intValue();
                int votes = counts.get(id);
                double percent = total == 0 ? 0 : Math.round(votes * 1000.0 / total) / 10.0;
                options.add(obj("id", id, "value", asList(option).get(1), "percent", percent, "votes", votes));
            }
        }
        return obj("id", votingId, "title", voting.get("title"), "text", "", "question", voting.get("question"),
                "successfull", true, "options", options);
    }

    /** The NewsItem of the lists: id, contentType, headline, title, date, image, categories, shareItem. */
    private Map<String, Object> listItem(Map<String, Object> item, String base) {
        int id = num(item, "id");
        String title = str(item, "title");
        List<Object> cats = new ArrayList<>();
        for (int catId : nums(item, "cat")) {
            for (Map<String, Object> c : categories) {
                if (num(c, "id") == catId) {
                    cats.add(category(c, base));
                }
            }
        }
        String image = "item" + id + (Boolean.TRUE.equals(item.get("portrait")) ? "_p" : "");
        return obj("id", id, "contentType", type(item), "headline", str(item, "headline"), "title", title,
                "date", String.format(Locale.ROOT, "2016-03-%02d 12:00:00", 30 - items.indexOf(item)),
                "image", image(image, title, "", base), "categories", cats,
                "shareItem", obj("url", "https://www.news-portal.example/news/" + id, "title", title, "text", str(item, "headline")));
    }

    /** The NewsItem of /newsarticles/{id}: the list item plus subtitle, body, tags, similar items, voting, quiz, app link. */
    private Map<String, Object> newsDetail(Map<String, Object> item, String base) {
        Map<String, Object> news = listItem(item, base);
        news.put("subtitle", str(item, "subtitle"));
        news.put("newsContent", contentParts(item));
        news.put("tags", tags(item));
        news.put("similarItems", similarItems(item, base));
        if (item.get("voting") != null) {
            news.put("voting", obj("item", voting(num(asMap(item.get("voting")), "id"))));
        }
        if (item.get("quiz") != null) {
            Map<String, Object> quiz = asMap(item.get("quiz"));
            List<Object> questions = new ArrayList<>();
            List<Object> rows = asList(quiz.get("questions"));
            for (int q = 0; q < rows.size(); q++) {
                List<Object> row = asList(rows.get(q));
                List<Object> answers = new ArrayList<>();
                for (int a = 2; a < row.size(); a++) {
                    answers.add(obj("id", (q + 1) * 10 + a - 1, "text", row.get(a)));
                }
                questions.add(obj("question", row.get(0), "answerId", (q + 1) * 10 + ((Number) row.get(1)).intValue(),
                        "answerOptions", answers));
            }
            news.put("quiz", obj("item", obj("id", quiz.get("id"), "title", quiz.get("title"), "questions", questions)));
        }
        if (item.get("app") != null) {
            Map<String, Object> app = asMap(item.get("app"));
            news.put("appScreenshot1", image("shot" + num(item, "id"), "App", "", base));
            news.put("appLink1", obj("url", app.get("url"), "text", app.get("text")));
        }
        return news;
    }

    /**
     * The VideoItem of /videoarticles/{id}, with one Vimeo entry (player "2") served by this server
     * (its preview sizes link the item image with ?width=), or none (video null) for stream false.
     */
    private Map<String, Object> videoDetail(Map<String, Object> item, String base) {
        Map<String, Object> news = listItem(item, base);
        int id = num(item, "id");
        String picture = base + "/images/item" + id + ".png";
        List<Object> sizes = new ArrayList<>();
        for (int width : new int[]{640, 1280, 1920}) {
            sizes.add(obj("width", width, "height", width * 9 / 16, "link", picture + "?width=" + width));
        }
        Map<String, Object> parameters = obj(
                "files", Collections.singletonList(obj("quality", "hls", "link_secure", base + "/video/" + id + "/master.m3u8")),
                "pictures", obj("sizes", sizes));
        return obj("id", id, "title", news.get("title"), "date", news.get("date"), "contentType", "videoarticle",
                "categories", news.get("categories"), "text", contentParts(item), "shareItem", news.get("shareItem"),
                "image", news.get("image"),
                "video", Boolean.FALSE.equals(item.get("stream")) ? null
                        : Collections.singletonList(obj("videoID", 100000 + id, "player", "2", "parameters", parameters)),
                "similarItems", similarItems(item, base), "tags", tags(item));
    }

    private List<Object> contentParts(Map<String, Object> item) {
        List<Object> parts = new ArrayList<>();
        List<Object> body = item.get("body") != null ? asList(item.get("body"))
                : Collections.<Object>singletonList(Arrays.<Object>asList(1, "<p>" + str(item, "title") + ": alles Weitere hier.</p>"));
        for (int i = 0; i < body.size(); i++) {
            List<Object> part = asList(body.get(i));
            parts.add(obj("contentType", part.get(0), "title", "", "text", part.get(1), "sortorder", i));
        }
        return parts;
    }

    private List<Object> tags(Map<String, Object> item) {
        List<Object> tags = new ArrayList<>();
        for (Object tag : item.get("tags") == null ? Collections.emptyList() : asList(item.get("tags"))) {
            tags.add(obj("title", tag));
        }
        return tags;
    }

    private List<Object> similarItems(Map<String, Object> item, String base) {
        List<Object> similar = new ArrayList<>();
        for (int id : nums(item, "similar")) {
            similar.add(listItem(itemsById.get(id), base));
        }
        return similar;
    }

    /** The n generated ImageItems of an item's gallery; every fourth is portrait. */
    private List<Object> galleryImages(Map<String, Object> item, String base) {
        Map<String, Object> gallery = asMap(item.get("gallery"));
        int n = num(gallery, "n");
        List<Object> list = new ArrayList<>();
        for (int k = 1; k <= n; k++) {
            Map<String, Object> image = image("gal" + num(item, "id") + "_" + k + (k % 4 == 0 ? "_p" : ""),
                    "Bild " + k, gallery.get("text") + " (" + k + "/" + n + ")", base);
            image.put("sortorder", k);
            list.add(image);
        }
        return list;
    }

    /** An ImageItem with all 3 sets x 4 sizes pointing at /images/{name}.png. */
    private static Map<String, Object> image(String name, String title, String text, String base) {
        boolean portrait = name.endsWith("_p");
        Map<String, Object> url = obj("url", base + "/images/" + name + ".png",
                "width", portrait ? 360 : 640, "height", portrait ? 640 : 360, "portrait", portrait);
        Map<String, Object> aliases = new LinkedHashMap<>();
        for (String set : SETS) {
            Map<String, Object> sizes = new LinkedHashMap<>();
            for (String size : SIZES) {
                sizes.put(size, url);
            }
            aliases.put(set, sizes);
        }
        return obj("sortorder", 0, "title", title, "text", text, "copyright", "Stand-in Foto", "aliases", aliases);
    }

    private static Map<String, Object> category(Map<String, Object> c, String base) {
        return obj("id", c.get("id"), "title", c.get("title"), "imageUrl", base + "/images/cat" + c.get("id") + ".png");
    }

    /** Categories of one menu section, or all for null. */
    private List<Object> categoryList(String menu, String base) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : categories) {
            if (menu == null || menu.equals(c.get("menu"))) {
                list.add(category(c, base));
            }
        }
        return list;
    }

    /** The AdConfig JSON (de.bramevia.ads.config.*); nugg.ad mapping uses full enum constant names. */
    private static Map<String, Object> adConfig(String unit, String base) {
        String vast = "https://ads.example.invalid/vast";
        List<String> placeholders = Arrays.asList("%RANDOM%", "%IDFA%", "%PPID%", "%NUGGVARS%");
        Map<String, Object> showroom = obj(
                "preContent", Collections.singletonList(vast + "/%VIDEOAD_SITE%/%VIDEOAD_ZONE%/pre?%VIDEOAD_KEY_VALUE%&ts=%RANDOM%"),
                "midContent", Collections.emptyList(),
                "postContent", Collections.singletonList(vast + "/%VIDEOAD_SITE%/%VIDEOAD_ZONE%/post?%VIDEOAD_KEY_VALUE%&ts=%RANDOM%"),
                "placeholders", Collections.emptyList(),
                "parameters", obj("videoad_site", "", "videoad_zone", "", "videoad_key_value", ""));
        List<Object> mapping = new ArrayList<>();
        String[][] pages = {{"topNews", "INFO_NEWS"}, {"stars", "INFO_NEWS_SOCIETY_VIPS"}, {"beauty", "BEAUTY_AND_CARE"},
                {"royals", "INFO_NEWS_SOCIETY"}, {"default", "INFO_NEWS"}};
        for (String[] page : pages) {
            mapping.add(obj("page", page[0], "content", "NUGG_AD_TG_CONTENT_" + page[1], "style", "NUGG_AD_TG_STYLE_EDITORIAL_CONTENT"));
        }
        return obj("appName", "bramevia", "platform", "android",
                "displayAd", obj(
                        "adUnitId", obj("default", unit + "/default", "splashscreen", unit + "/splashscreen"),
                        "frequency", obj("preAndInterstitial", obj("number", 2, "interval", 3600000)),
                        "target", obj("banner", pairs("pos", "top"), "rectangle", pairs("pos", "mrec"),
                                "prestitial", pairs("pos", "pre"), "interstitial", pairs("pos", "inter"))),
                "videoAd", obj(
                        "preContent", Collections.singletonList(vast + "/pre?ts=%RANDOM%&idfa=%IDFA%&ppid=%PPID%&%NUGGVARS%"),
                        "midContent", Collections.emptyList(),
                        "postContent", Collections.singletonList(vast + "/post?ts=%RANDOM%&idfa=%IDFA%&ppid=%PPID%&%NUGGVARS%"),
                        "placeholders", placeholders,
                        "showroom", showroom),
                "nuggAd", obj("networkId", "1234", "appId", "5678", "domain", base, "delimiter", ",",
                        "fallbackTarget", pairs("nuggad", "0"), "mapping", mapping));
    }

    private static List<Object> pairs(String key, String value) {
        return Collections.<Object>singletonList(Arrays.asList(key, value));
    }

    private static Map<String, Object> error(int code, String message) {
        return obj("successfull", false, "error", obj("message", message, "humanReadable", message, "code", code));
    }

    /** A solid-colour PNG, colour from the name (lighter for _blur); 640x360, or 360x640 for names ending in _p. */
    private byte[] png(String name, boolean blur) {
        return images.computeIfAbsent(name + (blur ? "_blur" : ""), key -> {
            boolean portrait = name.endsWith("_p");
            int w = portrait ? 360 : 640;
            int h = portrait ? 640 : 360;
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.6f, blur ? 1f : 0.75f);
            if (blur) {
                rgb = ((rgb & 0xfefefe) >> 1) + 0x7f7f7f; // halfway to white
            }
            int[] pixels = new int[w * h];
            Arrays.fill(pixels, rgb);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out.toByteArray();
        });
    }

    // ---------------------------------------------------------------- plumbing

    private static void sendJson(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(tree(json)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    private static String readData() throws IOException {
        InputStream in = BackendStandIn.class.getResourceAsStream("/backend-data.json");
        if (in == null) { // e.g. main() run with only the compiled classes on the class path
            in = new FileInputStream(new File("stubs/backend/resources/backend-data.json"));
        }
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes a query string or form body; the last value of a key wins. */
    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return map;
    }

    private static String type(Map<String, Object> item) {
        return item.get("type") == null ? "article" : (String) item.get("type");
    }

    private static String str(Map<String, Object> map, String key) {
        return map.get(key) == null ? "" : String.valueOf(map.get(key));
    }

    private static int num(Map<String, Object> map, String key) {
        return ((Number) map.get(key)).intValue();
    }

    private static List<Integer> nums(Map<String, Object> map, String key) {
        List<Integer> list = new ArrayList<>();
        for (Object o : map.get(key) == null ? Collections.emptyList() : asList(map.get(key))) {
            list.add(((Number) o).intValue());
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> asList(Object o) {
        return (List<Object>) o;
    }

    /** A JSON object from key, value pairs, in order. */
    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The JSON tree of plain Map / List / String / Number / Boolean / null values. */
    private static JsonElement tree(Object value) {
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(e.getKey()), tree(e.getValue()));
            }
            return object;
        } else if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object o : (List<?>) value) {
                array.add(tree(o));
            }
            return array;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        return value == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(value));
    }

    /** JSON read as plain Map / List / String / Long / Double / Boolean / null. */
    private static Object parse(String text) {
        return plain(new JsonParser().parse(text));
    }

    private static Object plain(JsonElement json) {
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                map.put(e.getKey(), plain(e.getValue()));
            }
            return map;
        } else if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                list.add(plain(e));
            }
            return list;
        } else if (json.isJsonNull()) {
            return null;
        }
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (!value.isNumber()) {
            return value.isBoolean() ? (Object) value.getAsBoolean() : value.getAsString();
        }
        String number = value.getAsString();
        return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
    }
}

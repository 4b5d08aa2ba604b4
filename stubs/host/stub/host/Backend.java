/*
 * Stand-in for the app's backend (/Emoji/*.php, /advertisement/adcontrol.php), the ad-config server
 * of the com.jalrarel.sdk.util library (/app/config) and the app's picture host
 * (Qiniu-style GET with ?imageInfo / ?imageMogr2/thumbnail/!Np, and form upload to POST /),
 * used by the start command and tests. Everything is kept in memory; the state is seeded from
 * the file named by system property "stub.data" (default stubs/data/seed.json), whose pictures are
 * drawn as plain placeholder images at seed time. Plain JDK + Gson.
 */
package stub.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {
  private static final String JSON = "application/json; charset=utf-8";
  private static final String THUMB_SUFFIX = "?imageMogr2/thumbnail/!50p";
  private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
  private static final Pattern THUMB = Pattern.compile("imageMogr2/thumbnail/!(\\d+)p");
  private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
  private static final Pattern PART_NAME =
      Pattern.compile("(?i)content-disposition:[^\\r\\n]*?\\bname=\"([^\"]*)\"");

  /** The ad switch answered by adcontrol.php; 0 by default and after reset(). */
  public volatile int adSwitch;

  private static final class User { int id; String nickname, avatar, gender, iswhere, fromId, date; }
  private static final class Packet { int id; String name, info; }
  private static final class Picture { int id, packet, owner, w, h, tw, th; String key, thumb; }
  /** A follow (target = packet id) or a collect (target = picture id). */
  private static final class Link { int id, user, target; }
  private static final class BannerItem { String key, actionnum, actionurl, showtagId, showtagName; }
  private record Reply(int status, String type, byte[] body) {}

  private final JsonObject seed;
  private final Map<String, byte[]> seedFiles = new HashMap<>();
  private final Map<String, byte[]> files = new HashMap<>();
  private final List<User> users = new ArrayList<>();
  private final List<Packet> packets = new ArrayList<>();
  private final List<Picture> pictures = new ArrayList<>();
  private final List<Link> follows = new ArrayList<>();
  private final List<Link> collects = new ArrayList<>();
  private final List<BannerItem> banners = new ArrayList<>();
  private int nextUser, nextPacket, nextPicture, nextFollow, nextCollect;
  private final HttpServer server;
  private final ExecutorService pool;

  /** Binds 127.0.0.1:port (0 = any free port), seeds from the data file and starts serving. */
  public static Backend start(int port) throws IOException {
    if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    Path data = Path.of(System.getProperty("stub.data", "stubs/data/seed.json"));
    return new Backend(JsonParser.parseString(Files.readString(data, UTF_8)).getAsJsonObject(), port);
  }

  private Backend(JsonObject seed, int port) throws IOException {
    this.seed = seed;
    drawSeedFiles();
    reset();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    pool = Executors.newFixedThreadPool(4, r -> {
      Thread t = new Thread(r, "stub-backend");
      t.setDaemon(true);
      return t;
    });
    server.createContext("/", this::handle);
    server.setExecutor(pool);
    server.start();
  }

  /** "http://127.0.0.1:<port>/" */
  public String base() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
    pool.shutdownNow();
  }

  /** Back to the seed state: users, packets, pictures, follows, collects, uploaded files, adSwitch = 0. */
  public synchronized void reset() {
    users.clear(); packets.clear(); pictures.clear(); follows.clear(); collects.clear(); banners.clear();
    files.clear();
    files.putAll(seedFiles);
    adSwitch = 0;
    for (JsonObject o : objs(seed, "users")) {
      User u = new User();
      u.id = o.get("id").getAsInt();
      u.nickname = str(o, "nickname"); u.gender = str(o, "gender"); u.avatar = str(o, "avatar");
      u.iswhere = str(o, "iswhere"); u.fromId = str(o, "from_id"); u.date = str(o, "date");
      users.add(u);
    }
    for (JsonObject o : objs(seed, "packets")) {
      Packet k = new Packet();
      k.id = o.get("id").getAsInt();
      k.name = str(o, "name"); k.info = str(o, "info");
      packets.add(k);
      for (JsonObject q : objs(o, "pictures")) {
        Picture x = new Picture();
        x.id = q.get("id").getAsInt();
        x.packet = k.id;
        x.owner = q.has("owner") ? q.get("owner").getAsInt() : 0;
        x.key = str(q, "key");
        x.w = q.get("width").getAsInt(); x.h = q.get("height").getAsInt();
        x.tw = x.w / 2; x.th = x.h / 2;
        x.thumb = x.key + THUMB_SUFFIX;
        pictures.add(x);
      }
    }
    for (JsonObject o : objs(seed, "follows")) follows.add(link(o.get("id").getAsInt(), o.get("user").getAsInt(), o.get("packet").getAsInt()));
    for (JsonObject o : objs(seed, "collects")) collects.add(link(o.get("id").getAsInt(), o.get("user").getAsInt(), o.get("picture").getAsInt()));
    for (JsonObject o : objs(seed, "banners")) {
      BannerItem b = new BannerItem();
      b.key = str(o, "key"); b.actionnum = str(o, "actionnum"); b.actionurl = str(o, "actionurl");
      b.showtagId = str(o, "showtag_id"); b.showtagName = str(o, "showtag_name");
      banners.add(b);
    }
    nextUser = users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
    nextPacket = packets.stream().mapToInt(k -> k.id).max().orElse(0) + 1;
    nextPicture = pictures.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
    nextFollow = follows.stream().mapToInt(l -> l.id).max().orElse(0) + 1;
    nextCollect = collects.stream().mapToInt(l -> l.id).max().orElse(0) + 1;
  }

  // ---------------------------------------------------------------- seed pictures

  private void drawSeedFiles() throws IOException {
    for (JsonObject p : objs(seed, "packets"))
      for (JsonObject q : objs(p, "pictures")) drawInto(q, "key", "color");
    for (JsonObject b : objs(seed, "banners")) drawInto(b, "key", "color");
    for (JsonObject u : objs(seed, "users")) {
      String key = str(u, "avatar");
      if (!key.isEmpty() && !key.startsWith("http"))
        seedFiles.put(key, draw(96, 96, Color.decode(str(u, "avatar_color")), true, formatOf(key)));
    }
  }

  private void drawInto(JsonObject o, String keyField, String colorField) throws IOException {
    String key = str(o, keyField);
    int w = o.get("width").getAsInt(), h = o.get("height").getAsInt();
    seedFiles.put(key, draw(w, h, Color.decode(str(o, colorField)), "circle".equals(str(o, "shape")), formatOf(key)));
  }

  /** A plain placeholder: one filled circle or rounded rectangle on a light background. */
  private static byte[] draw(int w, int h, Color c, boolean circle, String format) throws IOException {
    BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setColor(new Color(0xF5F5F5));
    g.fillRect(0, 0, w, h);
    g.setColor(c);
    int d = Math.min(w, h) * 7 / 10;
    if (circle) g.fillOval((w - d) / 2, (h - d) / 2, d, d);
    else g.fillRoundRect(w * 3 / 20, h * 3 / 20, w * 7 / 10, h * 7 / 10, d / 4, d / 4);
    g.dispose();
    return encode(img, format);
  }

  private static byte[] encode(BufferedImage img, String format) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    if (!ImageIO.write(img, format, out)) throw new IOException("no writer for " + format);
    return out.toByteArray();
  }

  private static String formatOf(String key) {
    String k = key.toLowerCase(Locale.ROOT);
    return k.endsWith(".jpg") || k.endsWith(".jpeg") ? "jpeg" : k.endsWith(".gif") ? "gif" : "png";
  }

  // ---------------------------------------------------------------- HTTP

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      byte[] body = ex.getRequestBody().readAllBytes();
      Reply r;
      try {
        if (path.equals("/app/config")) {
          r = json(200, seed.get("adconfig")); // the ad-config server: every key's entry and the default
        } else if (path.startsWith("/Emoji/") || path.startsWith("/advertisement/")) {
          Map<String, String> p = new HashMap<>();
          parseForm(ex.getRequestURI().getRawQuery(), p);
          String ct = ex.getRequestHeaders().getFirst("Content-Type");
          if (ct == null || !ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) parseForm(new String(body, UTF_8), p);
          r = api(path, p);
        } else {
          r = host(ex.getRequestMethod(), path, ex.getRequestURI().getQuery(),
              ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
      } catch (Exception e) {
        r = json(500, obj("code", "500", "msg", String.valueOf(e)));
      }
      ex.getResponseHeaders().set("Content-Type", r.type());
      boolean head = "HEAD".equals(ex.getRequestMethod());
      ex.sendResponseHeaders(r.status(), head || r.body().length == 0 ? -1 : r.body().length);
      if (!head) ex.getResponseBody().write(r.body());
    } finally {
      ex.close();
    }
  }

  private static void parseForm(String raw, Map<String, String> into) {
    if (raw == null || raw.isEmpty()) return;
    for (String kv : raw.split("&")) {
      if (kv.isEmpty()) continue;
      int i = kv.indexOf('=');
      into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
          i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
  }

  private static Reply json(int status, Object o) {
    return new Reply(status, JSON, GSON.toJson(o).getBytes(UTF_8));
  }

  // ---------------------------------------------------------------- API

  private synchronized Reply api(String path, Map<String, String> p) {
    String act = p.getOrDefault("act", "");
    int pg = Math.max(0, num(p, "pageNumber"));
    switch (path + "#" + act) {
      case "/Emoji/Home.php#HomeList":
        return ok(page(newest(), pg, 10).stream().map(this::thumbImage));
      case "/Emoji/Home.php#Hotpackage": {
        List<Packet> hot = hot();
        if ((long) pg * 4 >= hot.size()) return json(200, obj("code", "300", "list", page(hot, 0, 4).stream().map(this::emojiPacket).toList()));
        return ok(page(hot, pg, 4).stream().map(this::emojiPacket));
      }
      case "/Emoji/Home.php#NeedEmoji":
        return ok(packets.stream().sorted(Comparator.comparingInt((Packet k) -> -k.id)).map(this::emojiPacket));
      case "/Emoji/Home.php#packageemoji":
        return ok(picturesOf(num(p, "showtagid")).map(this::relevant));
      case "/Emoji/Home.php#packagedetail": {
        Packet k = packet(num(p, "showtagid"));
        if (k == null) return ok(Stream.empty());
        Map<String, Object> d = obj("showtag_name", k.name, "showtag_info", k.info,
            "showtag_likenum", s(followers(k.id)), "showtag_emojinum", s(picturesOf(k.id).count()));
        Link f = find(follows, num(p, "userid"), k.id);
        if (f != null) d.put("attentionid", s(f.id));
        return ok(Stream.of(d));
      }
      case "/Emoji/Home.php#likeAddCancel": {
        int u = num(p, "userid");
        Packet k = packet(num(p, "showtagid"));
        if (user(u) == null || k == null) return json(200, obj("code", "404", "msg", "no such user or packet"));
        Link f = find(follows, u, k.id);
        if ("1".equals(p.get("isClick"))) {
          if (f != null) follows.remove(f);
          return json(200, obj("code", "200", "msg", "unfollowed", "showtag_likenum", s(followers(k.id))));
        }
        if (f == null) follows.add(f = link(nextFollow++, u, k.id));
        return json(200, obj("code", "200", "msg", "followed", "attentionid", s(f.id), "showtag_likenum", s(followers(k.id))));
      }
      case "/Emoji/Home.php#GifContent": {
        Picture x = picture(num(p, "emojiid"));
        if (x == null) return ok(Stream.empty());
        Link c = find(collects, num(p, "userid"), x.id);
        return ok(Stream.of(obj("emoji_name", x.key, "emoji_collectnum", s(collectCount(x.id)),
            "emoji_height", s(x.h), "emoji_width", s(x.w),
            "showtag_name", List.of(emojiPacket(packet(x.packet))), "collectid", c == null ? "" : s(c.id))));
      }
      case "/Emoji/Home.php#PraiseAddCancel": {
        int u = num(p, "userid");
        Picture x = picture(num(p, "emojiid"));
        if (user(u) == null || x == null) return json(200, obj("code", "404", "msg", "no such user or picture"));
        Link c = find(collects, u, x.id);
        if ("1".equals(p.get("isClick"))) {
          if (c != null) collects.remove(c);
          return json(200, obj("code", "200", "msg", "uncollected", "emoji_collectnum", s(collectCount(x.id))));
        }
        if (c == null) collects.add(c = link(nextCollect++, u, x.id));
        return json(200, obj("code", "200", "msg", "collected", "collectid", s(c.id), "emoji_collectnum", s(collectCount(x.id))));
      }
      case "/Emoji/Home.php#MoreMyLike": {
        int u = num(p, "userid");
        return ok(follows.stream().filter(f -> f.user == u).sorted(Comparator.comparingInt((Link f) -> -f.id))
            .map(f -> packet(f.target)).filter(k -> k != null).map(this::emojiPacket));
      }
      case "/Emoji/Home.php#RelevantEmoji": {
        Picture x = picture(num(p, "emojiid"));
        if (x == null) return ok(Stream.empty());
        return ok(Stream.concat(picturesOf(x.packet).filter(y -> y.id != x.id),
            newest().stream().filter(y -> y.packet != x.packet)).limit(10).map(this::relevant));
      }
      case "/Emoji/search.php#hotsearch":
        return ok(hot().stream().limit(4).map(this::emojiPacket));
      case "/Emoji/search.php#searchpackage": {
        String q = p.getOrDefault("showtag_name", "").toLowerCase(Locale.ROOT);
        List<Packet> hits = packets.stream().filter(k -> k.name.toLowerCase(Locale.ROOT).contains(q))
            .sorted(Comparator.comparingInt((Packet k) -> k.id)).toList();
        return ok(page(hits, pg, 10).stream().map(this::emojiPacket));
      }
      case "/Emoji/user.php#adduser": {
        String where = p.getOrDefault("iswhere", ""), from = p.getOrDefault("from_id", "");
        User u = users.stream().filter(v -> v.iswhere.equals(where) && v.fromId.equals(from)).findFirst().orElse(null);
        if (u == null) {
          u = new User();
          u.id = nextUser++; u.iswhere = where; u.fromId = from;
          u.nickname = ""; u.avatar = ""; u.gender = ""; u.date = "";
          users.add(u);
        }
        u.nickname = p.getOrDefault("user_nickname", u.nickname);
        u.avatar = p.getOrDefault("user_profileimage", u.avatar);
        u.gender = p.getOrDefault("user_gender", u.gender);
        u.date = p.getOrDefault("user_date", u.date);
        return json(200, obj("code", "200", "user_id", s(u.id)));
      }
      case "/Emoji/user.php#showuser": {
        User u = user(num(p, "user_id"));
        if (u == null) return ok(Stream.empty());
        return ok(Stream.of(obj("user_nickname", u.nickname, "user_profileimage", url(u.avatar),
            "user_score", s(10 * pictures.stream().filter(x -> x.owner == u.id).count()))));
      }
      case "/Emoji/user.php#showmycollect": {
        int u = num(p, "user_id");
        List<Picture> mine = collects.stream().filter(c -> c.user == u).sorted(Comparator.comparingInt((Link c) -> -c.id))
            .map(c -> picture(c.target)).filter(x -> x != null).toList();
        return ok(page(mine, pg, 20).stream().map(this::relevant));
      }
      case "/Emoji/user.php#showcollectnum": {
        int u = num(p, "user_id");
        return ok(Stream.of(obj("collectnum", s(collects.stream().filter(c -> c.user == u).count()))));
      }
      case "/Emoji/banner.php#banner":
        return ok(banners.stream().map(b -> obj("emoji_thumname", b.key, "imageurl", base() + b.key,
            "actionnum", b.actionnum, "actionurl", b.actionurl, "showtag_id", b.showtagId, "showtag_name", b.showtagName)));
      case "/Emoji/upQiniu.php#upQiniu":
        return upQiniu(p);
      case "/advertisement/adcontrol.php#mypackagebanner":
      case "/advertisement/adcontrol.php#mypackagewindow":
        return new Reply(200, JSON, String.valueOf(adSwitch).getBytes(UTF_8));
      default:
        return json(200, obj("code", "404", "msg", "unknown act"));
    }
  }

  private Reply upQiniu(Map<String, String> p) {
    String key = p.getOrDefault("emoji_name", ""), name = p.getOrDefault("showtag_name", "").trim();
    if (key.isEmpty() || name.isEmpty()) return json(200, obj("code", "400", "msg", "emoji_name and showtag_name required"));
    Packet k = packets.stream().filter(q -> q.name.equals(name)).findFirst().orElse(null);
    if (k == null) {
      k = new Packet();
      k.id = nextPacket++; k.name = name; k.info = "";
      packets.add(k);
    }
    Picture x = new Picture();
    x.id = nextPicture++; x.packet = k.id; x.owner = num(p, "user_id"); x.key = key;
    x.w = num(p, "emoji_width"); x.h = num(p, "emoji_height");
    if ((x.w <= 0 || x.h <= 0) && files.containsKey(key)) {
      int[] wh = size(files.get(key));
      if (wh != null) { x.w = wh[0]; x.h = wh[1]; }
    }
    x.tw = num(p, "emoji_thumwidth") > 0 ? num(p, "emoji_thumwidth") : x.w / 2;
    x.th = num(p, "emoji_thumheight") > 0 ? num(p, "emoji_thumheight") : x.h / 2;
    String thumb = p.getOrDefault("emoji_thumname", "");
    x.thumb = thumb.isEmpty() ? key + THUMB_SUFFIX : thumb;
    pictures.add(x);
    return json(200, obj("code", "200", "showtagid", s(k.id)));
  }

  // ---------------------------------------------------------------- queries and projections

  private Reply ok(Stream<?> items) {
    return json(200, obj("code", "200", "list", items.toList()));
  }

  private List<Picture> newest() {
    return pictures.stream().sorted(Comparator.comparingInt((Picture x) -> -x.id)).toList();
  }

  private Stream<Picture> picturesOf(int packetId) {
    return newest().stream().filter(x -> x.packet == packetId);
  }

  /** Packets by follower count desc, ties lower id first. */
  private List<Packet> hot() {
    return packets.stream().sorted(Comparator.comparingInt((Packet k) -> (int) -followers(k.id)).thenComparingInt(k -> k.id)).toList();
  }

  private long followers(int packetId) { return follows.stream().filter(f -> f.target == packetId).count(); }
  private long collectCount(int pictureId) { return collects.stream().filter(c -> c.target == pictureId).count(); }
  private User user(int id) { return users.stream().filter(u -> u.id == id).findFirst().orElse(null); }
  private Packet packet(int id) { return packets.stream().filter(k -> k.id == id).findFirst().orElse(null); }
  private Picture picture(int id) { return pictures.stream().filter(x -> x.id == id).findFirst().orElse(null); }

  private static Link find(List<Link> links, int user, int target) {
    return links.stream().filter(l -> l.user == user && l.target == target).findFirst().orElse(null);
  }

  private static Link link(int id, int user, int target) {
    Link l = new Link();
    l.id = id; l.user = user; l.target = target;
    return l;
  }

  private Map<String, Object> thumbImage(Picture x) {
    return obj("emojiid", s(x.id), "emoji_thumname", x.thumb, "emoji_thumwidth", s(x.tw),
        "emoji_thumheight", s(x.th), "xxl_number", s(collectCount(x.id)));
  }

  private Map<String, Object> relevant(Picture x) {
    return obj("emojiid", s(x.id), "emoji_thumname", x.thumb, "emoji_thumwidth", s(x.tw), "emoji_thumheight", s(x.th));
  }

  /** A packet; its cover is its newest picture. */
  private Map<String, Object> emojiPacket(Packet k) {
    Picture c = picturesOf(k.id).findFirst().orElse(null);
    return obj("showtagid", s(k.id), "showtag_name", k.name,
        "emojiid", c == null ? "" : s(c.id), "emoji_thumname", c == null ? "" : c.thumb);
  }

  private String url(String keyOrUrl) {
    return keyOrUrl.isEmpty() || keyOrUrl.startsWith("http") ? keyOrUrl : base() + keyOrUrl;
  }

  // ---------------------------------------------------------------- picture host

  private synchronized Reply host(String method, String path, String query, String ctype, byte[] body) throws IOException {
    if ("POST".equals(method)) return upload(ctype, body);
    String key = path.startsWith("/") ? path.substring(1) : path;
    byte[] data = files.get(key);
    if (data == null) return json(404, obj("error", "no such file: " + key));
    String type = typeOf(key, data);
    if (query == null || query.isEmpty()) return new Reply(200, type, data);
    if (query.startsWith("imageInfo")) {
      try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
        Iterator<ImageReader> it = ImageIO.getImageReaders(in);
        if (!it.hasNext()) return json(400, obj("error", "unsupported image"));
        ImageReader r = it.next();
        try {
          r.setInput(in);
          // Only format, width and height are returned, whereas Qiniu's imageInfo also reports the
          // file size and colour model.
          return json(200, obj("format", r.getFormatName().toLowerCase(Locale.ROOT), "width", r.getWidth(0), "height", r.getHeight(0)));
        } finally {
          r.dispose();
        }
      }
    }
    Matcher m = THUMB.matcher(query);
    if (m.find()) {
      BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
      if (src == null) return json(400, obj("error", "unsupported image"));
      int n = Math.max(1, Math.min(1000, Integer.parseInt(m.group(1))));
      int w = Math.max(1, Math.round(src.getWidth() * n / 100f)), h = Math.max(1, Math.round(src.getHeight() * n / 100f));
      boolean jpeg = "image/jpeg".equals(type);
      BufferedImage dst = new BufferedImage(w, h, jpeg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = dst.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      if (jpeg) { g.setColor(Color.WHITE); g.fillRect(0, 0, w, h); }
      g.drawImage(src, 0, 0, w, h, null);
      g.dispose();
      return new Reply(200, jpeg ? "image/jpeg" : "image/png", encode(dst, jpeg ? "jpeg" : "png"));
    }
    return new Reply(200, type, data);
  }

  private static int[] size(byte[] data) {
    try {
      BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
      return img == null ? null : new int[] {img.getWidth(), img.getHeight()};
    } catch (IOException e) {
      return null;
    }
  }

  /** By extension, else by the first bytes. */
  private static String typeOf(String key, byte[] d) {
    String k = key.toLowerCase(Locale.ROOT);
    if (k.endsWith(".png")) return "image/png";
    if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
    if (k.endsWith(".gif")) return "image/gif";
    if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
    if (d.length > 2 && (d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) return "image/jpeg";
    if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
    return "application/octet-stream";
  }

  /** Qiniu form upload: multipart parts file, key (token, crc32 and others ignored). */
  private Reply upload(String ctype, byte[] body) {
    Matcher m = BOUNDARY.matcher(ctype == null ? "" : ctype);
    if (ctype == null || !ctype.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !m.find())
      return json(400, obj("error", "multipart/form-data expected"));
    Map<String, byte[]> parts = multipart(body, m.group(1) != null ? m.group(1) : m.group(2));
    // Unlike Qiniu, which refuses a form upload without a valid upload token, this stub stores any
    // body that has a file part.
    byte[] file = parts.get("file");
    if (file == null) return json(400, obj("error", "file part missing"));
    // The returned hash is the hex SHA-1 of the file, not Qiniu's own etag format, so an upload
    // without a key part is stored under that hex string.
    String hash = sha1(file);
    String key = parts.containsKey("key") ? new String(parts.get("key"), UTF_8) : hash;
    files.put(key, file);
    return json(200, obj("hash", hash, "key", key));
  }

  private static Map<String, byte[]> multipart(byte[] body, String boundary) {
    Map<String, byte[]> parts = new HashMap<>();
    byte[] first = ("--" + boundary).getBytes(ISO_8859_1), sep = ("\r\n--" + boundary).getBytes(ISO_8859_1);
    byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
    int pos = indexOf(body, first, 0);
    while (pos >= 0) {
      int start = pos + first.length;
      if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
      if (start < body.length && body[start] == '\r') start++;
      if (start < body.length && body[start] == '\n') start++;
      int next = indexOf(body, sep, start);
      if (next < 0) break;
      int headersEnd = indexOf(body, blank, start);
      if (headersEnd >= 0 && headersEnd <= next) {
        Matcher n = PART_NAME.matcher(new String(body, start, headersEnd - start, UTF_8));
        if (n.find()) parts.put(n.group(1), Arrays.copyOfRange(body, Math.min(headersEnd + 4, next), next));
      }
      pos = next + 2;
    }
    return parts;
  }

  private static int indexOf(byte[] hay, byte[] needle, int from) {
    outer:
    for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
      for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
      return i;
    }
    return -1;
  }

  private static String sha1(byte[] data) {
    try {
      StringBuilder sb = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) sb.append(String.format("%02x", b));
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  // ---------------------------------------------------------------- small helpers

  private static <T> List<T> page(List<T> all, int page, int size) {
    int from = (int) Math.min(all.size(), (long) page * size);
    return all.subList(from, Math.min(all.size(), from + size));
  }

  private static Map<String, Object> obj(Object... kv) {
    Map<String, Object> m = new LinkedHashMap<>();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  private static String s(long n) { return Long.toString(n); }

  private static int num(Map<String, String> p, String k) {
    try {
      return Integer.parseInt(p.getOrDefault(k, "").trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  private static String str(JsonObject o, String k) {
    JsonElement e = o.get(k);
    return e == null || e.isJsonNull() ? "" : e.getAsString();
  }

  private static List<JsonObject> objs(JsonObject o, String k) {
    JsonArray a = o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    return a.asList().stream().map(JsonElement::getAsJsonObject).collect(Collectors.toList());
  }
}

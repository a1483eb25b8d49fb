/*
 * Stand-in for the app's data server (unnamed.ServerConfig.serverUrl), which can't be had.
 * It listens on 127.0.0.1 on a free port and does the server's work from its own data file,
 * stubs/server/data.txt (read from the working directory; its top comment gives the format):
 * each POST to /APP_ISF/ISFServlet is XORed with 107, read as the request XML of the wire format
 * described at the top of src/main/jni/bshengine.c, answered from the request and the data (dates
 * in the data are offsets from the server's today), and sent back as XML XORed with 107.
 * GET /img/NAME.png gives a plain one-colour picture for the images that replies name; any other
 * GET gives a one-line page.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

public class StubServer {
	static final String DATA = "stubs/server/data.txt", PATH = "/APP_ISF/ISFServlet";
	static final int DAYS_PER_PAGE = 3, MATCH_MINUTES = 120;
	static final List<Integer> VIDEO_CATEGORIES = Arrays.asList(169, 1, 18, 11, 200, 300);
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
			TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** A news item, video or headline; min = minutes from the server's today 00:00. */
	static class Item {
		int id, match, cat, partner, type;
		long min;
		String title, brief, duration = "", image, form = "mp4";
	}

	private HttpServer http;
	private final List<String[]> feedbacks = Collections.synchronizedList(new ArrayList<String[]>());
	private final Map<String, String> names = new HashMap<String, String>();
	private final List<String[]> matches = new ArrayList<String[]>();
	private final List<Item> news = new ArrayList<Item>(), videos = new ArrayList<Item>(), heads = new ArrayList<Item>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private String[] update;

	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		s.load(Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8));
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.http.createContext("/", s::serve);
		s.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		return s;
	}

	public String base() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
	public String url() { return base() + PATH; }
	public void stop() { http.stop(0); }
	public List<String[]> feedbacks() { synchronized (feedbacks) { return new ArrayList<String[]>(feedbacks); } }

	static long minutes(String day, String hm) {
		return Integer.parseInt(day) * 1440L + Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3));
	}

	static int parseInt(String s) { return Integer.parseInt(s.trim()); }

	/** The optional URL form field at index k of a V or H record: mp4 when absent or empty. */
	static String form(String[] f, int k) { return f.length > k && f[k].length() > 0 ? f[k] : "mp4"; }

	private Item item(List<Item> to, String match, long min, String partner, String title, String brief) {
		Item it = new Item();
		it.match = parseInt(match);
		it.min = min;
		it.partner = parseInt(partner);
		it.title = title;
		it.brief = brief;
		to.add(it);
		return it;
	}

	private void load(List<String> lines) {
		for (String line : lines) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("S") || f[0].equals("L"))
				names.put(f[0] + f[1], f[2]);
			else if (f[0].equals("M"))
				matches.add(f);
			else if (f[0].equals("N"))
				item(news, f[1], minutes(f[2], f[3]), f[4], f[5], f[6]);
			else if (f[0].equals("NG"))
				for (int k = 0, n = parseInt(f[1]); k < n; k++)
					item(news, "0", minutes(f[2], f[3]) - k * parseInt(f[4]), f[5], String.format(f[6], n - k), f[7]);
			else if (f[0].equals("V")) {
				Item v = item(videos, f[1], minutes(f[3], f[4]), f[5], f[7], f[8]);
				v.cat = parseInt(f[2]);
				v.duration = f[6];
				v.form = form(f, 9);
			} else if (f[0].equals("VG")) {
				String[] cats = f[5].split(",");
				for (int k = 0, n = parseInt(f[1]); k < n; k++) {
					String cat = cats[k % cats.length];
					Item v = item(videos, "0", minutes(f[2], f[3]) - k * parseInt(f[4]), f[6], String.format(f[8], names.get("L" + cat), n - k), f[9]);
					v.cat = parseInt(cat);
					v.duration = f[7];
				}
			} else if (f[0].equals("H")) {
				Item h = item(heads, "0", minutes(f[2], f[3]), f[4], f[7], f[8]);
				h.type = parseInt(f[1]);
				h.image = f[5];
				h.duration = f[6];
				h.form = form(f, 9);
			} else if (f[0].equals("U"))
				update = f;
		}
		matches.sort(Comparator.comparingLong(f -> minutes(f[2], f[3])));
		// ids rise with time, so "older than the last item" is "id below the last id"
		int first = 1;
		for (List<Item> l : Arrays.asList(heads, news, videos)) {
			l.sort(Comparator.comparingLong(it -> it.min));
			for (int k = 0; k < l.size(); k++)
				l.get(k).id = first + k;
			first += 3000;
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "text/html; charset=utf-8";
		if (ex.getRequestMethod().equals("POST")) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int len; (len = ex.getRequestBody().read(buf)) > 0;)
				body.write(buf, 0, len);
			byte[] in = xor(body.toByteArray());
			String reply = "<error code=\"404\"" + attr("message", "no servlet " + path) + "/>";
			try {
				if (path.equals(PATH)) {
					DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					db.setErrorHandler(new DefaultHandler());
					reply = answer(db.parse(new ByteArrayInputStream(in)).getDocumentElement());
				}
			} catch (Exception e) {
				reply = "<error code=\"400\"" + attr("message", e) + "/>";
			}
			out = xor(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + reply).getBytes(StandardCharsets.UTF_8));
			type = "application/octet-stream";
		} else if (path.startsWith("/img/") && path.endsWith(".png")) {
			out = image(path.substring(5, path.length() - 4));
			type = "image/png";
		} else
			out = ("<html><body>stand-in page " + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	static byte[] xor(byte[] b) {
		for (int k = 0; k < b.length; k++)
			b[k] ^= 107;
		return b;
	}

	private synchronized byte[] image(String name) throws IOException {
		byte[] png = images.get(name);
		if (png == null) {
			BufferedImage im = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
			for (int x = 0; x < 240; x++)
				for (int y = 0; y < 240; y++)
					im.setRGB(x, y, rgb);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageIO.write(im, "png", bos);
			images.put(name, png = bos.toByteArray());
		}
		return png;
	}

	static String attr(String name, Object value) {
		String v = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("\n", "&#10;").replace("\r", "&#13;").replace("\t", "&#9;");
		return " " + name + "=\"" + v + "\"";
	}

	static int intAttr(Element e, String name, int def) {
		return e.hasAttribute(name) ? parseInt(e.getAttribute(name)) : def;
	}

	String answer(Element r) {
		if (!r.getTagName().equals("request"))
			throw new IllegalArgumentException("not a request");
		String kind = r.getAttribute("kind");
		LocalDateTime now = LocalDateTime.now().withNano(0);
		LocalDate today = now.toLocalDate();
		long nowMin = now.getHour() * 60 + now.getMinute();
		StringBuilder b = new StringBuilder();
		if (kind.equals("matchinfo")) {
			for (Item h : published(heads, nowMin, 0))
				b.append("<headline").append(attr("id", h.id)).append(attr("partnerid", h.partner)).append(attr("type", h.type))
						.append(attr("url", base() + (h.type == 2 ? "/video/h" + h.id + "." + h.form : "/news/h" + h.id + ".html")))
						.append(attr("title", h.title)).append(attr("brief", h.brief)).append(attr("duration", h.duration))
						.append(attr("datetime", time(today, h.min))).append(attr("imgurl", base() + "/img/" + h.image + ".png")).append("/>");
			TreeMap<LocalDate, List<String[]>> byDay = new TreeMap<LocalDate, List<String[]>>();
			for (String[] m : matches)
				byDay.computeIfAbsent(today.plusDays(parseInt(m[2])), d -> new ArrayList<String[]>()).add(m);
			NavigableMap<LocalDate, List<String[]>> days;
			if (!r.hasAttribute("date"))
				days = byDay.subMap(today.minusDays(1), true, today.plusDays(2), true);
			else {
				LocalDate d = LocalDate.parse(r.getAttribute("date"), DAY);
				NavigableMap<LocalDate, List<String[]>> side = intAttr(r, "serial", 1) < 0 ? byDay.headMap(d, true).descendingMap() : byDay.tailMap(d, true);
				days = new TreeMap<LocalDate, List<String[]>>();
				for (Map.Entry<LocalDate, List<String[]>> e : side.entrySet())
					if (days.size() < DAYS_PER_PAGE)
						days.put(e.getKey(), e.getValue());
			}
			for (Map.Entry<LocalDate, List<String[]>> e : days.entrySet()) {
				b.append("<day").append(attr("date", e.getKey().format(DAY))).append(">");
				for (String[] m : e.getValue())
					match(b, m, today, nowMin);
				b.append("</day>");
			}
		} else if (kind.equals("matchdetail")) {
			int id = intAttr(r, "matchid", 0);
			String[] m = null;
			for (String[] x : matches)
				if (parseInt(x[1]) == id)
					m = x;
			if (m == null)
				return "<error code=\"404\"" + attr("message", "no match " + id) + "/>";
			match(b, m, today, nowMin);
			lives(b, m, today);
			for (Item it : published(news, nowMin, id))
				news(b, it, today);
			for (Item it : published(videos, nowMin, id))
				video(b, it, today);
		} else if (kind.equals("rollingnews")) {
			for (Item it : page(published(news, nowMin, 0), r))
				news(b, it, today);
		} else if (kind.equals("rollingvideo")) {
			int cat = intAttr(r, "category", -1);
			List<Item> all = new ArrayList<Item>();
			for (Item v : published(videos, nowMin, 0))
				if (cat == -1 || (cat == -2 ? !VIDEO_CATEGORIES.contains(v.cat) : v.cat == cat))
					all.add(v);
			for (Item it : page(all, r))
				video(b, it, today);
		} else if (kind.equals("textlive")) {
			// the client asks for day D+2 to fill day D when going back, so D-2 .. D is sent
			LocalDate d = r.hasAttribute("date") ? LocalDate.parse(r.getAttribute("date"), DAY) : today;
			for (String[] m : matches) {
				LocalDate day = today.plusDays(parseInt(m[2]));
				if (!day.isAfter(d) && !day.isBefore(d.minusDays(2)))
					lives(b, m, today);
			}
		} else if (kind.equals("feedback")) {
			String content = r.getAttribute("content");
			boolean ok = content.trim().length() > 0;
			if (ok)
				feedbacks.add(new String[] { content, r.getAttribute("phone"), r.getAttribute("email"), r.getAttribute("qq") });
			return "<reply" + attr("kind", kind) + attr("servertime", now.format(TIME)) + attr("result", ok ? 0 : 1) + "/>";
		} else if (kind.equals("update")) {
			Element client = (Element) r.getElementsByTagName("client").item(0);
			if (client == null || compareVersions(client.getAttribute("version"), update[1]) < 0)
				b.append("<update").append(attr("version", update[1]))
						.append(attr("downloadurl", base() + "/apk/bsh-" + update[1] + ".apk"))
						.append(attr("mandatory", update[2])).append(attr("change", update[3].replace(';', '\n'))).append("/>");
		} else
			return "<error code=\"400\"" + attr("message", "unknown kind " + kind) + "/>";
		return "<reply" + attr("kind", kind) + attr("servertime", now.format(TIME)) + ">" + b + "</reply>";
	}

	static int compareVersions(String x, String y) {
		String[] p = x.split("\\."), q = y.split("\\.");
		for (int k = 0; k < Math.max(p.length, q.length); k++) {
			int c = Integer.compare(k < p.length ? number(p[k]) : 0, k < q.length ? number(q[k]) : 0);
			if (c != 0)
				return c;
		}
		return 0;
	}

	static int number(String s) {
		s = s.replaceAll("\\D", "");
		return s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	static String time(LocalDate today, long min) {
		return today.atStartOfDay().plusMinutes(min).format(TIME);
	}

	/** Items out by now (of one match, or all for match 0), newest first. */
	static List<Item> published(List<Item> from, long nowMin, int match) {
		List<Item> l = new ArrayList<Item>();
		for (Item it : from)
			if (it.min <= nowMin && (match == 0 || it.match == match))
				l.add(it);
		Collections.reverse(l);
		return l;
	}

	/** Page 0 is the newest page; a later page starts after the item with lastid, or at page * pagesize without one. */
	static List<Item> page(List<Item> l, Element r) {
		int page = intAttr(r, "page", 0), size = intAttr(r, "pagesize", 30), last = intAttr(r, "lastid", 0), from = 0;
		if (size <= 0)
			size = 30;
		if (page > 0) {
			from = last > 0 ? l.size() : page * size;
			for (int k = 0; last > 0 && k < l.size(); k++)
				if (l.get(k).id < last) {
					from = k;
					break;
				}
		}
		return l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
	}

	private void match(StringBuilder b, String[] m, LocalDate today, long nowMin) {
		long min = minutes(m[2], m[3]);
		int id = parseInt(m[1]), status = nowMin < min ? 1 : nowMin < min + MATCH_MINUTES ? 2 : 3;
		boolean detail = m[13].length() > 0;
		for (Item it : news)
			detail |= it.match == id;
		for (Item it : videos)
			detail |= it.match == id;
		b.append("<match").append(attr("id", id)).append(attr("leagueid", m[5])).append(attr("leaguename", names.get("L" + m[5])))
				.append(attr("sportstypeid", m[4])).append(attr("sportstypename", names.get("S" + m[4])))
				.append(attr("datetime", time(today, min))).append(attr("name", m[6])).append(attr("home", m[7])).append(attr("guest", m[8]))
				.append(attr("status", status)).append(attr("result", status == 1 ? "" : m[9])).append(attr("importance", m[10]))
				.append(attr("location", m[11])).append(attr("hasdetail", detail ? 1 : 0)).append(">");
		for (String c : m[12].split(","))
			if (c.length() > 0)
				b.append("<channel").append(attr("partnerid", c.split(":")[0])).append(attr("name", c.split(":")[1])).append("/>");
		b.append("</match>");
	}

	private void lives(StringBuilder b, String[] m, LocalDate today) {
		String[] l = m[13].split(",");
		for (int k = 0; k < l.length; k++) {
			if (l[k].length() == 0)
				continue;
			String[] p = l[k].split(":");
			int id = parseInt(m[1]) * 10 + k + 1;
			String name = p[2] + (p[1].equals("2") ? "视频直播：" : "文字直播：") + (m[7].length() > 0 ? m[7] + " vs " + m[8] : m[6]);
			b.append("<textlive").append(attr("id", id)).append(attr("partnerid", p[0])).append(attr("type", p[1])).append(attr("name", name))
					.append(attr("time", time(today, minutes(m[2], m[3])))).append(attr("sportstypeid", m[4]))
					.append(attr("url", base() + "/live/" + id + ".html")).append("/>");
		}
	}

	private void news(StringBuilder b, Item it, LocalDate today) {
		b.append("<news").append(attr("id", it.id)).append(attr("partnerid", it.partner)).append(attr("url", base() + "/news/" + it.id + ".html"))
				.append(attr("title", it.title)).append(attr("brief", it.brief)).append(attr("datetime", time(today, it.min))).append("/>");
	}

	private void video(StringBuilder b, Item it, LocalDate today) {
		b.append("<video").append(attr("id", it.id)).append(attr("partnerid", it.partner)).append(attr("url", base() + "/video/" + it.id + "." + it.form))
				.append(attr("name", it.title)).append(attr("description", it.brief)).append(attr("duration", it.duration))
				.append(attr("datetime", time(today, it.min))).append("/>");
	}
}

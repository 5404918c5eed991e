// Stands in for the app's backend (Api.picture, set by -Dliuliu.server): a small JSON server on 127.0.0.1 with in-memory state.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POST base+endpoint with a JSON body (an object, or an array, which handlers see as "list") answers
 * JSON text; GET base+path serves stubs/backend/files/... and the uploaded avatars and clips.
 * State starts from stubs/backend/seed.json. Times are millisecond timestamps in strings.
 * Lists that a screen shows empty on an empty body (search, collections, voice) answer "" when empty.
 * Routes in lists carry one summary spot: names, images and first voice clips of their spots joined by ",".
 * Flags: a spot or route is listed when its "flags" hold the value of every *ScoreFlag key sent.
 * Order states: 1 paid, 2 unpaid, 3 refund (refundState 1 in progress, 2 done).
 * updateRouteOrderState {orderId, orderState, paymentType?, refundState?};
 * updateBatchMyUnPaidOrderState {loginPhoneNumber, orderIds? (array or "a,b"; none = all unpaid), orderState?, paymentType?}.
 * uploadVoice: JSON {loginPhoneNumber, sid (spot), scenicId, scenicName, voiceName, voice (base64)}, or the raw
 * clip as application/octet-stream with ?sid=&voiceName=&loginPhoneNumber= ; answers {result, voiceUrl}.
 */
public class BackendServer {
	static final String ROOT = "stubs/backend/", CTX = "/llgo_s/";
	static final int PAGE = 3;
	final Map<String, Function<JsonObject, Object>> api = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Map<String, String> sent = new HashMap<>();
	final Random random = new Random();
	final JsonObject db;
	final HttpServer http;
	long seq = 1000;

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	BackendServer(int port) throws IOException {
		db = JsonParser.parseString(Files.readString(Path.of(ROOT, "seed.json"))).getAsJsonObject();
		endpoints();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(CTX, this::handle);
		http.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + CTX;
	}

	public void stop() {
		http.stop(0);
	}

	/** The code of the last SMS sent to the phone and not yet used, as the phone shows it; else null. */
	public String sms(String phone) {
		return sent.get(phone);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
	}

	void endpoints() {
		api.put("user/queryAppUserPhoneIsExsit", q -> res(user(q) != null));
		api.put("user/getPassword", q -> res(user(q) != null));
		api.put("user/addPhoneRegisteredUser", q -> {
			if (user(q) != null || s(q, "loginPhoneNumber").isEmpty() || s(q, "loginPwd").isEmpty()) return res(false);
			if (!sent.remove(s(q, "loginPhoneNumber"), s(q, "code"))) return codeError();
			add("users", row("sid", id(), "loginPhoneNumber", s(q, "loginPhoneNumber"), "loginPwd", s(q, "loginPwd"),
					"nickName", s(q, "loginPhoneNumber"), "imgUrl", "files/avatar.png"));
			return res(true);
		});
		api.put("user/login", q -> res(user(q) != null && s(user(q), "loginPwd").equals(s(q, "loginPwd"))));
		api.put("user/getPersonalInfo", q -> user(q) == null ? "" : pick(user(q), "sid", "loginPhoneNumber", "nickName", "imgUrl", "sex", "email"));
		api.put("user/updatePersonalInfo", q -> {
			JsonObject u = user(q);
			if (u == null) return res(false);
			for (String k : new String[] {"nickName", "email", "sex"}) if (q.has(k)) u.addProperty(k, s(q, k));
			return res(true);
		});
		api.put("user/updateImg", q -> {
			JsonObject u = user(q);
			if (u == null || s(q, "imgData").isEmpty()) return res(false);
			u.addProperty("imgUrl", upload(s(q, "imgName"), s(q, "imgData")));
			return res(true);
		});
		api.put("user/updateLoginPassword", q -> {
			JsonObject u = user(q);
			// 修改密码带原密码 (loginPwd)，忘记密码带发到该手机的验证码 (code)
			boolean byPwd = s(u, "loginPwd").equals(s(q, "loginPwd"));
			if (u == null || s(q, "newPassword").isEmpty() || !byPwd && !q.has("code")) return res(false);
			if (!byPwd && !sent.remove(s(q, "loginPhoneNumber"), s(q, "code"))) return codeError();
			u.addProperty("loginPwd", s(q, "newPassword"));
			return res(true);
		});
		api.put("user/updateLoginPhoneNum", q -> {
			JsonObject u = user(q);
			String from = s(q, "loginPhoneNumber"), to = s(q, "newLoginPhoneNum");
			if (u == null || !s(u, "loginPwd").equals(s(q, "loginPwd")) || to.isEmpty() || find("users", "loginPhoneNumber", to) != null) return res(false);
			if (!sent.remove(to, s(q, "code"))) return codeError();
			for (String t : db.keySet()) rows(t).filter(o -> from.equals(s(o, "loginPhoneNumber"))).forEach(o -> o.addProperty("loginPhoneNumber", to));
			return res(true);
		});
		// 短信: the code goes to the console as the SMS a person would read (sms(phone) for a test), not in the reply;
		// register, updateLoginPassword and updateLoginPhoneNum (to the new phone) take it back as "code", once;
		// a code that is not the one last sent is answered codeError
		api.put("user/sendMsgCode", q -> {
			String code = String.format("%06d", random.nextInt(1000000));
			sent.put(s(q, "loginPhoneNumber"), code);
			System.out.println("SMS to " + s(q, "loginPhoneNumber") + ": " + code);
			return res(true);
		});
		api.put("user/userSuggestionFeedBack", q -> {
			if (s(q, "suggestion").isEmpty()) return res(false);
			add("feedback", row("sid", id(), "loginPhoneNumber", s(q, "loginPhoneNumber"), "suggestion", s(q, "suggestion"), "createTime", now()));
			return res(true);
		});

		api.put("user/queryBankCard", q -> wallet(q, "1"));
		api.put("user/queryVoucher", q -> wallet(q, "2"));
		api.put("user/queryRedPacket", q -> wallet(q, "3"));
		api.put("user/addBankCard", q -> {
			if (user(q) == null || s(q, "bankCardNumber").isEmpty()) return res(false);
			add("wallet", put(pick(q, "loginPhoneNumber", "bankCardNumber", "bankCardName", "bankCardExtName", "bankCardBindName", "bankCardType", "bankCardKind", "obligatePhoneNumber"),
					"sid", id(), "kind", "1", "bankCardIco", "files/bank.png", "createTime", now(),
					// 卡种 (列表显示 "尾号1234储蓄卡"), 由银行按卡号认定; 绑卡页不填时当作储蓄卡
					"bankCardExtName", q.has("bankCardExtName") ? s(q, "bankCardExtName") : "储蓄卡"));
			return res(true);
		});
		// 删除银行卡 {sid, bankCardIsDelete:"1"}，或领取红包 {walletId, redPacketState}
		api.put("user/updateBankCardRedPacketState", q -> {
			if (q.has("bankCardIsDelete")) return res(remove("wallet", w -> mine(w, q) && "1".equals(s(w, "kind")) && s(w, "sid").equals(s(q, "sid"))));
			JsonObject w = find("wallet", "sid", s(q, "walletId"));
			if (w == null || !"3".equals(s(w, "kind"))) return res(false);
			w.addProperty("redPacketState", s(q, "redPacketState"));
			return res(true);
		});
		api.put("user/initPersonalWallet", q -> {
			if (user(q) == null) return "";
			long spots = rows("collects").filter(c -> mine(c, q) && c.has("scenicId")).count(), routes = rows("collects").filter(c -> mine(c, q) && c.has("routeId")).count();
			return put(pick(user(q), "imgUrl", "nickName"), "bankCardCount", wallet(q, "1").size(), "voucherCount", wallet(q, "2").size(),
					"redPacketCount", wallet(q, "3").size(), "orderPaidCount", orders(q, "1").size(), "orderUnPaidCount", orders(q, "2").size(),
					"orderRefundCount", orders(q, "3").size(), "orderTravelCount", travelled(q).count(), "scenicCollectCount", spots,
					"routeCollectCount", routes, "routeScenicCollectCount", spots + routes);
		});

		api.put("activity/queryScenicSpotsByScoreWithPage", q -> page(listed("spots", q).map(JsonObject::deepCopy), q));
		api.put("activity/queryRoutesByScoreWithPage", q -> page(listed("routes", q).map(this::brief), q));
		api.put("route/queryTouristRouteByPage", q -> page(listed("routes", q).map(this::brief), q));
		api.put("scenicspot/queryScenicSpotsBySearchKey", this::search);
		api.put("recommend/queryScenicSpotByRecommend", this::search);
		api.put("scenicspot/queryScenicDetailById", q -> {
			JsonObject sp = find("spots", "sid", s(q, "sid"));
			if (sp == null) return "";
			JsonArray rv = reviews("scenicId", s(sp, "sid"));
			return put(sp.deepCopy(), "scenicSpotIsCollect", collected(q, "scenicId", s(sp, "sid")), "scenicSpotsReviewLst", rv, "scenicSpotReviewCount", rv.size());
		});
		api.put("route/queryTouristRouteDetailById", q -> {
			JsonObject r = find("routes", "sid", s(q, "sid"));
			if (r == null) return "";
			List<JsonObject> sp = spotsOf(r);
			JsonArray rv = reviews("routeId", s(r, "sid"));
			rv.forEach(e -> e.getAsJsonObject().addProperty("reviewCount", rv.size()));
			return put(brief(r), "scenicSpotLst", list(sp.stream().map(JsonObject::deepCopy)), "routeIsCollect", collected(q, "routeId", s(r, "sid")),
					"routeReviewLst", rv, "scenicSpotAmountPojo", row("sumManAmount", sum(sp, "manAmount"), "sumChildAmount", sum(sp, "childAmount")));
		});

		// 收藏 {loginPhoneNumber, scenicId|routeId, isCollect:"1"/"0"}
		api.put("collect/updateScenicRouteIsCollect", q -> {
			String k = q.has("routeId") ? "routeId" : "scenicId", v = s(q, k);
			if (user(q) == null || find(k.equals("routeId") ? "routes" : "spots", "sid", v) == null) return res(false);
			remove("collects", c -> mine(c, q) && v.equals(s(c, k)));
			if ("1".equals(s(q, "isCollect"))) add("collects", row("sid", id(), "loginPhoneNumber", s(q, "loginPhoneNumber"), k, v, "createTime", now()));
			return res(true);
		});
		api.put("collect/queryScenicSpotsCollect", q -> orEmpty(list(rows("collects").filter(c -> mine(c, q) && c.has("scenicId"))
				.map(c -> put(find("spots", "sid", s(c, "scenicId")).deepCopy(), "scenicSpotsCollect", pick(c, "sid", "createTime"))))));
		api.put("collect/queryTouristRouteCollect", q -> orEmpty(list(rows("collects").filter(c -> mine(c, q) && c.has("routeId"))
				.map(c -> put(brief(find("routes", "sid", s(c, "routeId"))), "routeCollect", pick(c, "sid", "createTime"))))));

		api.put("review/queryScenicSpotsReviewByScenicIdWithPage", q -> page(rows(reviews("scenicId", s(q, "sid"))), q));
		api.put("review/queryTouristRouteReviewByRouteIdWithPage", q -> page(rows(reviews("routeId", s(q, "sid"))), q));
		api.put("review/addReview", q -> {
			String k = q.has("routeId") ? "routeId" : "scenicId";
			if (user(q) == null || s(q, "reviewContent").isEmpty() || find(k.equals("routeId") ? "routes" : "spots", "sid", s(q, k)) == null) return res(false);
			add("reviews", row("sid", id(), "loginPhoneNumber", s(q, "loginPhoneNumber"), k, s(q, k), "reviewContent", s(q, "reviewContent"), "reviewTime", now(), "hit", "0"));
			return res(true);
		});
		// 点赞 {sid: 点评, hit: 新的点赞数}
		api.put("review/updateReview", q -> {
			JsonObject r = find("reviews", "sid", s(q, "sid"));
			if (r == null || !s(q, "hit").matches("\\d+")) return res(false);
			r.addProperty("hit", s(q, "hit"));
			return res(true);
		});

		api.put("questionnaire/getQuestionAndOptionByInvestigateTypeId", q -> list(rows("questions").filter(t -> s(t, "investigateId").equals(s(q, "investigateId")))
				.flatMap(t -> rows(t.getAsJsonArray("options")).map(o -> row("sid", s(o, "sid"), "question", s(t, "question"), "questionOption", s(o, "questionOption"))))));
		// {currentPage, data:[{questionOption}]}: the routes the chosen options point at, most chosen first
		api.put("questionnaire/getTouristRouteByQuestionOption", q -> {
			Set<String> chosen = rows(q.getAsJsonArray("data")).map(o -> s(o, "questionOption")).collect(Collectors.toSet());
			Map<String, Long> votes = rows("questions").flatMap(t -> rows(t.getAsJsonArray("options"))).filter(o -> chosen.contains(s(o, "questionOption")))
					.flatMap(o -> StreamSupport.stream(o.getAsJsonArray("routes").spliterator(), false)).collect(Collectors.groupingBy(JsonElement::getAsString, Collectors.counting()));
			return page(rows("routes").filter(r -> votes.containsKey(s(r, "sid"))).sorted(Comparator.comparing(r -> -votes.get(s(r, "sid")))).map(this::brief), q);
		});
		// 推荐路线: a bare array [{loginPhoneNumber, scenicId, scenicName, sid}]
		api.put("recommend/saveRecommendRoute", q -> {
			JsonArray l = q.getAsJsonArray("list");
			if (l == null || l.size() == 0 || user(l.get(0).getAsJsonObject()) == null) return res(false);
			add("recommends", row("sid", id(), "loginPhoneNumber", s(l.get(0).getAsJsonObject(), "loginPhoneNumber"), "spots", list(rows(l).map(o -> new JsonPrimitive(s(o, "sid")))), "createTime", now()));
			return res(true);
		});
		// 语音导游: the routes of the user's paid orders, as [[route, ...]]
		api.put("recommend/voiceIntroduce", q -> {
			JsonArray rs = list(rows("orders").filter(o -> mine(o, q) && "1".equals(s(o, "orderState"))).map(o -> s(o, "touristRouteId")).distinct().map(r -> brief(find("routes", "sid", r))));
			return rs.size() == 0 ? "" : list(Stream.of(rs));
		});
		api.put("recommend/uploadVoice", q -> {
			JsonObject sp = find("spots", "sid", s(q, "sid"));
			if (sp == null || s(q, "voice").isEmpty()) return res(false);
			String url = upload(q.has("voiceName") ? s(q, "voiceName") : "voice.mp3", s(q, "voice"));
			sp.getAsJsonArray("voiceLst").add(row("sid", id(), "scenicId", s(sp, "sid"), "voiceFlag", "2", "voiceUrl", url, "appUserName", s(q, "loginPhoneNumber"), "createTime", now()));
			return put(res(true), "voiceUrl", url);
		});

		api.put("order/addRouteOrder", q -> {
			JsonObject r = find("routes", "sid", s(q, "sid"));
			int n = num(q, "ticketPurchaseNum");
			if (user(q) == null || r == null || n < 1 || num(r, "stock") < n) return res(false);
			r.addProperty("stock", num(r, "stock") - n);
			// 每人的价格是线路详情给的 scenicSpotAmountPojo.sumManAmount
			return order(q, r, n, Double.parseDouble(sum(spotsOf(r), "manAmount")) * n, s(q, "orderUseTimeStr"), null);
		});
		// 联票: CombineBaseOrderPojo; answers "" when every ticket kind has stock, else [{scenicSpotSid, ticketKindName}] of those short
		api.put("order/queryCombineTicketsByScenicId", q -> orEmpty(list(shortOf(q))));
		api.put("order/addCombineOrder", q -> {
			JsonArray lines = list(rows(q.getAsJsonArray("combineOrderPojo")).filter(l -> num(l, "ticketCount") > 0).map(l -> pick(l, "sid", "ticketKind", "ticketCount")));
			if (user(q) == null || lines.size() == 0 || shortOf(q).count() > 0) return res(false);
			double amount = 0;
			for (JsonObject l : rows(lines).collect(Collectors.toList())) {
				JsonObject sp = find("spots", "sid", s(l, "sid")), t = ticket(l);
				t.addProperty("stock", num(t, "stock") - num(l, "ticketCount"));
				amount += Double.parseDouble(s(sp, num(l, "ticketKind") == 1 ? "manAmount" : "childAmount")) * num(l, "ticketCount");
			}
			List<String> ids = rows(lines).map(l -> s(l, "sid")).distinct().collect(Collectors.toList());
			JsonObject r = add("routes", row("sid", id(), "routeName", ids.stream().map(i -> s(find("spots", "sid", i), "scenicName")).collect(Collectors.joining(",")),
					"routeAmount", amount, "spots", list(ids.stream().map(JsonPrimitive::new))));
			return order(q, r, rows(lines).mapToInt(l -> num(l, "ticketCount")).sum(), amount, s(q, "orderUseTime"), lines);
		});
		api.put("order/queryOderPaidUnPaidRefund", q -> orders(q, s(q, "orderState")));
		api.put("order/deleteRouteOrder", q -> {
			JsonObject o = find("orders", "sid", s(q, "orderId"));
			if (o == null || !mine(o, q) || !"2".equals(s(o, "orderState"))) return res(false);
			if (o.has("lines")) rows(o.getAsJsonArray("lines")).forEach(l -> ticket(l).addProperty("stock", num(ticket(l), "stock") + num(l, "ticketCount")));
			else route(o).addProperty("stock", num(route(o), "stock") + num(o, "ticketPurchaseNum"));
			return res(remove("orders", x -> x == o));
		});
		api.put("order/updateRouteOrderState", q -> res(state(find("orders", "sid", s(q, "orderId")), q)));
		api.put("order/updateBatchMyUnPaidOrderState", q -> {
			List<String> ids = Arrays.asList(s(q, "orderIds").replaceAll("[\\[\\]\" ]", "").split(","));
			return res(rows("orders").filter(o -> mine(o, q) && "2".equals(s(o, "orderState")) && (ids.contains("") || ids.contains(s(o, "sid"))))
					.collect(Collectors.toList()).stream().filter(o -> state(o, q)).count() > 0);
		});
		api.put("order/queryTraveledScenicSpotOrder", q -> list(travelled(q)
				.map(o -> put(o.deepCopy(), "touristRoute", put(route(o).deepCopy(), "scenicSpotLst", list(spotsOf(route(o)).stream().map(JsonObject::deepCopy)))))));
		api.put("order/queryTraveledScenicSpotDetail", q -> {
			JsonObject o = find("orders", "sid", s(q, "orderId"));
			return o == null ? "" : list(spotsOf(route(o)).stream().map(JsonObject::deepCopy));
		});
	}

	void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring(CTX.length()), type = "application/json;charset=utf-8";
		byte[] in = x.getRequestBody().readAllBytes(), out = new byte[0];
		int code = 200;
		try {
			if ("GET".equals(x.getRequestMethod())) {
				out = uploads.get(path);
				if (out == null && path.startsWith("files/") && !path.contains("..") && Files.isRegularFile(Path.of(ROOT, path))) out = Files.readAllBytes(Path.of(ROOT, path));
				type = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream");
			} else if (api.containsKey(path)) {
				Object r;
				synchronized (this) {
					r = api.get(path).apply(request(x, in));
				}
				out = (r instanceof String ? (String) r : new Gson().toJson(r)).getBytes(UTF_8);
			}
			if (out == null || !"GET".equals(x.getRequestMethod()) && !api.containsKey(path)) {
				code = 404;
				out = new byte[0];
			}
		} catch (RuntimeException e) {
			code = 500;
			out = String.valueOf(e).getBytes(UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	/** The JSON body's keys (an array body under "list"), with any query parameters; a raw octet body goes under "voice" in base64. */
	JsonObject request(HttpExchange x, byte[] in) {
		JsonObject q = new JsonObject();
		String query = x.getRequestURI().getRawQuery(), ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (query != null) for (String kv : query.split("&")) q.addProperty(URLDecoder.decode(kv.replaceAll("=.*", ""), UTF_8), URLDecoder.decode(kv.replaceAll("^[^=]*=?", ""), UTF_8));
		if (ct.contains("octet") || ct.startsWith("audio")) return put(q, "voice", Base64.getEncoder().encodeToString(in));
		JsonElement e = JsonParser.parseString(new String(in, UTF_8));
		if (e.isJsonArray()) q.add("list", e);
		if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(en -> q.add(en.getKey(), en.getValue()));
		return q;
	}

	// 状态: 1 支付 (from 2), 3 退款 (from 1, or a refundState change on 3)
	boolean state(JsonObject o, JsonObject q) {
		String to = q.has("orderState") ? s(q, "orderState") : "1", from = o == null ? "" : s(o, "orderState");
		if ("1".equals(to) && "2".equals(from)) put(o, "payment", row("sid", id(), "paymentType", q.has("paymentType") ? num(q, "paymentType") : 1), "prePaymentAmount", s(o, "orderAmount"));
		else if ("3".equals(to) && ("1".equals(from) || "3".equals(from))) put(o, "refundState", q.has("refundState") ? s(q, "refundState") : "1", "refundTime", LocalDate.now().toString());
		else return false;
		o.addProperty("orderState", to);
		return true;
	}

	JsonObject order(JsonObject q, JsonObject r, int n, double amount, String day, JsonArray lines) {
		String sid = id();
		JsonObject o = add("orders", row("sid", sid, "orderNumber", "LL" + sid, "loginPhoneNumber", s(q, "loginPhoneNumber"), "touristRouteId", s(r, "sid"),
				"orderName", s(r, "routeName"), "orderState", "2", "orderAmount", String.valueOf(amount), "ticketPurchaseNum", n,
				"orderUseTime", String.valueOf(LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()), "createTime", now(),
				"obligateName", q.has("appUserName") ? s(q, "appUserName") : s(q, "obligateName"), "obligatePhoneNumber", s(q, "obligatePhoneNumber")));
		if (lines != null) o.add("lines", lines);
		return row("result", "ok", "orderId", sid, "routeId", s(r, "sid"));
	}

	Stream<JsonObject> shortOf(JsonObject q) {
		return rows(q.getAsJsonArray("combineOrderPojo")).filter(l -> num(l, "ticketCount") > 0 && (ticket(l) == null || num(ticket(l), "stock") < num(l, "ticketCount")))
				.map(l -> row("scenicSpotSid", num(l, "sid"), "ticketKindName", ticket(l) == null ? "" : s(ticket(l), "ticketKindName")));
	}

	JsonObject ticket(JsonObject line) {
		JsonObject sp = find("spots", "sid", s(line, "sid"));
		return sp == null ? null : rows(sp.getAsJsonArray("ticketLst")).filter(t -> s(t, "ticketKind").equals(s(line, "ticketKind"))).findFirst().orElse(null);
	}

	JsonArray orders(JsonObject q, String state) {
		return list(rows("orders").filter(o -> mine(o, q) && state.equals(s(o, "orderState"))).map(o -> put(o.deepCopy(), "touristRoute", brief(route(o)))));
	}

	Stream<JsonObject> travelled(JsonObject q) {
		return rows("orders").filter(o -> mine(o, q) && "1".equals(s(o, "orderState")) && Long.parseLong(s(o, "orderUseTime")) <= System.currentTimeMillis());
	}

	JsonArray wallet(JsonObject q, String kind) {
		return list(rows("wallet").filter(w -> mine(w, q) && kind.equals(s(w, "kind"))));
	}

	Object search(JsonObject q) {
		return orEmpty(list(rows("spots").filter(o -> s(o, "scenicName").contains(s(q, "scenicName"))).map(JsonObject::deepCopy)));
	}

	/** Spots or routes whose flags hold every *ScoreFlag value sent. */
	Stream<JsonObject> listed(String table, JsonObject q) {
		return rows(table).filter(o -> o.has("flags") && q.keySet().stream().filter(k -> k.endsWith("ScoreFlag"))
				.allMatch(k -> StreamSupport.stream(o.getAsJsonArray("flags").spliterator(), false).anyMatch(f -> f.getAsString().equals(s(q, k)))));
	}

	JsonObject page(Stream<JsonObject> items, JsonObject q) {
		List<JsonObject> all = items.collect(Collectors.toList());
		int cur = Math.max(1, num(q, "currentPage"));
		return row("currentPage", cur, "totalPage", (all.size() + PAGE - 1) / PAGE, "totalResult", all.size(),
				"dataList", list(all.stream().skip((cur - 1L) * PAGE).limit(PAGE)));
	}

	/** A route as the lists show it: one summary spot with the names, images and first clips of its spots joined by ",". */
	JsonObject brief(JsonObject r) {
		List<JsonObject> sp = spotsOf(r);
		JsonObject one = row("scenicName", join(sp, o -> s(o, "scenicName")),
				"imageLst", list(Stream.of(row("imagesUrl", join(sp, o -> join(rows(o.getAsJsonArray("imageLst")).collect(Collectors.toList()), i -> s(i, "imagesUrl")))))),
				"voiceLst", list(Stream.of(row("voiceUrl", join(sp, o -> rows(o.getAsJsonArray("voiceLst")).map(v -> s(v, "voiceUrl")).findFirst().orElse(""))))));
		return put(r.deepCopy(), "scenicSpotLst", list(Stream.of(one)), "routeCollectCount", rows("collects").filter(c -> s(r, "sid").equals(s(c, "routeId"))).count(),
				"routeReviewCount", reviews("routeId", s(r, "sid")).size());
	}

	JsonArray reviews(String k, String v) {
		List<JsonObject> l = rows("reviews").filter(r -> v.equals(s(r, k)))
				.map(r -> put(r.deepCopy(), "reviewAppUser", pick(find("users", "loginPhoneNumber", s(r, "loginPhoneNumber")), "nickName", "imgUrl"))).collect(Collectors.toList());
		Collections.reverse(l);
		return list(l.stream());
	}

	String collected(JsonObject q, String k, String v) {
		return rows("collects").anyMatch(c -> mine(c, q) && v.equals(s(c, k))) ? "1" : "0";
	}

	List<JsonObject> spotsOf(JsonObject r) {
		return StreamSupport.stream(r.getAsJsonArray("spots").spliterator(), false).map(e -> find("spots", "sid", e.getAsString())).collect(Collectors.toList());
	}

	JsonObject route(JsonObject order) {
		return find("routes", "sid", s(order, "touristRouteId"));
	}

	String upload(String name, String base64) {
		String path = "upload/" + id() + "-" + name.replaceAll("[^\\w.]", "");
		uploads.put(path, Base64.getMimeDecoder().decode(base64));
		return path;
	}

	JsonObject user(JsonObject q) {
		return find("users", "loginPhoneNumber", s(q, "loginPhoneNumber"));
	}

	boolean mine(JsonObject o, JsonObject q) {
		return !s(q, "loginPhoneNumber").isEmpty() && s(q, "loginPhoneNumber").equals(s(o, "loginPhoneNumber"));
	}

	JsonObject find(String table, String k, String v) {
		return rows(table).filter(o -> v.equals(s(o, k))).findFirst().orElse(null);
	}

	Stream<JsonObject> rows(String table) {
		return rows(db.getAsJsonArray(table));
	}

	static Stream<JsonObject> rows(JsonArray a) {
		return a == null ? Stream.empty() : StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
	}

	JsonObject add(String table, JsonObject o) {
		db.getAsJsonArray(table).add(o);
		return o;
	}

	boolean remove(String table, Predicate<JsonObject> p) {
		JsonArray a = db.getAsJsonArray(table);
		for (int i = 0; i < a.size(); i++) if (p.test(a.get(i).getAsJsonObject())) return a.remove(i) != null;
		return false;
	}

	String id() {
		return String.valueOf(++seq);
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	static JsonObject res(boolean ok) {
		return row("result", ok ? "ok" : "error");
	}

	static JsonObject codeError() {
		return row("result", "codeError");
	}

	static Object orEmpty(JsonArray a) {
		return a.size() == 0 ? "" : a;
	}

	static String sum(List<JsonObject> l, String k) {
		return String.valueOf(l.stream().mapToDouble(o -> Double.parseDouble(s(o, k))).sum());
	}

	static String join(List<JsonObject> l, Function<JsonObject, String> f) {
		return l.stream().map(f).collect(Collectors.joining(","));
	}

	static JsonArray list(Stream<? extends JsonElement> s) {
		JsonArray a = new JsonArray();
		s.forEach(a::add);
		return a;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static int num(JsonObject o, String k) {
		try {
			return (int) Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) if (o != null && o.has(k)) r.add(k, o.get(k).deepCopy());
		return r;
	}

	static JsonObject row(Object... kv) {
		return put(new JsonObject(), kv);
	}

	static JsonObject put(JsonObject o, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
		}
		return o;
	}
}

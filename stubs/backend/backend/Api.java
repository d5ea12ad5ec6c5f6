/*
 * The backend stand-in's state and the work of each api.php method, as the app's requests and
 * readers need them. Seeded from data.txt; users and everything they do are kept in memory.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

class Api {
	private static final String MEDIA_HOST = "http://www.host.example/";
	private static final String PICTURE_HOST = "http://www.app-backend.example/";

	static class Ad {
		String id, type, name, detail, perPerson, watchTime, thumb;
		int day;
		List<String> media = new ArrayList<>();
		List<Question> questions = new ArrayList<>();
	}

	static class Question {
		String id, text, rightId;
		List<String[]> options = new ArrayList<>();
	}

	static class User {
		String id, mobile, regId, lat = "0.0", lng = "0.0", code, password, status = "1";
		String name = "", gender = "", dob = "", city = "", locality = "", occupation = "", vehicle = "", security = "0";
		String pic = "", bankName = "", bankAcc = "", ifsc = "", forgotCode;
		boolean forgotVerified;
		double current, total;
		Set<String> rated = new HashSet<>();
		// Newest first: {date, amount, what}
		List<String[]> earnings = new ArrayList<>(), transfers = new ArrayList<>(), received = new ArrayList<>(),
				withdrawn = new ArrayList<>(), notifications = new ArrayList<>();
	}

	private final Map<String, List<String[]>> lists = new HashMap<>();
	private final List<Ad> ads = new ArrayList<>();
	private final List<String[]> banners = new ArrayList<>();
	private final List<String[]> team = new ArrayList<>();
	private final List<User> users = new ArrayList<>();
	private final List<String[]> outbox = new ArrayList<>();
	private final List<String[]> helpMessages = new ArrayList<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();

	Api(List<String> data) {
		int questionId = 0, optionId = 0;
		Ad ad = null;
		for (String line : data) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			switch (f[0]) {
			case "ad":
				ad = new Ad();
				ad.id = f[1];
				ad.day = Integer.parseInt(f[2]);
				ad.type = f[3];
				ad.name = f[4];
				ad.detail = f[5];
				ad.perPerson = f[6];
				ad.watchTime = f[7];
				ad.thumb = f[8];
				ad.media.addAll(Arrays.asList(f[9].split(",")));
				ads.add(ad);
				break;
			case "question":
				Question q = new Question();
				q.id = String.valueOf(++questionId);
				q.text = f[1];
				for (String option : f[2].split("\\|")) {
					String id = String.valueOf(++optionId);
					if (option.startsWith("*")) {
						q.rightId = id;
						option = option.substring(1);
					}
					q.options.add(new String[] { id, option });
				}
				ad.questions.add(q);
				break;
			case "banner":
				banners.add(Arrays.copyOfRange(f, 1, f.length));
				break;
			case "team":
				team.add(Arrays.copyOfRange(f, 1, f.length));
				break;
			default:
				lists.computeIfAbsent(f[0], k -> new ArrayList<>()).add(Arrays.copyOfRange(f, 1, f.length));
			}
		}
	}

	synchronized byte[] call(Map<String, String> p) {
		String method = String.valueOf(p.get("method"));
		User user = user(p.get("user_id"));
		Map<String, Object> answer;
		switch (method) {
		case "1": answer = sendCode(p); break;
		case "2": answer = verify(p); break;
		case "3": answer = user == null ? results("Unknown user") : setProfile(user, p, true); break;
		case "6": answer = obj("Localities", obj("Locality", idNames(localities(p.get("city_id"))))); break;
		case "9": answer = user == null ? results("Unknown user") : adsOfDay(user, parseInt(p.get("date_count"))); break;
		case "10": answer = adInfo(ad(p.get("ad_id"))); break;
		case "11": answer = user == null ? obj("data", "Unknown user") : rate(user, p); break;
		case "12": answer = user == null ? results("Unknown user") : profile(user); break;
		case "15": answer = topEarners(p.get("city_id")); break;
		case "18": answer = user == null ? results("Unknown user") : changePassword(user, p); break;
		case "19": answer = user == null ? results("Unknown user") : setProfile(user, p, false); break;
		case "20": answer = user == null ? results("Unknown user") : bankDetails(user); break;
		case "21": answer = user == null ? results("Unknown user") : setBankDetails(user, p); break;
		case "22": answer = user == null ? results("Unknown user") : page(p, obj("results", "OK", "not", rows(user.notifications, p, "notification", "date_time")), "not"); break;
		case "23": answer = page(p, teamMessages(p), "not"); break;
		case "26": answer = user == null ? results("Unknown user") : page(p, history(user, p), "transfer", "earnings", "received", "withdrawn"); break;
		case "28": answer = user == null ? results("Unknown user") : payout(user, p); break;
		case "29": answer = user == null ? results("Unknown user") : transfer(user, p); break;
		case "33": answer = help(user, p); break;
		case "34": answer = bannerList(); break;
		case "35": answer = forgotCode(p); break;
		case "36": answer = user == null ? results("Unknown user") : checkForgotCode(user, p); break;
		case "37": answer = user == null ? results("Unknown user") : forgotPassword(user, p); break;
		case "51": answer = allLists(); break;
		case "38": answer = user == null ? results("Unknown user") : missedAds(user); break;
		default: answer = results("Unknown method " + method);
		}
		return json(answer).getBytes(StandardCharsets.UTF_8);
	}

	// ---- sign-up

	private Map<String, Object> sendCode(Map<String, String> p) {
		String mobile = String.valueOf(p.get("mobile_no"));
		if (!mobile.matches("\\d{10}")) {
			return obj("result", "The mobile number must have 10 digits.");
		}
		User user = null;
		for (User u : users) {
			if (u.mobile.equals(mobile)) {
				user = u;
			}
		}
		if (user == null) {
			user = new User();
			user.id = String.valueOf(users.size() + 1);
			user.mobile = mobile;
			users.add(user);
		}
		user.regId = p.get("reg_id");
		position(user, p);
		user.code = String.format("%04d", random.nextInt(10000));
		sms(mobile, "Your verification code is " + user.code);
		return obj("result", "OK", "user_id", user.id, "status", user.status);
	}

	private Map<String, Object> verify(Map<String, String> p) {
		for (User u : users) {
			if (u.mobile.equals(p.get("mobile_no")) && u.code != null && u.code.equals(p.get("ver_id"))) {
				if (u.password == null) {
					u.password = String.format("%06d", random.nextInt(1000000));
				}
				return obj("result", "OK", "user_id", u.id, "status", u.status, "password", u.password);
			}
		}
		return obj("result", "The verification code is wrong.");
	}

	private Map<String, Object> setProfile(User user, Map<String, String> p, boolean first) {
		if (p.containsKey("name")) user.name = p.get("name");
		if (p.containsKey("gender")) user.gender = p.get("gender");
		if (p.containsKey("dob")) user.dob = p.get("dob");
		if (p.containsKey("city")) user.city = p.get("city");
		if (p.containsKey("locality")) user.locality = p.get("locality");
		if (p.containsKey("occupation")) user.occupation = p.get("occupation");
		if (p.containsKey("vehicle")) user.vehicle = p.get("vehicle");
		if (p.containsKey("security")) user.security = p.get("security");
		position(user, p);
		if (first) {
			user.status = "0";
		}
		return results("OK");
	}

	synchronized byte[] upload(Map<String, String> p, byte[] picture) {
		User user = user(p.get("user_id"));
		Map<String, Object> answer;
		if (user == null) {
			answer = results("Unknown user");
		} else if (picture == null || picture.length == 0) {
			answer = results("No picture was sent.");
		} else {
			String path = "img/u" + user.id + "_" + (uploads.size() + 1) + ".png";
			uploads.put(path, picture);
			user.pic = PICTURE_HOST + path;
			answer = obj("results", "OK", "profile_pic", user.pic);
		}
		return json(answer).getBytes(StandardCharsets.UTF_8);
	}

	private Map<String, Object> profile(User user) {
		double expected = 0;
		for (Ad ad : ads) {
			if (ad.day <= 2 && !user.rated.contains(ad.id)) {
				expected += Double.parseDouble(ad.perPerson);
			}
		}
		return obj("results", "OK", "name", user.name, "gender", user.gender, "gender_name", name("gender", user.gender),
				"mobile_no", user.mobile, "dob", user.dob, "city_id", user.city, "city_name", name("city", user.city),
				"locality_id", user.locality, "locality_name", name("locality", user.locality),
				"occupation", user.occupation, "occupation_name", name("occupation", user.occupation),
				"vehicle_type", user.vehicle, "vehicle_name", name("vehicle", user.vehicle), "profile_pic", user.pic,
				"total_amount", money(user.total), "current_amount", money(user.current), "expected_amount", money(expected),
				"referal_no", reference(user), "current_level", level(user), "security", user.security,
				"profile_security", "1".equals(user.security) ? "Private" : "Public");
	}

	// ---- ads

	private Map<String, Object> adsOfDay(User user, int day) {
		List<Object> list = new ArrayList<>();
		for (Ad ad : ads) {
			if (ad.day == day) {
				list.add(adTile(user, ad));
			}
		}
		return obj("results", "OK", "Ads", obj("Ad", list));
	}

	private Map<String, Object> missedAds(User user) {
		List<Object> list = new ArrayList<>();
		for (Ad ad : ads) {
			if (ad.day > 2 && !user.rated.contains(ad.id)) {
				list.add(adTile(user, ad));
			}
		}
		return obj("results", "OK", "Ads", obj("Ad", list));
	}

	private Map<String, Object> adTile(User user, Ad ad) {
		return obj("ad_id", ad.id, "ad_name", ad.name, "ad_detail", ad.detail, "img_thumb", MEDIA_HOST + ad.thumb,
				"cat_id", "1", "ad_price", ad.perPerson, "total_ad", "1", "ad_type", ad.type, "per_person", ad.perPerson,
				"view_status", user.rated.contains(ad.id) ? "1" : "0", "watch_time", ad.watchTime);
	}

	private Map<String, Object> bannerList() {
		List<Object> list = new ArrayList<>();
		for (String[] b : banners) {
			list.add(obj("ad_id", b[0], "ad_name", b[1], "ad_detail", "", "img_thumb", MEDIA_HOST + b[2], "img_thumb1", b[3]));
		}
		return obj("results", "OK", "Ad", list);
	}

	private Map<String, Object> adInfo(Ad ad) {
		List<Object> images = new ArrayList<>(), questions = new ArrayList<>();
		if (ad != null) {
			for (int i = 0; i < ad.media.size(); i++) {
				images.add(obj("ad_img_id", String.valueOf(i + 1), "img_path", ad.media.get(i)));
			}
			for (Question q : ad.questions) {
				List<Object> options = new ArrayList<>();
				for (String[] o : q.options) {
					options.add(obj("option_id", o[0], "ques_id", q.id, "option", o[1]));
				}
				questions.add(obj("ad_ques_id", q.id, "ques", q.text, "right_ans", q.rightId, "Options", obj("Option", options)));
			}
		}
		return obj("data", obj("image", images, "question", questions));
	}

	private Map<String, Object> rate(User user, Map<String, String> p) {
		Ad ad = ad(p.get("ad_id"));
		if (ad == null || ad.day > 2) {
			return obj("data", "This ad can't be rated.");
		}
		if (user.rated.contains(ad.id)) {
			return obj("data", "You already rated this ad.");
		}
		String[] answers = String.valueOf(p.get("option")).split(",");
		for (int i = 0; i < ad.questions.size(); i++) {
			if (i >= answers.length || !answers[i].equals(ad.questions.get(i).rightId)) {
				return obj("data", "Wrong answer to question " + (i + 1) + ".");
			}
		}
		double amount = Double.parseDouble(ad.perPerson);
		user.rated.add(ad.id);
		user.current += amount;
		user.total += amount;
		user.earnings.add(0, new String[] { now(), money(amount), ad.name });
		notify(user, "You earned Rs " + money(amount) + " for rating " + ad.name + ".");
		return obj("data", "OK");
	}

	// ---- account

	private Map<String, Object> changePassword(User user, Map<String, String> p) {
		if (user.password == null || !user.password.equals(p.get("old_pwd"))) {
			return results("The old password is wrong.");
		}
		return setPassword(user, p.get("pwd"));
	}

	private Map<String, Object> setPassword(User user, String password) {
		if (password == null || password.isEmpty()) {
			return results("The new password is empty.");
		}
		user.password = password;
		return results("OK");
	}

	private Map<String, Object> forgotCode(Map<String, String> p) {
		for (User u : users) {
			if (u.mobile.equals(p.get("mobile_no"))) {
				u.forgotCode = String.format("%05d", random.nextInt(100000));
				u.forgotVerified = false;
				return obj("results", "OK", "ver_id", u.forgotCode);
			}
		}
		return results("Unknown mobile number.");
	}

	private Map<String, Object> checkForgotCode(User user, Map<String, String> p) {
		if (user.forgotCode == null || !user.forgotCode.equals(p.get("ver_id"))) {
			return results("The verification code is wrong.");
		}
		user.forgotVerified = true;
		return results("OK");
	}

	private Map<String, Object> forgotPassword(User user, Map<String, String> p) {
		if (!user.forgotVerified) {
			return results("Verify the code first.");
		}
		Map<String, Object> answer = setPassword(user, p.get("pwd"));
		user.forgotVerified = false;
		user.forgotCode = null;
		return answer;
	}

	private Map<String, Object> bankDetails(User user) {
		return obj("results", "OK", "bank_name", user.bankName, "bank_acc", user.bankAcc, "ifsc", user.ifsc);
	}

	private Map<String, Object> setBankDetails(User user, Map<String, String> p) {
		for (String key : new String[] { "bank_name", "bank_acc", "ifsc" }) {
			if (p.get(key) == null || p.get(key).isEmpty()) {
				return results("All bank details are required.");
			}
		}
		user.bankName = p.get("bank_name");
		user.bankAcc = p.get("bank_acc");
		user.ifsc = p.get("ifsc");
		return results("OK");
	}

	// ---- money

	/** Checks the password and the amount of a payout or transfer; null when both are right. */
	private String refusal(User user, Map<String, String> p) {
		if (user.password == null || !user.password.equals(p.get("password"))) {
			return "The password is wrong.";
		}
		double amount;
		try {
			amount = Double.parseDouble(p.get("amount"));
		} catch (Exception e) {
			return "The amount is not a number.";
		}
		if (amount <= 0) {
			return "The amount must be more than 0.";
		}
		return amount > user.current ? "Your balance is too low." : null;
	}

	private Map<String, Object> payout(User user, Map<String, String> p) {
		String refusal = refusal(user, p);
		String type = String.valueOf(p.get("type"));
		if (refusal == null && type.equals("Bank") && user.bankAcc.isEmpty()) {
			refusal = "Add your bank details first.";
		}
		if (refusal != null) {
			return results(refusal);
		}
		double amount = Double.parseDouble(p.get("amount"));
		user.current -= amount;
		String address = type.equals("Bank") ? user.bankName + " " + user.bankAcc : String.valueOf(p.get("address"));
		user.withdrawn.add(0, new String[] { now(), money(amount), type + ": " + address });
		notify(user, "Your " + type + " payout of Rs " + money(amount) + " is on its way.");
		return results("OK");
	}

	private Map<String, Object> transfer(User user, Map<String, String> p) {
		User receiver = null;
		for (User u : users) {
			if (reference(u).equalsIgnoreCase(String.valueOf(p.get("referal_no")).trim())) {
				receiver = u;
			}
		}
		String refusal = refusal(user, p);
		if (refusal == null && receiver == null) {
			refusal = "No user has this reference number.";
		} else if (refusal == null && receiver == user) {
			refusal = "You can't transfer money to yourself.";
		}
		if (refusal != null) {
			return results(refusal);
		}
		double amount = Double.parseDouble(p.get("amount"));
		user.current -= amount;
		receiver.current += amount;
		receiver.total += amount;
		user.transfers.add(0, new String[] { now(), money(amount), reference(receiver) });
		receiver.received.add(0, new String[] { now(), money(amount), reference(user) });
		notify(user, "You sent Rs " + money(amount) + " to " + reference(receiver) + ".");
		notify(receiver, "You received Rs " + money(amount) + " from " + reference(user) + ".");
		return results("OK");
	}

	private Map<String, Object> history(User user, Map<String, String> p) {
		Map<String, Object> answer = results("OK");
		answer.put("transfer", rows(user.transfers, p, "amount", "date_time"));
		answer.put("earnings", rows(user.earnings, p, "ad_total_amount", "date"));
		answer.put("received", rows(user.received, p, "amount", "date_time"));
		answer.put("withdrawn", rows(user.withdrawn, p, "amount", "date_time"));
		return answer;
	}

	private Map<String, Object> topEarners(String city) {
		List<User> inCity = new ArrayList<>();
		for (User u : users) {
			if (u.city.equals(city)) {
				inCity.add(u);
			}
		}
		inCity.sort((a, b) -> Double.compare(b.total, a.total));
		List<Object> list = new ArrayList<>();
		for (User u : inCity) {
			list.add(obj("full_name", u.name, "current_level", level(u), "total_amount", money(u.total), "profile_pic", u.pic));
		}
		return obj("results", "OK", "Toppers", obj("Top", list));
	}

	// ---- messages

	private Map<String, Object> teamMessages(Map<String, String> p) {
		List<Object> list = new ArrayList<>();
		for (String[] m : window(team, p)) {
			list.add(obj("name", m[0], "profile", m[1], "date_time", m[2], "notification", m[3]));
		}
		return obj("results", "OK", "not", list);
	}

	synchronized byte[] postTeamMessage(Map<String, String> p) {
		team.add(0, new String[] { p.get("name"), p.get("profile"), now(), p.get("message") });
		return json(results("OK")).getBytes(StandardCharsets.UTF_8);
	}

	private Map<String, Object> help(User user, Map<String, String> p) {
		if (p.get("message") == null || p.get("message").trim().isEmpty()) {
			return results("The message is empty.");
		}
		helpMessages.add(new String[] { user == null ? "" : user.id, p.get("message") });
		return results("OK");
	}

	private void notify(User user, String text) {
		user.notifications.add(0, new String[] { now(), text });
	}

	private void sms(String mobile, String text) {
		System.out.println("SMS to " + mobile + ": " + text);
		outbox.add(new String[] { mobile, text });
	}

	synchronized byte[] outbox(String mobile) {
		List<Object> list = new ArrayList<>();
		for (String[] sms : outbox) {
			if (sms[0].equals(mobile)) {
				list.add(sms[1]);
			}
		}
		return json(obj("sms", list)).getBytes(StandardCharsets.UTF_8);
	}

	synchronized byte[] media(String path) throws Exception {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		Path file = Backend.HOME.resolve("media").resolve(path).normalize();
		return file.startsWith(Backend.HOME.resolve("media")) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
	}

	// ---- helpers

	/** Entries start to end of a newest-first list, as {dateKey: date, key: amount or text}. */
	private List<Object> rows(List<String[]> entries, Map<String, String> p, String key, String dateKey) {
		List<Object> list = new ArrayList<>();
		for (String[] e : window(entries, p)) {
			list.add(obj(dateKey, e[0], key, e[1]));
		}
		return list;
	}

	/** A page after the first whose lists hold no row tells the app that there are no more. */
	private static Map<String, Object> page(Map<String, String> p, Map<String, Object> answer, String... lists) {
		for (String list : lists) {
			if (!((List<?>) answer.get(list)).isEmpty()) {
				return answer;
			}
		}
		return parseInt(p.get("start")) > 0 ? results("No more records.") : answer;
	}

	private static List<String[]> window(List<String[]> entries, Map<String, String> p) {
		int start = Math.max(0, parseInt(p.get("start")));
		int end = p.containsKey("end") ? parseInt(p.get("end")) : entries.size();
		return start >= Math.min(end, entries.size()) ? Collections.emptyList() : entries.subList(start, Math.min(end, entries.size()));
	}

	private User user(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	private Ad ad(String id) {
		for (Ad ad : ads) {
			if (ad.id.equals(id)) {
				return ad;
			}
		}
		return null;
	}

	private List<String[]> localities(String city) {
		List<String[]> list = new ArrayList<>();
		for (String[] l : lists.getOrDefault("locality", Collections.emptyList())) {
			if (l[1].equals(city)) {
				list.add(new String[] { l[0], l[2] });
			}
		}
		return list;
	}

	private String name(String list, String id) {
		for (String[] entry : lists.getOrDefault(list, Collections.emptyList())) {
			if (entry[0].equals(id)) {
				return entry[entry.length - 1];
			}
		}
		return "";
	}

	private Map<String, Object> allLists() {
		return obj("Gender", obj("Gender", idNames(lists.get("gender"))), "Cities", obj("City", idNames(lists.get("city"))),
				"Occupation", obj("Occupation", idNames(lists.get("occupation"))), "Vehicle", obj("Vehicle", idNames(lists.get("vehicle"))));
	}

	private static List<Object> idNames(List<String[]> entries) {
		List<Object> list = new ArrayList<>();
		for (String[] e : entries) {
			list.add(obj("Id", e[0], "Name", e[e.length - 1]));
		}
		return list;
	}

	private static void position(User user, Map<String, String> p) {
		if (p.containsKey("lat")) {
			user.lat = p.get("lat");
			user.lng = p.get("lng");
		}
	}

	private static String reference(User user) {
		return String.format("RRX%04d", Integer.parseInt(user.id));
	}

	private static String level(User user) {
		return String.valueOf(1 + (int) (user.total / 100));
	}

	private static String money(double amount) {
		return amount == Math.floor(amount) ? String.valueOf((long) amount) : String.format(Locale.ROOT, "%.2f", amount);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static Map<String, Object> results(String text) {
		return obj("results", text);
	}

	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** Writes maps, lists and strings as JSON, with every character past ASCII escaped. */
	static String json(Object value) {
		StringBuilder sb = new StringBuilder();
		if (value instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			for (Object o : (List<?>) value) {
				sb.append(sb.length() > 1 ? "," : "").append(json(o));
			}
			sb.append(']');
		} else {
			sb.append('"');
			for (char c : String.valueOf(value == null ? "" : value).toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20 || c > 0x7e) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
		return sb.toString();
	}
}

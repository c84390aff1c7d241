// Stand-in for the support server (OSG) the app's request classes and feedback code talk to, under
// the paths of the osgUrl / osgHttpsUrl settings; its data is data/support/support.json.
//
// provAction!sGetInfo.htm, cityAction!sGetInfo.htm, outletAction!getOutlets.htm:
//   form POST xml=<request ..>..</request>&md5=<md5 hex of the xml's UTF-8 bytes>; a wrong md5 gets 400.
//   Reply: a zip whose last entry holds Base64(DES/CBC/PKCS5Padding(reply xml)), IV 01..08, with
//   the app's one valid 8-byte DES key (the literal ui/search/SearchHandler decrypts with).
//   Provinces and cities: the whole list, or none when the <stamp> sent is the data's stamp.
//   refuseWith (set by tests) makes these three answer every request with that HTTP status.
//   Outlets: each criterion sent narrows the list: <long>/<lat> (plain or as util.DesEncryptor
//   hex, decrypted with the app's own DesEncryptor) keep those within radiusKm, nearest first, with
//   the distance in <leng>; else <province>; <city> keeps that city's; <addr> is a keyword
//   matched against name, address, district and city.
// feedbackAction!addQuestion.htm: multipart/form-data POST; text fields questionType and content
//   (both required), contact, deviceToken (push token), pQuestionId (the thread a follow-up
//   belongs to); any file parts (screenshot, logs) are kept by field name.
//   Reply {"status":"0","questionId":"<id>"}; a refused upload gets 400 {"status":"1"}, and while
//   acceptingQuestions is false (the service is closed) every upload gets 503 {"status":"1"}.
// feedbackAction!getRespMsg.htm?questionId=Q&mcode=M: {"questionId","answer","picUrl"} of the reply
//   given through reply(..), 404 while there is none.
// feedbackAction!getPicture.htm?questionId=Q&name=N: the file part N uploaded with question Q (a
//   reply's picUrl may show it back), 404 when there is none.
// pushReply(..) is the push service's leg: it stores a reply and hands the app the push payload
//   through the PushReceiver stand-in's message broadcast.
package stubs.server;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.phoneservicepublic.util.DesEncryptor;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SupportEndpoints {

    private static final String DES_KEY = "YOUR_KEY";

    /** One uploaded question or follow-up, as the server stored it. */
    public static final class Question {
        public final String id;
        public final String type;
        public final String content;
        public final String contact;
        public final String deviceToken;
        /** The thread: the first question's id, which is this id for a new question. */
        public final String threadId;
        public final Map<String, byte[]> files;
        /** Replies as {mcode, answer, picUrl}. */
        final List<String[]> replies = new CopyOnWriteArrayList<>();

        Question(String id, Map<String, String> f, Map<String, byte[]> files) {
            this.id = id;
            this.type = f.get("questionType");
            this.content = f.get("content");
            this.contact = f.getOrDefault("contact", "");
            this.deviceToken = f.getOrDefault("deviceToken", "");
            String parent = f.getOrDefault("pQuestionId", "");
            this.threadId = parent.isEmpty() ? id : parent;
            this.files = files;
        }
    }

    /**
     * A status the provinces, cities and outlets endpoints answer every request with, as a failing
     * server would (500) or one whose md5 check fails (400); 0 answers normally. Tests set it.
     */
    public static volatile int refuseWith;

    /** Stored questions by id. */
    public static final Map<String, Question> QUESTIONS = new ConcurrentHashMap<>();

    /** Whether the feedback service takes questions now. */
    public static volatile boolean acceptingQuestions = true;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1001);

    private SupportEndpoints() {
    }

    /**
     * The support staff answer a question: the reply getRespMsg then gives for this mcode.
     * Returns the reply's mcode, or null when no such question was uploaded.
     */
    public static String reply(String questionId, String answer, String picUrl) {
        Question q = QUESTIONS.get(questionId);
        if (q == null) {
            return null;
        }
        String mcode = questionId + "-" + (q.replies.size() + 1);
        q.replies.add(new String[] {mcode, answer, picUrl});
        return mcode;
    }

    /**
     * The support staff answer a question and the push service tells the app: inline, the payload
     * {"type":1,"questionId","answer","picUrl"} carries the reply; otherwise {"type":2,"questionId",
     * "mcode"} names it for getRespMsg. The payload goes out even for a question the server does
     * not know.
     */
    public static void pushReply(Context app, String questionId, String answer, String picUrl, boolean inline)
            throws JSONException {
        String mcode = reply(questionId, answer, picUrl);
        JSONObject msg = new JSONObject().put("questionId", questionId);
        if (inline) {
            msg.put("type", 1).put("answer", answer).put("picUrl", picUrl);
        } else {
            msg.put("type", 2).put("mcode", mcode);
        }
        app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra("msg", msg.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static void register(StandInServer s) throws JSONException {
        JSONObject data = StandInServer.json("support/support.json");
        String osg = StandInServer.path("osgUrl");
        s.register(osg + "/provAction!sGetInfo.htm", ex -> osg(ex, "provinces.txt",
                req -> list(data, req, "provinces", "province", "provinceId", "provinceName")));
        s.register(osg + "/cityAction!sGetInfo.htm", ex -> osg(ex, "citys.txt",
                req -> list(data, req, "citys", "city", "cityId", "cityName", "cityCode", "provinceId",
                        "provinceCode")));
        s.register(osg + "/outletAction!getOutlets.htm", ex -> osg(ex, "outlets.txt", req -> outlets(data, req)));
        String https = StandInServer.path("osgHttpsUrl");
        s.register(https + "feedbackAction!addQuestion.htm", SupportEndpoints::addQuestion);
        s.register(https + "feedbackAction!getRespMsg.htm", SupportEndpoints::respMsg);
        s.register(https + "feedbackAction!getPicture.htm", SupportEndpoints::picture);
    }

    private static void picture(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        Question question = QUESTIONS.get(q.getOrDefault("questionId", ""));
        byte[] file = question == null ? null : question.files.get(q.getOrDefault("name", ""));
        if (file == null) {
            StandInServer.send(ex, 404, "text/plain", "no such picture");
            return;
        }
        StandInServer.send(ex, 200, "application/octet-stream", file);
    }

    private static void respMsg(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        Question question = QUESTIONS.get(q.getOrDefault("questionId", ""));
        for (String[] r : question == null ? new ArrayList<String[]>() : question.replies) {
            if (r[0].equals(q.get("mcode"))) {
                try {
                    StandInServer.send(ex, 200, "application/json", new JSONObject().put("questionId", question.id)
                            .put("answer", r[1]).put("picUrl", r[2]).toString());
                } catch (JSONException e) {
                    StandInServer.send(ex, 500, "text/plain", e.toString());
                }
                return;
            }
        }
        StandInServer.send(ex, 404, "application/json", "{\"status\":\"1\"}");
    }

    private interface XmlReply {
        String answer(String request) throws JSONException;
    }

    /** The OSG form protocol: checks the md5, then zips the encrypted reply. */
    private static void osg(HttpExchange ex, String entry, XmlReply reply) throws IOException {
        if (refuseWith != 0) {
            StandInServer.send(ex, refuseWith, "text/plain", "refused");
            return;
        }
        Map<String, String> form = StandInServer.params(new String(StandInServer.body(ex), StandardCharsets.UTF_8), false);
        String xml = form.get("xml");
        String md5 = form.get("md5");
        if (xml == null || md5 == null
                || !md5.equalsIgnoreCase(UpdateEndpoints.md5(xml.getBytes(StandardCharsets.UTF_8)))) {
            StandInServer.send(ex, 400, "text/plain", "md5 does not match xml");
            return;
        }
        try {
            Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
            des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
            byte[] text = Base64.getEncoder()
                    .encode(des.doFinal(reply.answer(xml).getBytes(StandardCharsets.UTF_8)));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(entry));
                zip.write(text);
                zip.closeEntry();
            }
            StandInServer.send(ex, 200, "application/zip", bytes.toByteArray());
        } catch (java.security.GeneralSecurityException | JSONException e) {
            StandInServer.send(ex, 500, "text/plain", e.toString());
        }
    }

    /** Provinces or cities: all of them, or none when the app already has this stamp. */
    private static String list(JSONObject data, String req, String listTag, String itemTag, String... fields)
            throws JSONException {
        String stamp = data.getString("stamp");
        JSONArray items = data.getJSONArray(listTag);
        boolean current = stamp.equals(tag(req, "stamp"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><stamp>")
                .append(esc(stamp)).append("</stamp><").append(listTag).append(" type=\"1\" count=\"")
                .append(current ? 0 : items.length()).append("\">");
        for (int i = 0; !current && i < items.length(); i++) {
            xml.append('<').append(itemTag).append('>');
            element(xml, items.getJSONObject(i), fields);
            xml.append("</").append(itemTag).append('>');
        }
        return xml.append("</").append(listTag).append("></response>").toString();
    }

    private static String outlets(JSONObject data, String req) throws JSONException {
        JSONArray all = data.getJSONArray("outlets");
        Double lon = coordinate(tag(req, "long"));
        Double lat = coordinate(tag(req, "lat"));
        String province = tag(req, "province");
        String city = tag(req, "city");
        String key = tag(req, "addr").toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        Map<JSONObject, Double> distance = new HashMap<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (lon != null && lat != null) {
                double km = km(lat, lon, o.getDouble("lati"), o.getDouble("longi"));
                if (km > data.getDouble("radiusKm")) {
                    continue;
                }
                distance.put(o, km);
            } else if (!province.isEmpty() && !province.equalsIgnoreCase(o.getString("province"))) {
                continue;
            }
            if (!city.isEmpty() && !city.equalsIgnoreCase(o.getString("city"))) {
                continue;
            }
            String text = (o.getString("name") + " " + o.getString("addr") + " " + o.getString("district") + " "
                    + o.getString("city")).toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && !text.contains(key)) {
                continue;
            }
            found.add(o);
        }
        found.sort(Comparator.comparing(o -> distance.getOrDefault(o, 0.0)));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><outlets>");
        for (JSONObject o : found) {
            xml.append("<outlet>");
            element(xml, o, "id", "country", "province", "city", "district", "name", "addr", "phone", "longi", "lati",
                    "range");
            Double km = distance.get(o);
            xml.append("<leng>").append(km == null ? "" : String.format(Locale.US, "%.1f", km)).append("</leng>");
            xml.append("</outlet>");
        }
        return xml.append("</outlets>").toString();
    }

    /** A coordinate as sent: a number, or the hex the app's DesEncryptor makes of one; null if absent. */
    private static Double coordinate(String sent) {
        if (sent.isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(sent);
        } catch (NumberFormatException notPlain) {
            String plain = DesEncryptor.decrypt(sent.startsWith("HEX:") ? sent.substring(4) : sent);
            try {
                return Double.valueOf(plain);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    /** Great-circle distance in kilometres. */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void addQuestion(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        multipart(ex, fields, files);
        if (!acceptingQuestions) {
            StandInServer.send(ex, 503, "application/json", "{\"status\":\"1\"}");
            return;
        }
        String parent = fields.get("pQuestionId");
        if (isEmpty(fields.get("questionType")) || isEmpty(fields.get("content"))
                || (!isEmpty(parent) && !QUESTIONS.containsKey(parent))) {
            StandInServer.send(ex, 400, "application/json", "{\"status\":\"1\"}");
            return;
        }
        String id = String.valueOf(NEXT_ID.getAndIncrement());
        QUESTIONS.put(id, new Question(id, fields, files));
        StandInServer.send(ex, 200, "application/json", "{\"status\":\"0\",\"questionId\":\"" + id + "\"}");
    }

    /** Splits a multipart/form-data body into text fields and file parts; leaves both empty if it is not one. */
    private static void multipart(HttpExchange ex, Map<String, String> fields, Map<String, byte[]> files)
            throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type == null || !type.startsWith("multipart/form-data") || !b.find()) {
            return;
        }
        byte[] body = StandInServer.body(ex);
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The text of the first <name> element of the request, or "". */
    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&").trim() : "";
    }

    private static void element(StringBuilder xml, JSONObject o, String... fields) throws JSONException {
        for (String f : fields) {
            xml.append('<').append(f).append('>').append(esc(o.optString(f))).append("</").append(f).append('>');
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

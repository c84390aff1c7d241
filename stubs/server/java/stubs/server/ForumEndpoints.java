// Stand-in for the forum web server the app's forum screens and search talk to, at the paths of the
// emuiAuthUrl, forumUrl, personInfoUrl and searchUrl settings; its data is data/forum/forum.json.
//   emuiAuth.php?servicetoken=<Base64 of the token, or of "serviceToken=<token>&...">&url=<page>
//       a token the account endpoints issued (Tokens) gets the a3ps_2132_auth cookie and a redirect
//       to the page; any other gets 403.
//   forum.php            the article list; mod=viewthread&tid=N an article; mod=attachment&tid=N its
//                        attachment; mod=my&do=threads|replies|favorites|sections|messages|profile the
//                        signed-in account's pages (seeing one clears its "new" mark).
//   emuiGetPersonInfo.php?servicetoken=..  that account's counts, links and new marks (status 0),
//                        status 1 for a token not issued.
//   emuiSearch.php?key=&startPage=&itemNumPerPage=  articles whose title or text holds key, paged.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumEndpoints {

    private static final String COOKIE = "a3ps_2132_auth";

    /** Per account and page kind, the time of the newest item the account has seen there. */
    private static final Map<String, String> SEEN = new ConcurrentHashMap<>();

    private ForumEndpoints() {
    }

    static void register(StandInServer s) throws JSONException {
        JSONObject data = StandInServer.json("forum/forum.json");
        s.register(StandInServer.path("emuiAuthUrl"), ForumEndpoints::auth);
        s.register(StandInServer.path("forumUrl"), ex -> page(ex, data));
        s.register(StandInServer.path("personInfoUrl"), ex -> personInfo(ex, data));
        s.register(StandInServer.path("searchUrl"), ex -> search(ex, data));
    }

    /** The token inside a servicetoken parameter, or null. */
    private static String token(String servicetoken) {
        if (servicetoken == null) {
            return null;
        }
        try {
            String text = new String(Base64.getMimeDecoder().decode(servicetoken), StandardCharsets.UTF_8);
            int at = text.indexOf("serviceToken=");
            if (at >= 0) {
                text = text.substring(at + "serviceToken=".length()).split("&")[0];
            }
            return text.trim();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void auth(HttpExchange ex) throws IOException {
        Map<String, String> q = StandInServer.params(ex.getRequestURI().getRawQuery(), true);
        String token = token(q.get("servicetoken"));
        if (!Tokens.valid(token)) {
            StandInServer.send(ex, 403, "text/html; charset=utf-8", html("Sign-in failed", "<p>The token is not valid.</p>"));
            return;
        }
        String page = q.get("url");
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + token + "; Path=/");
        ex.getResponseHeaders().set("Location", page == null || page.isEmpty() ? "forum.php?mobile=yes" : page);
        StandInServer.send(ex, 302, "text/html; charset=utf-8", new byte[0]);
    }

    /** The account the request's auth cookie belongs to, or null for a guest. */
    private static String user(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : cookies == null ? new String[0] : cookies.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) {
                return Tokens.userOf(kv[1]);
            }
        }
        return null;
    }

    private static JSONObject account(JSONObject data, String user) throws JSONException {
        JSONObject a = data.getJSONObject("users").optJSONObject(user);
        return a == null ? new JSONObject() : a;
    }

    /** Articles the account wrote (mine) or replied to (not mine). */
    private static List<JSONObject> articles(JSONObject data, String user, boolean mine) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data.getJSONArray("articles");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            boolean match = mine && a.getString("author").equals(user);
            JSONArray replies = a.getJSONArray("replies");
            for (int j = 0; !mine && j < replies.length(); j++) {
                match |= replies.getJSONObject(j).getString("author").equals(user);
            }
            if (match) {
                list.add(a);
            }
        }
        return list;
    }

    /** The newest time among others' replies to these articles. */
    private static String newestReply(List<JSONObject> articles, String user) throws JSONException {
        String newest = "";
        for (JSONObject a : articles) {
            JSONArray replies = a.getJSONArray("replies");
            for (int j = 0; j < replies.length(); j++) {
                JSONObject r = replies.getJSONObject(j);
                if (!r.getString("author").equals(user) && r.getString("time").compareTo(newest) > 0) {
                    newest = r.getString("time");
                }
            }
        }
        return newest;
    }

    private static String newestMessage(JSONObject account) throws JSONException {
        String newest = "";
        JSONArray messages = account.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            String t = messages.getJSONObject(i).getString("time");
            newest = t.compareTo(newest) > 0 ? t : newest;
        }
        return newest;
    }

    private static boolean isNew(String user, String kind, String newest) {
        return newest.compareTo(SEEN.getOrDefault(user + "/" + kind, "")) > 0;
    }

    private static void personInfo(HttpExchange ex, JSONObject data) throws IOException {
        String user = Tokens.userOf(token(StandInServer.params(ex.getRequestURI().getRawQuery(), true).get("servicetoken")));
        try {
            if (user == null) {
                StandInServer.send(ex, 200, "application/json", "{\"status\":1}");
                return;
            }
            JSONObject account = account(data, user);
            List<JSONObject> mine = articles(data, user, true);
            List<JSONObject> replied = articles(data, user, false);
            JSONArray favorites = account.optJSONArray("favorites");
            JSONArray sections = account.optJSONArray("favoriteSections");
            JSONArray messages = account.optJSONArray("messages");
            StandInServer.send(ex, 200, "application/json", new JSONObject().put("status", 0)
                    .put("myArticalNum", mine.size())
                    .put("myArticalUrl", "forum.php?mod=my&do=threads")
                    .put("myArticalHasNew", isNew(user, "threads", newestReply(mine, user)))
                    .put("myRepliedArticalNum", replied.size())
                    .put("myRepliedArticalUrl", "forum.php?mod=my&do=replies")
                    .put("myReplyArticalHasNew", isNew(user, "replies", newestReply(replied, user)))
                    .put("myCollArticalNum", favorites == null ? 0 : favorites.length())
                    .put("myCollArticalUrl", "forum.php?mod=my&do=favorites")
                    .put("myCollPlateNum", sections == null ? 0 : sections.length())
                    .put("myCollPlateUrl", "forum.php?mod=my&do=sections")
                    .put("myMessages", messages == null ? 0 : messages.length())
                    .put("myMessagesUrl", "forum.php?mod=my&do=messages")
                    .put("myMessageHasNew", isNew(user, "messages", newestMessage(account)))
                    .put("myDetailUrl", "forum.php?mod=my&do=profile").toString());
        } catch (JSONException e) {
            StandInServer.send(ex, 500, "text/plain", e.toString());
        }
    }

    private static void search(HttpExchange ex, JSONObject data) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        String key = q.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
        try {
            if (key.isEmpty()) {
                StandInServer.send(ex, 200, "application/json", "{\"status\":1,\"total\":0}");
                return;
            }
            int page = Math.max(1, Integer.parseInt(q.getOrDefault("startPage", "1")));
            int size = Math.max(1, Integer.parseInt(q.getOrDefault("itemNumPerPage", "30")));
            JSONArray all = data.getJSONArray("articles");
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = all.getJSONObject(i);
                if ((a.getString("title") + " " + a.getString("text")).toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(a);
                }
            }
            JSONArray results = new JSONArray();
            for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
                JSONObject a = found.get(i);
                JSONArray replies = a.getJSONArray("replies");
                results.put(new JSONObject().put("title", a.getString("title")).put("author", a.getString("author"))
                        .put("replyNum", replies.length()).put("url", "forum.php?mod=viewthread&tid=" + a.getInt("tid"))
                        .put("accessNum", a.getInt("accessNum")).put("createTime", a.getString("createTime"))
                        .put("lastModifyTime", replies.length() == 0 ? a.getString("createTime")
                                : replies.getJSONObject(replies.length() - 1).getString("time")));
            }
            StandInServer.send(ex, 200, "application/json",
                    new JSONObject().put("status", 0).put("total", found.size()).put("results", results).toString());
        } catch (JSONException | NumberFormatException e) {
            StandInServer.send(ex, 400, "application/json", "{\"status\":1,\"total\":0}");
        }
    }

    private static void page(HttpExchange ex, JSONObject data) throws IOException {
        Map<String, String> q = StandInServer.query(ex);
        String user = user(ex);
        String mod = q.getOrDefault("mod", "");
        try {
            JSONObject article = null;
            JSONArray all = data.getJSONArray("articles");
            for (int i = 0; i < all.length(); i++) {
                if (String.valueOf(all.getJSONObject(i).getInt("tid")).equals(q.get("tid"))) {
                    article = all.getJSONObject(i);
                }
            }
            if (mod.equals("attachment") && article != null && article.has("attachment")) {
                String name = article.getString("attachment");
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
                StandInServer.send(ex, 200, "application/octet-stream",
                        Files.readAllBytes(StandInServer.DATA.resolve("forum").resolve(name)));
            } else if (mod.equals("viewthread") && article != null) {
                StringBuilder b = new StringBuilder("<p>by ").append(SupportEndpoints.esc(article.getString("author")))
                        .append(", ").append(article.getString("createTime")).append("</p><p>")
                        .append(SupportEndpoints.esc(article.getString("text"))).append("</p>");
                JSONArray replies = article.getJSONArray("replies");
                for (int j = 0; j < replies.length(); j++) {
                    JSONObject r = replies.getJSONObject(j);
                    b.append("<p>").append(SupportEndpoints.esc(r.getString("author"))).append(" (")
                            .append(r.getString("time")).append("): ").append(SupportEndpoints.esc(r.getString("text")))
                            .append("</p>");
                }
                if (article.has("attachment")) {
                    b.append("<p><a href=\"forum.php?mod=attachment&amp;tid=").append(article.getInt("tid"))
                            .append("\">").append(SupportEndpoints.esc(article.getString("attachment"))).append("</a></p>");
                }
                StandInServer.send(ex, 200, "text/html; charset=utf-8", html(article.getString("title"), b.toString()));
            } else if (mod.equals("my")) {
                my(ex, data, user, q.getOrDefault("do", ""));
            } else if (mod.isEmpty()) {
                StringBuilder b = new StringBuilder("<p>").append(user == null ? "Guest" : "Signed in as "
                        + SupportEndpoints.esc(user)).append("</p>");
                links(b, all);
                StandInServer.send(ex, 200, "text/html; charset=utf-8", html("Forum", b.toString()));
            } else {
                StandInServer.send(ex, 404, "text/html; charset=utf-8", html("Not found", "<p>No such page.</p>"));
            }
        } catch (JSONException e) {
            StandInServer.send(ex, 500, "text/plain", e.toString());
        }
    }

    /** The signed-in account's own pages; seeing one marks its newest item as seen. */
    private static void my(HttpExchange ex, JSONObject data, String user, String what)
            throws IOException, JSONException {
        if (user == null) {
            StandInServer.send(ex, 403, "text/html; charset=utf-8", html("Sign in", "<p>Sign in to see this page.</p>"));
            return;
        }
        JSONObject account = account(data, user);
        StringBuilder b = new StringBuilder();
        if (what.equals("threads") || what.equals("replies")) {
            List<JSONObject> list = articles(data, user, what.equals("threads"));
            SEEN.put(user + "/" + what, newestReply(list, user));
            links(b, new JSONArray(list));
        } else if (what.equals("favorites")) {
            JSONArray ids = account.optJSONArray("favorites");
            JSONArray all = data.getJSONArray("articles");
            JSONArray list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                for (int j = 0; ids != null && j < ids.length(); j++) {
                    if (all.getJSONObject(i).getInt("tid") == ids.getInt(j)) {
                        list.put(all.getJSONObject(i));
                    }
                }
            }
            links(b, list);
        } else if (what.equals("sections") || what.equals("messages")) {
            JSONArray items = account.optJSONArray(what.equals("sections") ? "favoriteSections" : "messages");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject m = items.optJSONObject(i);
                b.append("<p>").append(SupportEndpoints.esc(m == null ? items.getString(i)
                        : m.getString("from") + " (" + m.getString("time") + "): " + m.getString("text"))).append("</p>");
            }
            if (what.equals("messages")) {
                SEEN.put(user + "/messages", newestMessage(account));
            }
        } else if (what.equals("profile")) {
            b.append("<p>").append(SupportEndpoints.esc(user)).append("</p><p>Member since ")
                    .append(SupportEndpoints.esc(account.optString("since"))).append("</p>");
        } else {
            StandInServer.send(ex, 404, "text/html; charset=utf-8", html("Not found", "<p>No such page.</p>"));
            return;
        }
        StandInServer.send(ex, 200, "text/html; charset=utf-8", html("My " + what, b.toString()));
    }

    private static void links(StringBuilder b, JSONArray articles) throws JSONException {
        b.append("<ul>");
        for (int i = 0; i < articles.length(); i++) {
            JSONObject a = articles.getJSONObject(i);
            b.append("<li><a href=\"forum.php?mod=viewthread&amp;tid=").append(a.getInt("tid")).append("&amp;mobile=yes\">")
                    .append(SupportEndpoints.esc(a.getString("title"))).append("</a></li>");
        }
        b.append("</ul>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + SupportEndpoints.esc(title)
                + "</title></head><body><h1>" + SupportEndpoints.esc(title) + "</h1>" + body + "</body></html>";
    }
}

// Stand-in for the update server the app's ServerConnector, UpdateTools and download tasks talk to,
// under the path of the phoneServiceUrl setting:
//   POST CheckEx.action       JSON {"rules":{..},"components":[{"componentID":"8","PackageVersionCode":"1",..}]}
//                             -> {"status":"0","components":[..]} with every component of
//                             data/update/components.json newer than the version sent for it
//   GET  files/<id>-<version>.zip  the component's file (its folder under data/, zipped), exact length
//   POST updateReport.action  JSON report, kept in REPORTS
// Test hook: checksFail makes CheckEx.action answer 503.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateEndpoints {

    /** The download reports the app sent, oldest first. */
    public static final List<JSONObject> REPORTS = Collections.synchronizedList(new ArrayList<>());

    /** Test hook: while true, CheckEx.action answers 503, as an update server that is down. */
    public static volatile boolean checksFail;

    private UpdateEndpoints() {
    }

    static void register(StandInServer s) throws IOException, JSONException {
        String base = StandInServer.path("phoneServiceUrl");
        JSONArray held = StandInServer.json("update/components.json").getJSONArray("components");
        Map<String, byte[]> files = new HashMap<>();
        for (int i = 0; i < held.length(); i++) {
            JSONObject c = held.getJSONObject(i);
            files.put(fileName(c), zip(StandInServer.DATA.resolve(c.getString("dir"))));
        }
        s.register(base + "CheckEx.action", ex -> check(ex, held, files, base));
        s.register(base + "files/", ex -> {
            byte[] file = files.get(ex.getRequestURI().getPath().substring(base.length() + "files/".length()));
            if (file == null) {
                StandInServer.send(ex, 404, "text/plain", "no such file");
            } else {
                StandInServer.send(ex, 200, "application/octet-stream", file);
            }
        });
        s.register(base + "updateReport.action", ex -> {
            try {
                REPORTS.add(new JSONObject(new String(StandInServer.body(ex), StandardCharsets.UTF_8)));
                StandInServer.send(ex, 200, "application/json", "{\"status\":\"0\"}");
            } catch (JSONException e) {
                StandInServer.send(ex, 400, "text/plain", "report is not JSON");
            }
        });
    }

    private static void check(HttpExchange ex, JSONArray held, Map<String, byte[]> files, String base)
            throws IOException {
        if (checksFail) {
            StandInServer.send(ex, 503, "text/plain", "update server unavailable");
            return;
        }
        try {
            JSONArray asked = new JSONObject(new String(StandInServer.body(ex), StandardCharsets.UTF_8))
                    .getJSONArray("components");
            JSONArray offer = new JSONArray();
            for (int i = 0; i < asked.length(); i++) {
                JSONObject a = asked.getJSONObject(i);
                String sent = a.optString("PackageVersionCode", a.optString("PackageVersionName", "0"));
                for (int j = 0; j < held.length(); j++) {
                    JSONObject c = held.getJSONObject(j);
                    if (c.getString("componentID").equals(a.getString("componentID"))
                            && compareVersions(c.getString("version"), sent) > 0) {
                        byte[] file = files.get(fileName(c));
                        offer.put(new JSONObject()
                                .put("componentID", c.getInt("componentID"))
                                .put("name", c.getString("name"))
                                .put("version", c.getString("version"))
                                .put("versionID", c.getString("versionID"))
                                .put("url", StandInServer.origin(ex) + base + "files/" + fileName(c))
                                .put("size", file.length)
                                .put("createTime", c.getString("createTime"))
                                .put("description", c.getString("description"))
                                .put("md5", md5(file)));
                    }
                }
            }
            StandInServer.send(ex, 200, "application/json",
                    new JSONObject().put("status", "0").put("components", offer).toString());
        } catch (JSONException e) {
            StandInServer.send(ex, 400, "text/plain", "bad check request: " + e.getMessage());
        }
    }

    /** Compares dotted versions number by number; a missing or non-numeric version counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static String fileName(JSONObject c) throws JSONException {
        return c.getString("componentID") + "-" + c.getString("version") + ".zip";
    }

    /**
     * The folder as a zip with stored (uncompressed) entries, each folder's entry before its files,
     * as UpdateTools.unzipFile needs.
     */
    private static byte[] zip(Path dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(dir)) {
            paths = walk.sorted().collect(Collectors.toList());
        }
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path p : paths) {
                if (p.equals(dir)) {
                    continue;
                }
                String name = dir.relativize(p).toString().replace('\\', '/');
                boolean folder = Files.isDirectory(p);
                byte[] data = folder ? new byte[0] : Files.readAllBytes(p);
                CRC32 crc = new CRC32();
                crc.update(data);
                ZipEntry e = new ZipEntry(folder ? name + "/" : name);
                e.setMethod(ZipEntry.STORED);
                e.setSize(data.length);
                e.setCompressedSize(data.length);
                e.setCrc(crc.getValue());
                zip.putNextEntry(e);
                zip.write(data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

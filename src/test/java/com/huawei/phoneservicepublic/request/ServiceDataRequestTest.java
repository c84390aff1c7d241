/*
 * Drives the province, city and outlet requests with replies packed the way the app expects them:
 * XML encrypted with DES in CBC mode under KEY and a fixed IV, then Base64 encoded and stored as a
 * single zip entry. The province test runs a real download through a local HTTP server and
 * DownloadTask. The other tests write the zip straight into the files dir. unpack mirrors how the
 * app reads a downloaded reply, and rows reads the stored tables back from CacheDatabase. In
 * province and city replies, type "1" merges rows by id and type "0" deletes them, and each parse
 * stores the reply's stamp in timestamp_tab.
 */
package com.huawei.phoneservicepublic.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.huawei.phoneservicepublic.data.db.CacheDatabase;
import com.huawei.phoneservicepublic.download.DownloadTask;
import com.huawei.phoneservicepublic.util.DesCipher;
import com.huawei.phoneservicepublic.util.FileUtil;
import com.huawei.phoneservicepublic.util.Md5Utils;
import com.huawei.phoneservicepublic.util.ZipUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10/J3/J7: province, city and outlet replies (zip of Base64 DES XML) land in their tables. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDataRequestTest {
    /**
     * Eight bytes, as DES keys require; pack encrypts with it and unpack decrypts with it.
     */
    private static final String KEY = "testkey1";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void provinceReplyIsDownloadedAndMergedThenDeleted() throws Exception {
        // Raw request bodies seen by the server, kept so the form and its md5 can be checked.
        final List<String> forms = new ArrayList<String>();
        final byte[] reply = pack("<reply><stamp>S1</stamp><provinces A=\"p\" type=\"1\">"
                + "<province><provinceId>11</provinceId><provinceName>North</provinceName></province>"
                + "<province><provinceId>12</provinceId><provinceName>South</provinceName></province>"
                + "</provinces></reply>");
        // Port 0 lets the system choose a free port, and the request URL is built from the bound
        // port below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/osg/provAction!sGetInfo.htm", exchange -> {
            forms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        final List<Integer> messages = new ArrayList<Integer>();
        // Messages are delivered only when the test idles the main looper, so they are collected
        // on the test thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        ProvinceRequest request = new ProvinceRequest(context);
        request.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/osg/provAction!sGetInfo.htm");
        // The request body must be prepared before the download starts; after a parse, prepare
        // includes the stored stamp.
        request.prepare();
        // The handler later receives 14, the code passed here; as a daemon thread, a stuck
        // download cannot keep the JVM alive.
        Thread download = new Thread(new DownloadTask(handler, 14, request, context, "provincesinfo.zip"));
        download.setDaemon(true);
        download.start();
        // Polls up to 200 times at 50 ms each, about 10 s, and idles the main looper each round so
        // the posted message is delivered.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);

        assertEquals(14, (int) messages.get(0));
        String form = forms.get(0);
        // Drops the four-character prefix before the encoded XML and cuts at "&md5="; the md5 is
        // taken over the decoded XML bytes.
        String xml = URLDecoder.decode(form.substring(4, form.indexOf("&md5=")), "UTF-8");
        assertTrue(xml, xml.contains("<request type=\"14\""));
        assertTrue(form.endsWith("&md5=" + Md5Utils.md5Hex(xml.getBytes(StandardCharsets.UTF_8))));
        request.parseXml(unpack("provincesinfo.zip"));
        assertEquals("11:North,12:South", rows("select _id, provinceName from province_tab order by _id"));
        assertEquals("S1", rows("select province_timestamp from timestamp_tab"));
        // Once S1 is stored, the next request body carries it.
        assertTrue(request.prepare().contains("<stamp>S1</stamp>"));

        // Type "1" with id 11 renames North to Northern, and type "0" with id 12 deletes South;
        // the stored stamp follows the last reply, S3.
        request.parseXml("<reply><stamp>S2</stamp><provinces A=\"p\" type=\"1\"><province><provinceId>11</provinceId>"
                + "<provinceName>Northern</provinceName></province></provinces></reply>");
        request.parseXml("<reply><stamp>S3</stamp><provinces A=\"p\" type=\"0\"><province><provinceId>12</provinceId>"
                + "<provinceName>South</provinceName></province></provinces></reply>");
        assertEquals("11:Northern", rows("select _id, provinceName from province_tab"));
        assertEquals("S3", rows("select province_timestamp from timestamp_tab"));
    }

    @Test
    public void cityReplyMergesAndDeletesByCityId() throws Exception {
        CitysInfoRequest request = new CitysInfoRequest(context);
        write("citysinfo.zip", pack("<reply><stamp>C1</stamp><citys A=\"c\" type=\"1\">"
                + "<city><cityId>101</cityId><cityName>Harbour</cityName><cityCode>H</cityCode>"
                + "<provinceId>11</provinceId><provinceCode>N</provinceCode></city>"
                + "<city><cityId>102</cityId><cityName>Hill</cityName><cityCode>L</cityCode>"
                + "<provinceId>11</provinceId><provinceCode>N</provinceCode></city></citys></reply>"));
        request.parseXml(unpack("citysinfo.zip"));
        // rows joins columns with ':' and rows with ',', so the two cities read
        // "101:Harbour:11,102:Hill:11".
        assertEquals("101:Harbour:11,102:Hill:11", rows("select _id, cityName, provinceId from city_tab order by _id"));

        // A delete reply identifies the row by cityId; city 102 is removed even though this reply
        // omits its codes.
        request.parseXml("<reply><stamp>C2</stamp><citys A=\"c\" type=\"0\"><city><cityId>102</cityId>"
                + "<cityName>Hill</cityName><provinceId>11</provinceId></city></citys></reply>");
        assertEquals("101:Harbour:11", rows("select _id, cityName, provinceId from city_tab"));
        assertEquals("C2", rows("select city_timestamp from timestamp_tab"));
    }

    @Test
    public void outletRepliesReplaceTheirTables() throws Exception {
        OutletsRequest request = new OutletsRequest(context);
        write("centerservice.zip", pack("<outlets><outlet><id>1</id><country>C</country><province>P</province>"
                + "<city>Harbour</city><district>D</district><name>Shop A</name><addr>1 Main St</addr>"
                + "<phone>555</phone><longi>10.5</longi><lati>20.5</lati><range>all</range><leng>3</leng></outlet>"
                + "<outlet><id>2</id><name>Shop B</name><addr>2 Main St</addr></outlet></outlets>"));
        request.parse(unpack("centerservice.zip"));
        assertEquals("1:Shop A:1 Main St:555:3,2:Shop B:2 Main St:555:3",
                rows("select _id, name, addr, phone, length from centerservice_tab order by _id"));

        // Each outlet reply replaces the whole table: ids 1 and 2 are gone after a reply that
        // lists only id 3.
        request.parse("<outlets><outlet><id>3</id><name>Shop C</name></outlet></outlets>");
        assertEquals("3:Shop C", rows("select _id, name from centerservice_tab"));
        // importXml fills centerservicesearch_tab instead of centerservice_tab.
        request.importXml("<outlets><outlet><id>4</id><name>Shop D</name></outlet></outlets>");
        assertEquals("4:Shop D", rows("select _id, name from centerservicesearch_tab"));
        assertTrue(request.build().contains("<request type=\"10\"><flag>0</flag>"));
    }

    @Test
    public void replyInAFolderOfTheZipIsUnpacked() throws Exception {
        CitysInfoRequest request = new CitysInfoRequest(context);
        // The entry sits inside a folder; unzipFolder returns the entry's path, which is joined to
        // dir before reading.
        write("citysinfo.zip", pack("reply/citys.txt", "<reply><stamp>C1</stamp><citys A=\"c\" type=\"1\">"
                + "<city><cityId>103</cityId><cityName>Bay</cityName><provinceId>12</provinceId></city>"
                + "</citys></reply>"));
        request.parseXml(unpack("citysinfo.zip"));
        assertEquals("103:Bay:12", rows("select _id, cityName, provinceId from city_tab"));
    }

    /** What the app's handlers do with a downloaded reply: unzip, read, decrypt. */
    private String unpack(String zipName) {
        // Trailing separator because the zip path and the returned entry name are appended to it.
        String dir = context.getFilesDir().getPath() + File.separator;
        String entry = ZipUtils.unzipFolder(dir + zipName, dir);
        return new DesCipher(KEY).decrypt(FileUtil.readFileToString(dir + entry));
    }

    private static byte[] pack(String xml) throws Exception {
        return pack("reply.txt", xml);
    }

    private static byte[] pack(String entry, String xml) throws Exception {
        // The tests pass only if DesCipher(KEY) decrypts with these same cipher settings and IV.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}));
        // Base64.DEFAULT breaks lines every 76 characters, so the stored text spans several lines.
        String text = Base64.encodeToString(cipher.doFinal(xml.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream writes the zip's central directory, which must happen before
        // toByteArray reads the bytes.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void write(String name, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(data);
        }
    }

    private String rows(String sql) {
        // Each call opens its own handle and closes it after reading, so no connection stays open
        // between assertions.
        SQLiteDatabase db = CacheDatabase.openWritableDatabase(context);
        StringBuilder text = new StringBuilder();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // The first column of each row is preceded by ',' except on the very first
                    // row, and the other columns by ':'; this gives "11:North,12:South".
                    text.append(i == 0 ? (text.length() == 0 ? "" : ",") : ":").append(cursor.getString(i));
                }
            }
        }
        db.close();
        return text.toString();
    }
}

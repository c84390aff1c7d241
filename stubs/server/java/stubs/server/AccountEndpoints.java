// Stand-in for the account server that the account SDK (com.huawei.cloudservice) talks to.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for the account server of the account SDK (com.huawei.cloudservice): POSTs of a
 * &lt;xxxReq&gt; XML body under /AccountServer/IUserInfoMng/, answered with &lt;result resultCode&gt;
 * then errorCode/errorDesc or the payload. Accounts come from stubs/server/data/accounts.properties;
 * passwords are checked, tokens issued through Tokens, sessions kept as a cookie.
 */
public final class AccountEndpoints
{
    static final String BASE = "/AccountServer/IUserInfoMng/";

    /** Server error codes the SDK handles. */
    static final int SESSION_EXPIRED = 70001101;
    static final int NO_ACCOUNT = 70002001;
    static final int WRONG_PASSWORD = 70002003;
    static final int TOKEN_INVALID = 70002015;
    static final int WRONG_OLD_PASSWORD = 70002023;
    static final int SMS_PENDING = 70002039;

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String[]> countries = new HashMap<>();
    private static final Set<String> sessions = new HashSet<>();
    /** Up-SMS the gateway has received, as a carrier hands them on: sender and text. */
    private static final List<String[]> smsInbox = new ArrayList<>();
    private static String gateway;
    /** While the session store is down, token auth answers session expired as well. */
    private static boolean sessionStoreDown;

    static final class Account
    {
        String name;
        String password;
        String userId;
        String siteId;
        String phone;
        String gender;
        String birthDate;
        String nationalCode;
        String subscription = "0";
    }

    private AccountEndpoints()
    {
    }

    public static void register(StandInServer server)
    {
        load();
        server.register(BASE + "login", AccountEndpoints::login);
        server.register(BASE + "serviceTokenAuth", AccountEndpoints::serviceTokenAuth);
        server.register(BASE + "checkPassword", AccountEndpoints::checkPassword);
        server.register(BASE + "changePassword", AccountEndpoints::changePassword);
        server.register(BASE + "getUserInfo", AccountEndpoints::getUserInfo);
        server.register(BASE + "updateUserInfo", AccountEndpoints::updateUserInfo);
        server.register(BASE + "chgSubscription", AccountEndpoints::chgSubscription);
        server.register(BASE + "getSmsGateway", AccountEndpoints::getSmsGateway);
        server.register(BASE + "userSmsAuth", AccountEndpoints::userSmsAuth);
        server.register(BASE + "getCountryCode", ex -> redirect(ex, "/AccountServer/v2/IUserInfoMng/getCountryCode"));
        server.register("/AccountServer/v2/IUserInfoMng/getCountryCode", AccountEndpoints::getCountryCode);
        server.register(BASE + "getSmsCountryList", AccountEndpoints::getSmsCountryList);
    }

    /** An up-SMS reaching the gateway number, handed on the way a carrier would. */
    public static synchronized void deliverSms(String from, String to, String text)
    {
        if (to.equals(gateway))
        {
            smsInbox.add(new String[] {from, text});
        }
    }

    /** Ends every session, as the server does when they time out. */
    public static synchronized void expireSessions()
    {
        sessions.clear();
    }

    /** Ends every session and, while down, gives no new one, not even to token auth. */
    public static synchronized void setSessionStoreDown(boolean down)
    {
        expireSessions();
        sessionStoreDown = down;
    }

    private static synchronized void load()
    {
        accounts.clear();
        countries.clear();
        sessions.clear();
        smsInbox.clear();
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(StandInServer.DATA.resolve("accounts.properties")))
        {
            p.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("stand-in account data", e);
        }
        for (String key : p.stringPropertyNames())
        {
            String[] v = p.getProperty(key).split(",", -1);
            if (key.startsWith("account."))
            {
                Account a = new Account();
                a.name = key.substring("account.".length());
                a.password = v[0];
                a.userId = v[1];
                a.siteId = v[2];
                a.phone = v[3];
                a.gender = v[4];
                a.birthDate = v[5];
                a.nationalCode = v[6];
                accounts.put(a.name, a);
            }
            else if (key.startsWith("country."))
            {
                countries.put(key.substring("country.".length()), v);
            }
        }
        gateway = p.getProperty("sms.gateway");
    }

    private static void login(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        Account a = withPassword(ex, req.get("userName"), req.get("password"));
        if (a != null)
        {
            ok(ex, newSession(), loginPayload(a));
        }
    }

    /** The named account if the (encrypted) password is its own; answers the error itself otherwise. */
    private static Account withPassword(HttpExchange ex, String name, String password) throws IOException
    {
        Account a = byName(name);
        if (a == null)
        {
            error(ex, NO_ACCOUNT, "account does not exist");
            return null;
        }
        if (!a.password.equals(plain(password)))
        {
            error(ex, WRONG_PASSWORD, "wrong password");
            return null;
        }
        return a;
    }

    private static String loginPayload(Account a)
    {
        return el("serviceToken", Tokens.issue(a.name)) + el("userID", a.userId) + el("siteID", a.siteId);
    }

    /** A token the server issued (sent encrypted), or for loginByPassword an account and its password. */
    private static void serviceTokenAuth(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        if (sessionStoreDown)
        {
            error(ex, SESSION_EXPIRED, "session expired");
            return;
        }
        String account = req.get("userAccount");
        if (account != null && !account.isEmpty())
        {
            if (withPassword(ex, account, req.get("password")) != null)
            {
                ok(ex, newSession(), "");
            }
            return;
        }
        String token = plain(req.get("serviceToken"));
        if (token == null || !Tokens.valid(token))
        {
            error(ex, TOKEN_INVALID, "token invalid");
        }
        else
        {
            ok(ex, newSession(), "");
        }
    }

    private static void checkPassword(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        if (withPassword(ex, req.get("userAccount"), req.get("password")) != null)
        {
            ok(ex, null, "");
        }
    }

    private static void changePassword(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        Account a = byName(req.get("userAccount"));
        if (a == null)
        {
            error(ex, NO_ACCOUNT, "account does not exist");
        }
        else if (!a.password.equals(plain(req.get("oldPassword"))))
        {
            error(ex, WRONG_OLD_PASSWORD, "wrong old password");
        }
        else
        {
            a.password = plain(req.get("newPassword"));
            ok(ex, null, "");
        }
    }

    /** Needs a live session; the four flags pick user info, login info, devices and account names. */
    private static void getUserInfo(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        Account a = inSession(ex, req.get("userID"));
        if (a == null)
        {
            return;
        }
        String flags = req.get("queryRangeFlag");
        StringBuilder sb = new StringBuilder();
        if (flags.charAt(0) == '1')
        {
            sb.append("<userInfo>").append(el("birthDate", a.birthDate)).append(el("nationalCode", a.nationalCode))
                    .append(el("gender", a.gender)).append("</userInfo>");
        }
        if (flags.charAt(3) == '1')
        {
            sb.append("<userAccountInfoList><userAccountInfo>").append(el("accountType", "0"))
                    .append(el("accountState", "1")).append(el("userAccount", a.name)).append("</userAccountInfo>");
            if (!a.phone.isEmpty())
            {
                sb.append("<userAccountInfo>").append(el("accountType", "2")).append(el("accountState", "1"))
                        .append(el("userAccount", a.phone)).append("</userAccountInfo>");
            }
            sb.append("</userAccountInfoList>");
        }
        ok(ex, null, sb.toString());
    }

    private static void updateUserInfo(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        Account a = inSession(ex, req.get("userID"));
        if (a != null)
        {
            a.gender = req.get("gender");
            a.birthDate = req.get("birthDate");
            a.nationalCode = req.get("nationalCode");
            ok(ex, null, "");
        }
    }

    private static void chgSubscription(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        Account a = byUserId(req.get("userID"));
        if (a == null)
        {
            error(ex, NO_ACCOUNT, "account does not exist");
            return;
        }
        a.subscription = req.get("subscriptionFlag");
        ok(ex, null, el("ServiceFlag", a.subscription));
    }

    private static void getSmsGateway(HttpExchange ex) throws IOException
    {
        read(ex);
        ok(ex, null, el("primaryAccount", gateway));
    }

    /**
     * The result poll of quick register: the code in the password must have come in an up-SMS;
     * its sender's number is logged in, with a new account (registerFlag 1, the password sent as
     * loginChannel) when the number had none. The account is given as 00, calling code and number.
     */
    private static synchronized void userSmsAuth(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        String[] code = req.get("password").trim().split(" ");
        String sender = null;
        for (String[] sms : smsInbox)
        {
            String[] parts = sms[1].split(":");
            if (parts.length > 2 && parts[1].equals(code[code.length - 1]))
            {
                sender = sms[0];
            }
        }
        if (sender == null)
        {
            error(ex, SMS_PENDING, "up-SMS not received yet");
            return;
        }
        Account a = null;
        for (Account each : accounts.values())
        {
            if (sender.equals(each.phone))
            {
                a = each;
            }
        }
        String flag = "0";
        if (a == null)
        {
            a = new Account();
            a.name = sender;
            a.phone = sender;
            a.password = plain(req.get("loginChannel"));
            a.userId = String.valueOf(20000 + accounts.size());
            a.siteId = "1";
            a.gender = "";
            a.birthDate = "";
            a.nationalCode = "";
            accounts.put(a.name, a);
            flag = "1";
        }
        ok(ex, newSession(), el("userAccount", "00" + a.phone) + el("phoneNumber", "00" + a.phone) + loginPayload(a)
                + el("registerFlag", flag));
    }

    private static void getCountryCode(HttpExchange ex) throws IOException
    {
        Map<String, String> req = read(ex);
        String code = req.get("countryCode");
        String[] c = countries.get(code);
        if (c == null)
        {
            error(ex, 70002002, "unknown country");
            return;
        }
        ok(ex, null, el("callingCode", c[0]) + el("nativeName", c[1]) + el("englishName", c[2]) + el("countryCode", code));
    }

    private static void getSmsCountryList(HttpExchange ex) throws IOException
    {
        read(ex);
        StringBuilder sb = new StringBuilder("<countryInfoList>");
        for (Map.Entry<String, String[]> c : countries.entrySet())
        {
            sb.append("<CountryInfo>").append(el("callingCode", c.getValue()[0])).append(el("countryCode", c.getKey()))
                    .append(el("countryName", c.getValue()[2])).append("</CountryInfo>");
        }
        ok(ex, null, sb.append("</countryInfoList>").toString());
    }

    // ---- helpers

    private static void redirect(HttpExchange ex, String path) throws IOException
    {
        read(ex);
        ex.getResponseHeaders().add("Location", "https://127.0.0.1:" + ex.getLocalAddress().getPort() + path);
        ex.sendResponseHeaders(307, -1);
        ex.close();
    }

    private static synchronized String newSession()
    {
        String id = UUID.randomUUID().toString();
        sessions.add(id);
        return id;
    }

    /**
     * An account by its name, by the account quick register gave out (00, calling code and number),
     * or by its phone number without the calling code, as quick register shows it.
     */
    private static Account byName(String name)
    {
        if (accounts.containsKey(name))
        {
            return accounts.get(name);
        }
        for (Account a : accounts.values())
        {
            if (!a.phone.isEmpty() && name.equals("00" + a.phone))
            {
                return a;
            }
            for (String[] c : countries.values())
            {
                if (a.phone.equals(c[0].substring(1) + name))
                {
                    return a;
                }
            }
        }
        return null;
    }

    private static Account byUserId(String userId)
    {
        for (Account a : accounts.values())
        {
            if (a.userId.equals(userId))
            {
                return a;
            }
        }
        return null;
    }

    /** The account of a request that needs a session; answers the error itself when there is none. */
    private static synchronized Account inSession(HttpExchange ex, String userId) throws IOException
    {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String id = cookie == null ? null : cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1");
        if (id == null || !sessions.contains(id))
        {
            error(ex, SESSION_EXPIRED, "session expired");
            return null;
        }
        Account a = byUserId(userId);
        if (a == null)
        {
            error(ex, NO_ACCOUNT, "account does not exist");
        }
        return a;
    }

    private static Map<String, String> read(HttpExchange ex) throws IOException
    {
        byte[] body = StandInServer.body(ex);
        Map<String, String> fields = new HashMap<>();
        try
        {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(body)).getDocumentElement();
            NodeList all = root.getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++)
            {
                Node n = all.item(i);
                if (n.getChildNodes().getLength() <= 1)
                {
                    fields.put(n.getNodeName(), n.getTextContent());
                }
            }
        }
        catch (Exception e)
        {
            throw new IOException("bad request body", e);
        }
        return fields;
    }

    private static void ok(HttpExchange ex, String session, String payload) throws IOException
    {
        if (session != null)
        {
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
        }
        send(ex, "<result resultCode=\"0\"/>" + payload);
    }

    private static void error(HttpExchange ex, int code, String desc) throws IOException
    {
        send(ex, "<result resultCode=\"1\"/>" + el("errorCode", String.valueOf(code)) + el("errorDesc", desc));
    }

    private static void send(HttpExchange ex, String content) throws IOException
    {
        StandInServer.send(ex, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Rsp>" + content + "</Rsp>");
    }

    private static String el(String name, String text)
    {
        String t = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;");
        return "<" + name + ">" + t + "</" + name + ">";
    }

    /**
     * The SDK sends some passwords and tokens AES-encrypted as hex, with the key both sides share:
     * each character of its prefix and of the app's optional secretkey asset shifted by 2. A value
     * that is not such a cipher text is taken as it is.
     */
    static String plain(String value)
    {
        if (value == null || !value.matches("([0-9a-f]{32})+"))
        {
            return value;
        }
        try
        {
            byte[] key = new byte[16];
            byte[] prefix = shift("KEY_PREFIX_PLACEHOLDER").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(prefix, 0, key, 0, Math.min(16, prefix.length));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] in = new byte[value.length() / 2];
            for (int i = 0; i < in.length; i++)
            {
                in[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(c.doFinal(in), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            return value;
        }
    }

    private static String shift(String s)
    {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray())
        {
            sb.append((char) (ch + 2));
        }
        return sb.toString();
    }
}

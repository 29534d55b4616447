// Part of the backend stand-in (a plain stand-in for the app's server, see Backend).
package com.ds.wuliu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.BiConsumer;

/**
 * The backend's in-memory state, loaded from seed.json. Every top-level key of the seed is a
 * collection: an array of rows (JsonObject) such as "accounts" or "orders", or an object such as
 * "config". Rows are the very objects endpoints change; keys starting with "_" are internal and
 * never sent (see publicView). Uploaded files live beside, in memory.
 */
public class State {

    /** The whole data set: top-level key to collection. */
    public final JsonObject data;
    /** Verification codes issued per phone in this run before getCode answers "2". */
    public int smsLimit = 5;
    /** How long a verification code stays valid. */
    public long codeLifeMillis = 10 * 60 * 1000L;
    /** Run on every driverinfo built (account, info): other groups add derived fields here. */
    public final List<BiConsumer<JsonObject, JsonObject>> infoHooks = new ArrayList<>();

    private final String base;
    private final Map<Integer, StoredFile> files = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Integer> codeCounts = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The largest id handed out or removed per collection and id field: ids only go up. */
    private final Map<String, Integer> lastIds = new HashMap<>();

    public static class StoredFile {
        public final String name;
        public final String type;
        public final byte[] bytes;

        StoredFile(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Loads the seed; "${base}" in any seed string becomes this backend's base url. */
    State(String base) {
        this.base = base;
        try (InputStream in = State.class.getResourceAsStream("/com/ds/wuliu/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the class path");
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("${base}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        data.remove("_comment");
        for (JsonObject f : all("files")) {
            files.put(f.get("fileid").getAsInt(), new StoredFile(str(f, "name"), str(f, "type"),
                    Base64.getDecoder().decode(str(f, "base64"))));
        }
        data.remove("files");
        for (JsonObject a : all("accounts")) {
            if (a.has("_plain_password")) {
                a.addProperty("password", hashPassword(str(a, "_plain_password")));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** "http://127.0.0.1:PORT", the address the backend serves (files included). */
    public String baseUrl() {
        return base;
    }

    // ---- collections ----

    /** The array collection name, created empty when missing. */
    public JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The object collection name (e.g. "config"), created empty when missing. */
    public JsonObject object(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** The rows of an array collection, in order (a copy of the list, same row objects). */
    public List<JsonObject> all(String coll) {
        List<JsonObject> rows = new ArrayList<>();
        if (data.has(coll) && data.get(coll).isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray(coll)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first row whose field equals value (compared as text); null when none. */
    public JsonObject find(String coll, String field, Object value) {
        for (JsonObject row : all(coll)) {
            if (same(row, field, value)) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose field equals value (compared as text). */
    public List<JsonObject> findAll(String coll, String field, Object value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : all(coll)) {
            if (same(row, field, value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean same(JsonObject row, String field, Object value) {
        String s = str(row, field);
        if (s == null || value == null) {
            return s == null && value == null;
        }
        String v = String.valueOf(value);
        if (s.equals(v)) {
            return true;
        }
        try {
            return Double.parseDouble(s) == Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** One more than the largest idField that the collection holds or held (1 for a new one). */
    public int nextId(String coll, String idField) {
        int max = lastIds.getOrDefault(coll + "." + idField, 0);
        for (JsonObject row : all(coll)) {
            max = Math.max(max, intOf(row, idField));
        }
        lastIds.put(coll + "." + idField, max + 1);
        return max + 1;
    }

    /** Gives row the next idField, appends it to the collection and returns it. */
    public JsonObject insert(String coll, String idField, JsonObject row) {
        row.addProperty(idField, nextId(coll, idField));
        list(coll).add(row);
        return row;
    }

    /** Removes the row; its idField stays taken. */
    public boolean remove(String coll, String idField, JsonObject row) {
        lastIds.merge(coll + "." + idField, intOf(row, idField), Math::max);
        return list(coll).remove(row);
    }

    // ---- config (seed "config": key -> array of values) ----

    /** The values stored under a config key (key trimmed); empty when none. */
    public List<String> config(String key) {
        List<String> values = new ArrayList<>();
        JsonElement e = object("config").get(key == null ? "" : key.trim());
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                values.add(v.getAsString());
            }
        } else if (e != null && !e.isJsonNull()) {
            values.add(e.getAsString());
        }
        return values;
    }

    // ---- accounts (seed "accounts", id driver_id, for drivers and stations alike) ----

    public JsonObject account(int driverId) {
        return driverId == 0 ? null : find("accounts", "driver_id", driverId);
    }

    /** The account with this phone; null for an empty phone or none. */
    public JsonObject accountByPhone(String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            return null;
        }
        return find("accounts", "phone", phone.trim());
    }

    /**
     * The driverinfo object the app stores at login (UseInfoBean.DriverinfoBean): the account's
     * public fields, then whatever infoHooks add.
     */
    public JsonObject driverinfo(JsonObject account) {
        JsonObject info = publicView(account);
        for (BiConsumer<JsonObject, JsonObject> hook : infoHooks) {
            hook.accept(account, info);
        }
        return info;
    }

    /** The password form the app stores and sends: MD5(MD5(p) + p), lower-case hex. */
    public static String hashPassword(String plain) {
        return md5(md5(plain) + plain);
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- verification codes (stand-in for the SMS gateway: printed to the console) ----

    /**
     * Issues a new random 6-digit code for phone and type and "sends" it by printing it. Fail "2"
     * once the phone has had smsLimit codes in this run.
     */
    public String issueCode(String phone, String type) throws Fail {
        int count = codeCounts.getOrDefault(phone, 0);
        if (count >= smsLimit) {
            throw new Fail("2", "该号码请求验证码次数超过上限");
        }
        codeCounts.put(phone, count + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[SMS] to " + phone + ": code " + code + " (type " + type + ")");
        return code;
    }

    /** Whether code is the live code last issued for phone and type. */
    public boolean checkCode(String phone, String type, String code) {
        String[] c = codes.get(phone + "|" + type);
        return c != null && code != null && c[0].equals(code.trim())
                && System.currentTimeMillis() - Long.parseLong(c[1]) < codeLifeMillis;
    }

    /** Checks the code like checkCode and, when right, uses it up; Fail "验证码错误" otherwise. */
    public void useCode(String phone, String type, String code) throws Fail {
        if (!checkCode(phone, type, code)) {
            throw Fail.of("验证码错误");
        }
        codes.remove(phone + "|" + type);
    }

    /** The live code for phone and type (for tests, which cannot read the console). */
    public String lastCode(String phone, String type) {
        String[] c = codes.get(phone + "|" + type);
        return c == null ? null : c[0];
    }

    // ---- uploaded files (served at GET /files/ID) ----

    public int storeFile(String name, String type, byte[] bytes) {
        int id = 1;
        for (int k : files.keySet()) {
            id = Math.max(id, k + 1);
        }
        files.put(id, new StoredFile(name, type, bytes));
        return id;
    }

    public StoredFile file(int id) {
        return files.get(id);
    }

    /** The url of a stored file, "" for 0 or an unknown id. */
    public String fileUrl(int id) {
        return files.containsKey(id) ? base + "/files/" + id : "";
    }

    // ---- messages (seed "messages"; listed by messageList / stationMessageList) ----

    /**
     * Adds an unread message for the account driverId. mType names what a tap opens: 1 an order,
     * 2 the cars, 3 the profile, 4 the wallet; thirdId is the id of that thing (the order id for
     * 1); keyword is the part of content that the list highlights ("" for none).
     */
    public JsonObject addMessage(int driverId, int mType, int thirdId, String title, String content, String keyword) {
        return insert("messages", "message_id", obj("driver_id", driverId, "m_type", mType, "third_id", thirdId,
                "title", title, "content", content, "keyword", keyword, "send_time", System.currentTimeMillis(), "is_read", 0));
    }

    // ---- JSON helpers ----

    /** A new object from key, value pairs: obj("fileid", 3, "url", u). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Sets a field from a String, Number, Boolean, JsonElement or null. */
    public static void put(JsonObject o, String key, Object value) {
        if (value == null) {
            o.add(key, com.google.gson.JsonNull.INSTANCE);
        } else if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.add(key, new JsonPrimitive((Number) value));
        } else if (value instanceof Boolean) {
            o.add(key, new JsonPrimitive((Boolean) value));
        } else {
            o.add(key, new JsonPrimitive(String.valueOf(value)));
        }
    }

    /** The field as text; null when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The field as an int; 0 when absent, null or not a number. */
    public static int intOf(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    /** The field as a double; 0 when absent, null or not a number. */
    public static double dbl(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A deep copy of the row without its internal ("_"-prefixed) fields. */
    public static JsonObject publicView(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    /** The public views of the rows, as a JSON array. */
    public static JsonArray publicViews(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) {
            a.add(publicView(row));
        }
        return a;
    }
}

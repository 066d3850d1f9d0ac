// Stand-in for the app's server, which is not served: the data of ApiServer, kept in memory.
// Users by usercode, sessions, uploaded files, and one list of rows per kind of record
// (likes, visits, blocks, reports, moments, praises, feedback, album requests, calls, gifts, chat).
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** Uploaded files by name; served back under files/name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final AtomicInteger seq = new AtomicInteger(1000);
    /** The version record loadversion.do answers with; none until one is set. */
    public JSONObject version;

    public int next() {
        return seq.incrementAndGet();
    }

    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized JSONObject add(String table, JSONObject row) {
        row.putIfAbsent("seq", next());
        row.putIfAbsent("time", System.currentTimeMillis());
        table(table).add(row);
        return row;
    }

    public synchronized List<JSONObject> find(String table, Predicate<JSONObject> where) {
        return table(table).stream().filter(where).collect(Collectors.toList());
    }

    public synchronized JSONObject first(String table, Predicate<JSONObject> where) {
        return table(table).stream().filter(where).findFirst().orElse(null);
    }

    public synchronized boolean remove(String table, Predicate<JSONObject> where) {
        return table(table).removeIf(where);
    }

    public synchronized JSONObject byEmail(String email) {
        for (JSONObject u : users.values()) {
            if (email != null && email.equalsIgnoreCase(u.getString("email"))) {
                return u;
            }
        }
        return null;
    }

    public synchronized JSONObject bySession(String sessionid) {
        String code = sessionid == null ? null : sessions.get(sessionid);
        return code == null ? null : users.get(code);
    }

    /** Whether a row from -> to exists in the table (a like, a block, a visit...). */
    public boolean has(String table, String from, String to) {
        return first(table, r -> from.equals(r.getString("from")) && to.equals(r.getString("to"))) != null;
    }

    /** A chat message between two users, for chathistory.do and chatuser.do. */
    public JSONObject addChat(String senderId, String receiverId, String messageId, int type, String body) {
        JSONObject m = new JSONObject();
        m.put("senderId", senderId);
        m.put("receiverId", receiverId);
        m.put("messageId", messageId);
        m.put("type", type);
        m.put("body", body);
        m.put("messageTime", System.currentTimeMillis());
        return add("chat", m);
    }
}

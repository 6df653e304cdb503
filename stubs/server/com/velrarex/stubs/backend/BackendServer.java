package com.velrarex.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's own backend, the server behind com.velrarex.wallet.net.HttpAPI, which
 * cannot be had here. A small HTTP server on loopback that keeps its own state and answers every
 * HttpAPI route from it: a token catalogue (read from tokens.json beside this file), the tokens
 * each address has added, each address's DApp history (paged, deletable), account balances,
 * USDT earnings, transfer histories (read from the node's blocks, TransferHistory), stored feedback, NFT collections, the projects contracts belong to and the market
 * (each listed token's last price and its price 24 hours before, in TRX); plus plain explorer pages
 * for the links the app builds. Its websocket for shielded notes reads them from the node
 * (ShieldNotesSocket, which is also the front door on its port), and its multi-sign socket sends
 * each address the multi-sign transactions waiting for it. Tests start it on a free port and
 * may seed it through the methods below.
 * Run alone: main(port), default 8091 (the app's default backend address).
 */
public class BackendServer {
    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ShieldNotesSocket front;
    private final List<JsonObject> catalogue = new ArrayList<>();
    private final Map<String, Set<String>> added = new HashMap<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final Map<String, Long> balances = new HashMap<>();
    private final Map<String, Map<String, Double>> tokenBalances = new HashMap<>();
    private final Map<String, List<JsonObject>> earnings = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, JsonObject> collections = new HashMap<>();
    private final Map<String, String> projects = new HashMap<>();
    private final Map<String, Integer> served = new HashMap<>();
    private int nextHistoryId = 1;
    private io.grpc.ManagedChannel node;
    private final Map<String, Map<String, Integer>> multiSign = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("tokens.json")) {
            for (JsonElement token : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                catalogue.add(token.getAsJsonObject());
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        front = new ShieldNotesSocket(port, server.getAddress().getPort());
        front.multiSign = this::multiSignMessage;
    }

    /** Starts it on loopback; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("backend replacement at " + backend.url());
    }

    /** The base URL for IRequest.setBaseUrl. */
    public String url() {
        return "http://127.0.0.1:" + front.port() + "/";
    }

    public void stop() {
        if (node != null) {
            node.shutdownNow();
        }
        front.stop();
        server.stop(0);
    }

    /** The node (host:port) and its shielded TRC20 contracts (base58check) whose notes the websocket reads. */
    public void setShieldedContracts(String nodeAddress, String... contracts) {
        front.setShieldedContracts(nodeAddress, Arrays.asList(contracts));
    }

    /** The node (host:port) whose blocks the transfer histories are read from. */
    public synchronized void setNode(String nodeAddress) {
        if (node != null) {
            node.shutdownNow();
        }
        node = io.grpc.ManagedChannelBuilder.forTarget(nodeAddress).usePlaintext().build();
    }

    /** Records a visit of a DApp by the address, newest first; returns the entry's id. */
    public synchronized int addDappHistory(String address, String name, String homeUrl, String imageUrl) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", nextHistoryId);
        entry.addProperty("name", name);
        entry.addProperty("home_url", homeUrl);
        entry.addProperty("image_url", imageUrl);
        entry.addProperty("classify_id", 0);
        entry.addProperty("is_anonymous", 0);
        history.computeIfAbsent(address, a -> new ArrayList<>()).add(0, entry);
        return nextHistoryId++;
    }

    /** The names in the address's history, newest first. */
    public synchronized List<String> dappHistoryNames(String address) {
        List<String> names = new ArrayList<>();
        for (JsonObject entry : history.getOrDefault(address, new ArrayList<>())) {
            names.add(entry.get("name").getAsString());
        }
        return names;
    }

    public synchronized void setBalance(String address, long sun) {
        balances.put(address, sun);
    }

    /** The hex address's balance of a token (key: TRC10 id, TRC20 contract, or "TRX"). */
    public synchronized void setTokenBalance(String hexAddress, String key, double balance) {
        tokenBalances.computeIfAbsent(hexAddress, a -> new HashMap<>()).put(key, balance);
    }

    /** Adds catalogue tokens (by key) to the hex address's list. */
    public synchronized void addTokens(String hexAddress, String... keys) {
        added.computeIfAbsent(hexAddress, a -> new LinkedHashSet<>()).addAll(Arrays.asList(keys));
    }

    public synchronized void addUsdtEarning(String hexAddress, long time, String amount) {
        JsonObject row = new JsonObject();
        row.addProperty("time", time);
        row.addProperty("amount", amount);
        earnings.computeIfAbsent(hexAddress, a -> new ArrayList<>()).add(row);
    }

    public synchronized void putCollection(String contract, String name, String logoUrl) {
        JsonObject info = new JsonObject();
        info.addProperty("name", name);
        info.addProperty("logoUrl", logoUrl);
        collections.put(contract, info);
    }

    /** Names the project a contract (base58) belongs to. */
    public synchronized void putProject(String contract, String projectName) {
        projects.put(contract, projectName);
    }

    /** The keys (TRC10 id or TRC20 contract) of the tokens the hex address has added. */
    public synchronized Set<String> addedTokens(String hexAddress) {
        return new LinkedHashSet<>(added.getOrDefault(hexAddress, new LinkedHashSet<>()));
    }

    /**
     * A multi-sign transaction (by hash) the address is a signer of, signed by it or not yet; the
     * address's open multi-sign sockets get its new list.
     */
    public void putMultiSign(String address, String hash, boolean signed) {
        synchronized (this) {
            multiSign.computeIfAbsent(address, a -> new LinkedHashMap<>()).put(hash, signed ? 1 : 0);
        }
        front.pushMultiSign(address);
    }

    /** {data: [{hash, isSign}]}: the address's multi-sign transactions. */
    private synchronized byte[] multiSignMessage(String address) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, Integer> tx : multiSign.getOrDefault(address, new LinkedHashMap<>()).entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("hash", tx.getKey());
            item.put("isSign", tx.getValue());
            data.add(item);
        }
        return gson.toJson(Map.of("data", data)).getBytes(StandardCharsets.UTF_8);
    }

    /** How many requests the path has had. */
    public synchronized int served(String path) {
        return served.getOrDefault(path, 0);
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Keeps a file (an app update, say) that GET /download/{name} serves; fileUrl(name) is its address. */
    public synchronized void putFile(String name, byte[] data) {
        files.put(name, data);
    }

    public String fileUrl(String name) {
        return url() + "download/" + name;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            answer(ex);
        } catch (RuntimeException | com.google.protobuf.InvalidProtocolBufferException e) {
            send(ex, 400, "text/plain", "bad request: " + e);
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Object answer;
        synchronized (this) {
            served.merge(path, 1, Integer::sum);
            switch (path) {
                case "/api/wallet/assets/add":
                    answer = addAssets(JsonParser.parseString(body).getAsJsonObject());
                    break;
                case "/api/wallet/assets/unadded":
                    answer = ok(tokens(address(body), false));
                    break;
                case "/api/wallet/assets/follow":
                    answer = follow(address(body));
                    break;
                case "/api/wallet/assets/top":
                    answer = ok(top(address(body)));
                    break;
                case "/api/wallet/usdt/earning":
                    answer = ok(earnings.getOrDefault(query.get("address"), new ArrayList<>()));
                    break;
                case "/api/wallet/transfer":
                    List<JsonObject> rows = TransferHistory.rows(node, query.get("address"), query.get("token"),
                            Integer.parseInt(query.get("type")));
                    Map<String, Object> transfers = ok(rows);
                    transfers.put("total", rows.size());
                    answer = transfers;
                    break;
                case "/api/dapp/history":
                    answer = historyPage(query.get("address"), Integer.parseInt(query.get("page")),
                            Integer.parseInt(query.get("pageSize")));
                    break;
                case "/api/dapp/history/delete":
                    answer = deleteHistory(JsonParser.parseString(body).getAsJsonObject());
                    break;
                case "/api/wallet/accounts":
                    answer = accounts(JsonParser.parseString(body).getAsJsonArray());
                    break;
                case "/api/wallet/balances":
                    answer = ok(balanceList(JsonParser.parseString(body).getAsJsonArray()));
                    break;
                case "/api/feedback":
                    feedback.add(form(body));
                    answer = Map.of("code", "0");
                    break;
                case "/api/market/tokens":
                    answer = market(Integer.parseInt(query.get("type")));
                    break;
                case "/api/nft/collection":
                    Map<String, Object> nft = new LinkedHashMap<>();
                    nft.put("code", 0);
                    nft.put("data", collections.get(query.get("contract")));
                    answer = nft;
                    break;
                case "/api/dapp/project":
                    Map<String, Object> project = new LinkedHashMap<>();
                    project.put("projectName", projects.get(query.get("contract")));
                    answer = project;
                    break;
                default:
                    answer = null;
            }
        }
        if (answer == null && path.startsWith("/explorer/")) {
            String[] parts = path.split("/");
            send(ex, 200, "text/html", "<html><body><h1>" + parts[2] + "</h1><p>" + (parts.length > 3 ? parts[3] : "")
                    + "</p></body></html>");
        } else if (answer == null && path.startsWith("/download/") && file(path.substring(10)) != null) {
            byte[] data = file(path.substring(10));
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        } else if (answer == null) {
            send(ex, 404, "text/plain", "no route " + path);
        } else {
            send(ex, 200, "application/json", gson.toJson(answer));
        }
    }

    private synchronized byte[] file(String name) {
        return files.get(name);
    }

    private Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("data", data);
        return answer;
    }

    private static String address(String body) {
        return JsonParser.parseString(body).getAsJsonObject().get("address").getAsString();
    }

    private static String key(JsonObject token) {
        return token.get("type").getAsInt() == 1 ? token.get("id").getAsString() : token.get("contractAddress").getAsString();
    }

    /** The catalogue tokens the address has added, or those it has not. */
    private List<JsonObject> tokens(String address, boolean isAdded) {
        Set<String> keys = added.getOrDefault(address, new LinkedHashSet<>());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject token : catalogue) {
            if (keys.contains(key(token)) == isAdded) {
                found.add(token);
            }
        }
        return found;
    }

    private Map<String, Object> addAssets(JsonObject in) {
        String address = in.get("address").getAsString();
        Set<String> keys = added.computeIfAbsent(address, a -> new LinkedHashSet<>());
        for (String list : new String[]{"token10", "token20"}) {
            for (String key : strings(in, list)) {
                for (JsonObject token : catalogue) {
                    if (key.equals(key(token))) {
                        keys.add(key);
                    }
                }
            }
            keys.removeAll(strings(in, list + "Cancel"));
        }
        return ok(withBalances(address, tokens(address, true)));
    }

    /** Copies of the tokens with the address's balance of each. */
    private List<JsonObject> withBalances(String address, List<JsonObject> tokens) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject token : tokens) {
            JsonObject copy = token.deepCopy();
            double balance = tokenBalances.getOrDefault(address, new HashMap<>()).getOrDefault(key(token), 0.0);
            copy.addProperty("balance", balance);
            copy.addProperty("balanceStr", java.math.BigDecimal.valueOf(balance).toPlainString());
            copies.add(copy);
        }
        return copies;
    }

    /** The address's home list: TRX, then the tokens it has added. */
    private Map<String, Object> follow(String address) {
        JsonObject trx = new JsonObject();
        trx.addProperty("type", 0);
        trx.addProperty("name", "TRX");
        trx.addProperty("shortName", "TRX");
        trx.addProperty("balance", tokenBalances.getOrDefault(address, new HashMap<>()).getOrDefault("TRX", 0.0));
        List<JsonObject> list = new ArrayList<>();
        list.add(trx);
        list.addAll(withBalances(address, tokens(address, true)));
        return Map.of("token", list);
    }

    private static List<String> strings(JsonObject in, String name) {
        List<String> values = new ArrayList<>();
        if (in.has(name) && in.get(name).isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray(name)) {
                values.add(e.getAsString());
            }
        }
        return values;
    }

    /** The recommended tokens, each saying whether the address has added it. */
    private Map<String, Object> top(String address) {
        Set<String> keys = added.getOrDefault(address, new LinkedHashSet<>());
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject token : catalogue) {
            if (token.has("recommended") && token.get("recommended").getAsBoolean()) {
                JsonObject copy = token.deepCopy();
                copy.addProperty("isInAssets", keys.contains(key(token)));
                top.add(copy);
            }
        }
        return Map.of("token", top);
    }

    /** The listed tokens of a type (1 TRC10, 2 TRC20): last price and the change since the open in percent. */
    private Map<String, Object> market(int type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject token : catalogue) {
            if (token.get("type").getAsInt() != type || !token.has("market")) {
                continue;
            }
            JsonObject market = token.getAsJsonObject("market");
            double price = market.get("price").getAsDouble();
            double open = market.get("open").getAsDouble();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", type);
            row.put("name", token.get("name").getAsString());
            row.put("shortName", token.get("shortName").getAsString());
            row.put("tokenId", key(token));
            row.put("price", price);
            row.put("change", Math.round((price - open) / open * 10000) / 100.0);
            rows.add(row);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("rows", rows);
        return answer;
    }

    private Map<String, Object> historyPage(String address, int page, int pageSize) {
        List<JsonObject> all = history.getOrDefault(address, new ArrayList<>());
        int from = (page - 1) * pageSize;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        if (from < all.size()) {
            answer.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        }
        return answer;
    }

    private Map<String, Object> deleteHistory(JsonObject in) {
        List<JsonObject> all = history.getOrDefault(in.get("address").getAsString(), new ArrayList<>());
        List<String> ids = Arrays.asList(in.get("dapp_ids").getAsString().split(","));
        int before = all.size();
        all.removeIf(entry -> ids.contains(entry.get("id").getAsString()));
        return Map.of("code", 0, "deleted", before - all.size());
    }

    private List<Map<String, Object>> accounts(JsonArray addresses) {
        List<Map<String, Object>> infos = new ArrayList<>();
        for (JsonElement address : addresses) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("address", address.getAsString());
            info.put("balance", balances.getOrDefault(address.getAsString(), 0L));
            infos.add(info);
        }
        return infos;
    }

    /** Each address's TRX balance (of [{address: type}]) and their total. */
    private Map<String, Object> balanceList(JsonArray entries) {
        List<Map<String, Object>> list = new ArrayList<>();
        double total = 0;
        for (JsonElement entry : entries) {
            for (Map.Entry<String, JsonElement> e : entry.getAsJsonObject().entrySet()) {
                double trx = balances.getOrDefault(e.getKey(), 0L) / 1_000_000.0;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("address", e.getKey());
                item.put("addressType", e.getValue().getAsInt());
                item.put("balance", trx);
                list.add(item);
                total += trx;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalBalance", total);
        data.put("balanceList", list);
        return data;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

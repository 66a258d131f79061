/*
 * Stand-in for the restaurant's web service (webservices.php?method=NAME, POST, JSON in and out),
 * which cannot be reached here. It runs on 127.0.0.1 at a free port inside the calling JVM, reads
 * its menu from stubs/server/menu.json, serves the images in stubs/server/images and keeps
 * customers and orders in memory.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestaurantWebService {

    private static final Path HOME = Paths.get("stubs", "server");

    private final HttpServer server;
    private final JSONObject menu;
    private final Map<String, JSONObject> customers = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int busy;

    public RestaurantWebService() throws IOException, JSONException {
        menu = new JSONObject(new String(Files.readAllBytes(HOME.resolve("menu.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app's server setting takes; each call appends "?method=NAME". */
    public String url() {
        return base() + "webservices.php";
    }

    /** The orders received so far, as stored. */
    public synchronized List<JSONObject> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized boolean isBusy() {
        return busy > 0;
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            busy++;
        }
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                Path image = HOME.resolve("images").resolve(Paths.get(path).getFileName().toString());
                boolean found = Files.exists(image);
                send(exchange, found ? 200 : 404, found ? Files.readAllBytes(image) : new byte[0], "image/png");
                return;
            }
            String query = exchange.getRequestURI().getQuery();
            String method = query != null && query.startsWith("method=") ? query.substring(7) : "";
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            JSONObject answer;
            synchronized (this) {
                answer = answer(method, body.trim().isEmpty() ? new JSONObject() : new JSONObject(body));
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (JSONException e) {
            send(exchange, 400, "{\"status\":\"fail\",\"message\":\"bad JSON\"}".getBytes(StandardCharsets.UTF_8), "application/json");
        } finally {
            synchronized (this) {
                busy--;
            }
        }
    }

    private JSONObject answer(String method, JSONObject request) throws JSONException {
        switch (method) {
            case "getcategorylist":
                return categoryList();
            case "gettax":
                return new JSONObject().put("status", "success").put("taxes", menu.getJSONArray("taxes"));
            case "getcategoryitems":
                return categoryItems(request.optString("ParentID"));
            case "getDBVersionCode":
                return new JSONObject().put("status", "Success").put("DBVersionCode", menu.getString("DBVersionCode"));
            case "registerCustomer":
                return new JSONObject().put("status", registerCustomer(request));
            case "submitOrder":
                return submitOrder(request);
            case "getMyOrders":
                return myOrders(request.optString("customer_id"));
            default:
                return new JSONObject().put("status", "fail");
        }
    }

    private JSONObject categoryList() throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray categories = menu.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            list.put(new JSONObject()
                    .put("FoodID", category.getString("FoodID"))
                    .put("Title", category.getString("Title"))
                    .put("URL_ItemImage", base() + "images/" + category.getString("image"))
                    .put("ActiveOn", category.getString("ActiveOn"))
                    .put("items_count", String.valueOf(category.getJSONArray("items").length())));
        }
        return new JSONObject().put("Status", "Success").put("categorylist", list);
    }

    private JSONObject categoryItems(String parentId) throws JSONException {
        JSONArray categories = menu.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            if (!categories.getJSONObject(i).getString("FoodID").equals(parentId)) continue;
            JSONArray items = categories.getJSONObject(i).getJSONArray("items");
            JSONArray list = new JSONArray();
            for (int j = 0; j < items.length(); j++) {
                JSONObject item = items.getJSONObject(j);
                list.put(new JSONObject()
                        .put("FoodID", item.getString("FoodID"))
                        .put("Title", item.getString("Title"))
                        .put("Price", item.getString("Price"))
                        .put("Description", item.getString("Description"))
                        .put("kitchen_id", item.getString("kitchen_id"))
                        .put("URL_ItemImage", base() + "images/" + item.getString("image1"))
                        .put("URL_ItemImage2", base() + "images/" + item.getString("image2"))
                        .put("VideoURL", item.getString("VideoURL"))
                        .put("Ingredients", item.getString("Ingredients")));
            }
            return new JSONObject().put("Status", "Success").put("menuitems", list);
        }
        return new JSONObject().put("Status", "fail");
    }

    private String registerCustomer(JSONObject request) throws JSONException {
        String[] fields = {"customer_name", "customer_email", "customer_phone", "customer_id"};
        for (String field : fields) {
            if (request.optString(field).trim().isEmpty()) return "fail";
        }
        String id = request.getString("customer_id");
        for (Map.Entry<String, JSONObject> customer : customers.entrySet()) {
            if (!customer.getKey().equals(id)
                    && customer.getValue().getString("customer_email").equalsIgnoreCase(request.getString("customer_email"))) {
                return "used_mail_id";
            }
        }
        JSONObject stored = new JSONObject();
        for (String field : fields) stored.put(field, request.getString(field));
        customers.put(id, stored);
        return "success";
    }

    private JSONObject submitOrder(JSONObject request) throws JSONException {
        JSONArray items = request.optJSONArray("order_items");
        if (items == null || items.length() == 0) {
            return new JSONObject().put("status", "fail").put("message", "The order has no items");
        }
        String orderId = String.valueOf(orders.size() + 1);
        String[] fields = {"order_date", "time_slot", "order_type", "delivery_lattitude", "delivery_longitude",
                "delivery_address", "sub_total", "tax_percent", "tax_amount", "total_amount", "total_items", "comment",
                "customer_id", "customer_name", "customer_phonenumber", "created_date", "modified_date"};
        JSONObject order = new JSONObject()
                .put("orderId", orderId)
                .put("kot_no", request.optString("kot_prefix") + "-" + orderId)
                .put("status", "received");
        for (String field : fields) order.put(field, request.opt(field) == null ? "" : request.get(field));
        JSONArray storedItems = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            storedItems.put(new JSONObject()
                    .put("orderlistId", orderId + "." + (i + 1))
                    .put("order_id", orderId)
                    .put("item_name", item.opt("item_name"))
                    .put("item_id", item.opt("item_id"))
                    .put("item_price", item.opt("item_price"))
                    .put("quantity", item.opt("quantity"))
                    .put("item_subtotal", item.opt("item_subtotal"))
                    .put("comment", item.optString("comment"))
                    .put("status", "received"));
        }
        order.put("order_items", storedItems);
        orders.add(order);
        return new JSONObject().put("status", "success").put("message", "Order received").put("order_id", orderId);
    }

    private JSONObject myOrders(String customerId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject order : orders) {
            if (order.getString("customer_id").equals(customerId)) list.put(order);
        }
        return new JSONObject().put("status", "success").put("data", list);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

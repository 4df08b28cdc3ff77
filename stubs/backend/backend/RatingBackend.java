/*
 * Stand-in for the app's REST back end at http://android.rating.example/api/ (a server that can't
 * be had here). It serves every call of com.bradafen.rating.api.ApiInterface from the in-memory
 * data below, plus the operators' photos, and is compiled with the tests, not into the app. The app
 * reaches it through the JVM's proxy settings (http.proxyHost/http.proxyPort), so requests arrive
 * in absolute form for android.rating.example.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class RatingBackend implements HttpHandler {
    /** email, password, name, tipe */
    public static final String[][] USERS = {
            {"penguji@rating.example", "rahasia", "Budi Santoso", "internal"},
            {"tamu@rating.example", "tamu123", "Sari Wulandari", "eksternal"},
    };
    /** id, nama, jabatan, nik */
    public static final String[][] OPERATORS = {
            {"12", "Ahmad Fauzi", "Operator Produksi", "3201001"},
            {"2", "Dewi Lestari", "Operator Gudang", "3201002"},
            {"3", "Rudi Hartono", "Operator Mesin", "3201003"},
            {"4", "Siti Aminah", "Operator Produksi", "3201004"},
            {"5", "Joko Prasetyo", "Operator Forklift", "3201005"},
    };
    public static final String[] SOAL = {
            "Apakah operator memakai alat pelindung diri dengan benar?",
            "Apakah operator menjalankan mesin sesuai prosedur?",
            "Apakah area kerja operator bersih dan rapi?",
    };

    private static class Rating {
        String id, idOpr, penguji, createdAt;
        JsonArray soal;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, String[]> tokens = new HashMap<String, String[]>();
    private final Map<String, Rating> ratings = new LinkedHashMap<String, Rating>();
    private final byte[] foto;

    public RatingBackend() throws IOException {
        foto = Files.readAllBytes(Paths.get("stubs/backend/foto.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            route(ex);
        } catch (RuntimeException e) {
            send(ex, 500, message(e.toString()));
        }
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/api/", "");
        String method = ex.getRequestMethod();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path.startsWith("foto/")) {
            send(ex, 200, foto, "image/png");
            return;
        }
        if (path.equals("login") && method.equals("POST")) {
            JsonObject form = body(ex);
            for (String[] user : USERS) {
                if (user[0].equals(string(form, "email")) && user[1].equals(string(form, "password"))) {
                    send(ex, 200, token(user));
                    return;
                }
            }
            send(ex, 401, message("email atau password salah"));
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null ? auth : query.get("token");
        String[] user = token == null ? null : tokens.get(token);
        if (user == null) {
            send(ex, 401, message("token tidak valid"));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        String[] parts = path.split("/");
        if (path.equals("refresh")) {
            tokens.remove(token);
            send(ex, 200, token(user));
        } else if (path.equals("acl/akses_android")) {
            reply.put("tipe", user[3]);
            send(ex, 200, reply);
        } else if (path.equals("rating/operator")) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (String[] o : OPERATORS) {
                Map<String, String> operator = new LinkedHashMap<String, String>();
                operator.put("id", o[0]);
                operator.put("nama", o[1]);
                operator.put("jabatan", o[2]);
                operator.put("nik", o[3]);
                operator.put("foto", "http://" + ex.getRequestHeaders().getFirst("Host") + "/api/foto/" + o[0] + ".png");
                list.add(operator);
            }
            reply.put("operator", list);
            send(ex, 200, reply);
        } else if (path.equals("rating/soal") && method.equals("GET")) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (String isi : SOAL) {
                Map<String, Object> soal = new LinkedHashMap<String, Object>();
                soal.put("isi", isi);
                soal.put("nilai", 0);
                soal.put("keterangan", "");
                list.add(soal);
            }
            reply.put("soal", list);
            reply.put("id_opr", query.get("id"));
            send(ex, 200, reply);
        } else if (path.equals("rating/soal") && method.equals("POST")) {
            JsonObject form = body(ex);
            Rating rating = new Rating();
            rating.id = String.valueOf(ratings.size() + 1);
            rating.idOpr = string(form, "id_opr");
            rating.penguji = user[2];
            rating.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            rating.soal = form.getAsJsonArray("soal");
            ratings.put(rating.id, rating);
            reply.put("id_opr", rating.idOpr);
            send(ex, 200, reply);
        } else if (parts.length == 3 && (path.startsWith("rating/soal/") && method.equals("PUT")
                || path.startsWith("rating/riwayat/"))) {
            Rating rating = ratings.get(parts[2]);
            if (rating == null) {
                send(ex, 404, message("penilaian tidak ditemukan"));
                return;
            }
            if (method.equals("PUT")) {
                rating.soal = body(ex).getAsJsonArray("soal");
            } else {
                reply.put("soal", rating.soal);
            }
            reply.put("id_opr", rating.idOpr);
            send(ex, 200, reply);
        } else if (path.equals("rating/riwayat")) {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (Rating rating : ratings.values()) {
                if (rating.idOpr.equals(query.get("id"))) {
                    Map<String, String> riwayat = new LinkedHashMap<String, String>();
                    riwayat.put("id", rating.id);
                    riwayat.put("id_pegawai", rating.idOpr);
                    riwayat.put("nilai", mean(rating.soal));
                    riwayat.put("penguji", rating.penguji);
                    riwayat.put("created_at", rating.createdAt);
                    list.add(riwayat);
                }
            }
            reply.put("riwayat", list);
            reply.put("id_opr", query.get("id"));
            for (String[] o : OPERATORS) {
                if (o[0].equals(query.get("id"))) {
                    reply.put("nama", o[1]);
                }
            }
            send(ex, 200, reply);
        } else {
            send(ex, 404, message("tidak ditemukan: " + method + " " + path));
        }
    }

    private Map<String, String> token(String[] user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return Collections.singletonMap("token", token);
    }

    private static String mean(JsonArray soal) {
        double sum = 0;
        for (JsonElement answer : soal) {
            sum += answer.getAsJsonObject().get("nilai").getAsInt();
        }
        return String.format(Locale.ROOT, "%.1f", soal.size() == 0 ? 0 : sum / soal.size());
    }

    private static Map<String, String> message(String text) {
        return Collections.singletonMap("message", text);
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private JsonObject body(HttpExchange ex) {
        return gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private void send(HttpExchange ex, int code, Object reply) throws IOException {
        send(ex, code, gson.toJson(reply).getBytes("UTF-8"), "application/json");
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}

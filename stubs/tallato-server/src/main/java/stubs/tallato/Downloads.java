/*
 * Part of the ticketing server replacement (see TallatoServer): the files it hands out besides
 * the API: the GTFS feed host of co.tallato.gtfs (agency index, feed_info.txt and sqlite.zip of
 * each agency folder under gtfs/), the images and pages that the data file's links name, and the
 * moving images of the visual validation (V3) in base64.
 */
package stubs.tallato;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

final class Downloads {

    private final Store store;
    private final Path gtfs;

    Downloads(Store store, Path folder) {
        this.store = store;
        this.gtfs = folder.resolve("gtfs");
    }

    boolean serves(String path) {
        return path.startsWith("/gtfs/") || path.startsWith("/images/") || path.startsWith("/notices/")
                || path.startsWith("/offers/") || path.startsWith("/places/");
    }

    void handle(TallatoServer.Req req) throws IOException {
        String path = req.path;
        if (path.equals("/gtfs/agency_index.txt")) {
            StringBuilder index = new StringBuilder("agency_id,agency_feed_url\n");
            File[] agencies = gtfs.toFile().listFiles();
            if (agencies != null) {
                java.util.Arrays.sort(agencies);
                for (File agency : agencies) {
                    if (new File(agency, "feed_info.txt").isFile()) {
                        index.append(agency.getName()).append(',').append(TallatoServer.BASE_URL)
                                .append("/gtfs/").append(agency.getName()).append("/\n");
                    }
                }
            }
            text(req, 200, "text/plain", index.toString());
        } else if (path.matches("/gtfs/[A-Za-z0-9_-]+/(feed_info\\.txt|sqlite\\.zip)")) {
            Path file = gtfs.resolve(path.substring("/gtfs/".length()));
            if (Files.isRegularFile(file)) {
                TallatoServer.send(req.exchange, 200, path.endsWith(".zip") ? "application/zip" : "text/plain",
                        Files.readAllBytes(file));
            } else {
                text(req, 404, "text/plain", "no such feed file");
            }
        } else if (path.matches("/images/[A-Za-z0-9_-]+\\.png")) {
            String name = path.substring("/images/".length(), path.length() - 4);
            TallatoServer.send(req.exchange, 200, "image/png", png(240, 160, new Color(0xFF000000 | name.hashCode() & 0x7F7F7F)));
        } else if (path.startsWith("/notices/")) {
            JsonObject notice = null;
            for (JsonObject n : store.catalog.notifications) {
                if (path.equals("/notices/" + Catalog.str(n, "id"))) notice = n;
            }
            if (notice == null) {
                text(req, 404, "text/html", AccountPages.page("Not found", "<p>There is no such notice.</p>"));
            } else {
                text(req, 200, "text/html", AccountPages.page(Catalog.str(notice, "title"),
                        "<p>" + AccountPages.escape(Catalog.str(notice, "body")) + "</p>"));
            }
        } else {
            String title = path.startsWith("/offers/") ? "Offer" : "Place";
            text(req, 200, "text/html", AccountPages.page(title, "<p>" + AccountPages.escape(path.substring(path.lastIndexOf('/') + 1)) + "</p>"));
        }
    }

    private static void text(TallatoServer.Req req, int status, String type, String body) throws IOException {
        TallatoServer.send(req.exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The moving images named by the V3 entries of these passes' events, as
     * [{"uuid": .., "data": base64 PNG}]: an arrow in the day's colours.
     */
    JsonArray animationImages(JsonArray passes, long now) {
        JsonArray images = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement pass : passes) {
            for (JsonElement passEvent : pass.getAsJsonObject().getAsJsonArray("pass_events")) {
                JsonObject event = passEvent.getAsJsonObject().getAsJsonObject("event");
                for (JsonElement v3 : event.getAsJsonArray("v3")) {
                    for (JsonElement image : v3.getAsJsonObject().getAsJsonArray("animation_images")) {
                        String uuid = image.getAsString();
                        if (!seen.add(uuid)) continue;
                        Catalog.V3Day day = store.catalog.v3DayByImage(uuid, now);
                        if (day == null) continue;
                        JsonObject entry = new JsonObject();
                        entry.addProperty("uuid", uuid);
                        entry.addProperty("data", Base64.getEncoder().encodeToString(arrow(day)));
                        images.add(entry);
                    }
                }
            }
        }
        return images;
    }

    private static byte[] arrow(Catalog.V3Day day) {
        Color background = Color.decode(day.colors.get(3).getAsString());
        Color mark = Color.decode(day.colors.get(2).getAsString());
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 96, 96);
        g.setColor(mark);
        g.fillPolygon(new int[] {48, 88, 64, 64, 32, 32, 8}, new int[] {8, 48, 48, 88, 88, 48, 48}, 7);
        g.dispose();
        return encode(image);
    }

    private static byte[] png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return encode(image);
    }

    private static byte[] encode(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}

/*
 * Part of the journey-planner replacement (see TalnolorServer): draws the network of the timetable
 * (lines in their colours, stops, names) as 256-pixel map tiles (z/x/y, web mercator), served one
 * by one under /tiles/ and as the tile package of the network map under /networkmaps/network.zip.
 */
package stubs.talnolor;

import stubs.talnolor.Timetable.Line;
import stubs.talnolor.Timetable.Place;
import stubs.talnolor.Timetable.Route;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class NetworkMap {

    static final int SIZE = 256;
    /** Zoom levels of the tile package. */
    static final int MIN_ZOOM = 11;
    static final int MAX_ZOOM = 14;

    private final Timetable timetable;
    private byte[] zip;

    NetworkMap(Timetable timetable) {
        this.timetable = timetable;
    }

    /** One tile as PNG. */
    byte[] tile(int z, int x, int y) throws IOException {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, SIZE, SIZE);
        float width = Math.max(2f, z - 9f);
        for (Line line : timetable.lines.values()) {
            g.setColor(Color.decode(line.color));
            g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Route route = line.routes.get(0);
            for (int i = 0; i + 1 < route.stops.length; i++) {
                double[] a = pixel(route.stops[i], z, x, y);
                double[] b = pixel(route.stops[i + 1], z, x, y);
                g.drawLine((int) a[0], (int) a[1], (int) b[0], (int) b[1]);
            }
        }
        int r = (int) Math.max(3, width);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        for (Place stop : timetable.stops) {
            double[] p = pixel(stop, z, x, y);
            g.setColor(Color.WHITE);
            g.fillOval((int) p[0] - r, (int) p[1] - r, 2 * r, 2 * r);
            g.setColor(Color.DARK_GRAY);
            g.drawOval((int) p[0] - r, (int) p[1] - r, 2 * r, 2 * r);
            if (z >= 14) {
                g.drawString(stop.name, (int) p[0] + r + 2, (int) p[1] + 4);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The tile package: every tile over the network's area from MIN_ZOOM to MAX_ZOOM, as z/x/y.png. */
    synchronized byte[] zip() throws IOException {
        if (zip == null) {
            int minX = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (Place stop : timetable.stops) {
                minX = Math.min(minX, stop.x);
                maxX = Math.max(maxX, stop.x);
                minY = Math.min(minY, stop.y);
                maxY = Math.max(maxY, stop.y);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (int z = MIN_ZOOM; z <= MAX_ZOOM; z++) {
                    int x0 = (int) tileX(minX, z);
                    int x1 = (int) tileX(maxX, z);
                    int y0 = (int) tileY(maxY, z);
                    int y1 = (int) tileY(minY, z);
                    for (int x = x0; x <= x1; x++) {
                        for (int y = y0; y <= y1; y++) {
                            out.putNextEntry(new ZipEntry(z + "/" + x + "/" + y + ".png"));
                            out.write(tile(z, x, y));
                            out.closeEntry();
                        }
                    }
                }
            }
            zip = bytes.toByteArray();
        }
        return zip;
    }

    private static double[] pixel(Place p, int z, int x, int y) {
        return new double[] {(tileX(p.x, z) - x) * SIZE, (tileY(p.y, z) - y) * SIZE};
    }

    static double tileX(int lonE6, int z) {
        return (lonE6 / 1e6 + 180) / 360 * (1 << z);
    }

    static double tileY(int latE6, int z) {
        double lat = Math.toRadians(latE6 / 1e6);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * (1 << z);
    }
}

/*
 * Part of the journey-planner replacement (see TalnolorServer): draws the network of the timetable
 * (lines in their colours, stops, names) as 256-pixel map tiles (z/x/y, web mercator), served one
 * by one under /tiles/, and as the tile package of the network map under /networkmaps/network.zip:
 * a plan of the whole network in the app's plan tile scheme (level s = 0..4 is stored as zoom
 * s + 3, its 2^s x 2^s tiles at x = 4 * 2^s + column, y = 3 * 2^s + row).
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
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class NetworkMap {

    static final int SIZE = 256;
    /** Levels of the plan in the tile package. */
    static final int PLAN_LEVELS = 5;

    private final Timetable timetable;
    private byte[] zip;

    NetworkMap(Timetable timetable) {
        this.timetable = timetable;
    }

    /** One tile as PNG. */
    byte[] tile(int z, int x, int y) throws IOException {
        return draw(Math.max(2f, z - 9f), z >= 14, p -> pixel(p, z, x, y));
    }

    /** The network drawn on one tile; at gives a stop's pixel on it. */
    private byte[] draw(float width, boolean names, Function<Place, double[]> at) throws IOException {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2EFE9));
        g.fillRect(0, 0, SIZE, SIZE);
        for (Line line : timetable.lines.values()) {
            g.setColor(Color.decode(line.color));
            g.setStroke(new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Route route = line.routes.get(0);
            for (int i = 0; i + 1 < route.stops.length; i++) {
                double[] a = at.apply(route.stops[i]);
                double[] b = at.apply(route.stops[i + 1]);
                g.drawLine((int) a[0], (int) a[1], (int) b[0], (int) b[1]);
            }
        }
        int r = (int) Math.max(3, width);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 11));
        for (Place stop : timetable.stops) {
            double[] p = at.apply(stop);
            g.setColor(Color.WHITE);
            g.fillOval((int) p[0] - r, (int) p[1] - r, 2 * r, 2 * r);
            g.setColor(Color.DARK_GRAY);
            g.drawOval((int) p[0] - r, (int) p[1] - r, 2 * r, 2 * r);
            if (names) {
                g.drawString(stop.name, (int) p[0] + r + 2, (int) p[1] + 4);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The tile package: the network fitted into a square plan (web mercator, centred on the stops' mean, a tenth of margin),
     * each level twice the size of the one before, cut into tiles named z/x/y.png.
     */
    synchronized byte[] zip() throws IOException {
        if (zip == null) {
            // centred on the stops' mean, so the busy middle of the network fills the middle tiles
            double cx = timetable.stops.stream().mapToDouble(stop -> tileX(stop.x, 0)).average().orElse(0);
            double cy = timetable.stops.stream().mapToDouble(stop -> tileY(stop.y, 0)).average().orElse(0);
            double reach = 0;
            for (Place stop : timetable.stops) {
                reach = Math.max(reach, Math.max(Math.abs(tileX(stop.x, 0) - cx), Math.abs(tileY(stop.y, 0) - cy)));
            }
            double span = 2 * reach * 1.1;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (int s = 0; s < PLAN_LEVELS; s++) {
                    int n = 1 << s;
                    for (int i = 0; i < n; i++) {
                        for (int j = 0; j < n; j++) {
                            int col = i;
                            int row = j;
                            double size = (double) SIZE * n;
                            out.putNextEntry(new ZipEntry((s + 3) + "/" + (4 * n + i) + "/" + (3 * n + j) + ".png"));
                            out.write(draw(2f + s, s >= 3, p -> new double[] {
                                    ((tileX(p.x, 0) - cx) / span + 0.5) * size - col * SIZE,
                                    ((tileY(p.y, 0) - cy) / span + 0.5) * size - row * SIZE}));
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

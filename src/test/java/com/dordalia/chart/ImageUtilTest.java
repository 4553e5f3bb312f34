/*
 * Tests ImageUtil's pie, bar and line helpers by comparing charts built from row maps with charts
 * built from arrays or by hand. It also checks that each session variant stores the PNG under a
 * name taken from the clock and leaves the first row list in the request attribute "ds-maps". The
 * png and shows helpers are package-visible so that ChartImagesTest can use them too. ColorUtil's
 * ten-colour cycle is global state, so lastColor and the loop in the last test turn it round to
 * recover a colour a chart has already taken.
 */
package com.dordalia.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ImageUtilTest {

    /**
     * DATA and MONTHS pair up index by index. COLUMNS names the single value column used by the
     * bar and line charts.
     */
    private static final double[] DATA = {12, 30.5, 7};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar"};
    private static final String[] COLUMNS = {"sales"};

    /**
     * Builds one row with keys "month" and "sales". Either value may be of any type, or null.
     */
    static Map<String, Object> row(String month, Object sales) {
        Map<String, Object> m = new HashMap<>();
        m.put("month", month);
        m.put("sales", sales);
        return m;
    }

    private static List<Map<String, Object>> rows() {
        // These rows hold DATA's numbers as an Integer, a Double and a String. A chart built from
        // them is therefore expected to match one built from DATA and MONTHS.
        return Arrays.asList(row("Jan", 12), row("Feb", 30.5), row("Mar", "7"));
    }

    /** Reads the PNG and checks its size. */
    static BufferedImage png(Object bytes, int width, int height) throws IOException {
        // ImageIO.read returns null for bytes it can't decode, and the getWidth call then throws,
        // so undecodable bytes fail the test.
        BufferedImage image = ImageIO.read(new ByteArrayInputStream((byte[]) bytes));
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        return image;
    }

    static boolean shows(BufferedImage image, int rgb) {
        // Masking off the alpha byte compares rgb as 0xRRGGBB. The scan stops at the first
        // matching pixel.
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) == rgb) return true;
        return false;
    }

    /** The PNG kept in the session under the name in "img=name", a name from the clock. */
    private static Object session(MockHttpServletRequest request, String query, long before) {
        // The name after "img=" must be a millisecond timestamp between before and now. For
        // example, with before at 1000, "img=1003" passes once the clock reads at least 1003.
        long name = Long.parseLong(query.substring("img=".length()));
        assertTrue(query.startsWith("img=") && name >= before && name <= System.currentTimeMillis());
        // The attribute is looked up by the timestamp's decimal text.
        return request.getSession().getAttribute(name + "");
    }

    /** The colour ColorUtil handed out last: it comes round again after nine more. */
    private static int lastColor() {
        // Because ColorUtil repeats every ten calls, the tenth call from here returns the colour
        // handed out just before. This holds only if nothing else took a colour in between.
        for (int i = 0; i < 9; i++) ColorUtil.getColor();
        return ColorUtil.getColor();
    }

    @Test
    public void pieChartFromArrays() throws IOException {
        png(ImageUtil.makePieChart(DATA, MONTHS, "Sales"), 600, 240);
    }

    @Test
    public void pieChartFromRowMapsReadsEachValueType() {
        // The rows cover Integer, Float, Double, numeric String, Long and null values. The
        // expected array shows null read as 0 and "4.5" parsed as a number.
        List<Map<String, Object>> rows = Arrays.asList(row("int", 1), row("float", 2f), row("double", 3.5),
                row("text", "4.5"), row("long", 5L), row("none", null));
        // The PNG bytes must match exactly, so row order becomes slice order.
        assertArrayEquals(ImageUtil.makePieChart(new double[]{1, 2, 3.5, 4.5, 5, 0},
                        new String[]{"int", "float", "double", "text", "long", "none"}, "Types"),
                ImageUtil.makePieChart(rows, "sales", "month", "Types"));
        try {
            // A non-numeric string value throws NumberFormatException rather than being skipped or
            // read as zero.
            ImageUtil.makePieChart(Arrays.asList(row("Jan", "many")), "sales", "month", "Sales");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void pieSessionFromArrays() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        long before = System.currentTimeMillis();
        String query = ImageUtil.makePieSession(request, DATA, MONTHS, "Sales");
        assertArrayEquals(ImageUtil.makePieChart(DATA, MONTHS, "Sales"), (byte[]) session(request, query, before));
    }

    @Test
    public void pieSessionFromRowMapsKeepsTheFirstMaps() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        List<Map<String, Object>> rows = rows();
        long before = System.currentTimeMillis();
        String query = ImageUtil.makePieSession(request, rows, "sales", "month", "Sales");
        assertArrayEquals(ImageUtil.makePieChart(DATA, MONTHS, "Sales"), (byte[]) session(request, query, before));
        // A second call on the same request with a fresh list leaves "ds-maps" holding the first
        // list.
        ImageUtil.makePieSession(request, rows(), "sales", "month", "Again");
        assertSame(rows, request.getAttribute("ds-maps"));
    }

    @Test
    public void barChartFromRowMaps() {
        BarImage bar = new BarImage();
        bar.addTitle("Sales");
        bar.setXTitle("month");
        bar.setYTitle("units");
        bar.addData(DATA, "sales");
        bar.setXLabels(MONTHS);
        // The same three rows must render byte for byte like a default BarImage set up with these
        // calls.
        assertArrayEquals(bar.getBarImage(), ImageUtil.makeBarChart(rows(), COLUMNS, "month", "Sales", "month", "units"));
    }

    @Test
    public void barSession() throws IOException {
        MockHttpServletRequest request = new MockHttpServletRequest();
        List<Map<String, Object>> rows = rows();
        long before = System.currentTimeMillis();
        String query = ImageUtil.makeBarSession(request, rows, COLUMNS, "month", "Sales", "month", "units");
        // The session image is 600 by 300. lastColor recovers the colour the sales series took,
        // and that colour must appear in the pixels.
        assertTrue(shows(png(session(request, query, before), 600, 300), lastColor()));
        assertSame(rows, request.getAttribute("ds-maps"));
    }

    @Test
    public void lineChartFromRowMaps() {
        LineImage line = new LineImage();
        line.addTitle("Sales");
        line.setXTitle("month");
        line.setYTitle("units");
        line.addData(DATA, "sales");
        line.setXLabels(MONTHS);
        assertArrayEquals(line.getLineImage(), ImageUtil.makeLineChart(rows(), COLUMNS, "month", "Sales", "month", "units"));
    }

    @Test
    public void lineSession() throws IOException {
        MockHttpServletRequest request = new MockHttpServletRequest();
        List<Map<String, Object>> rows = rows();
        long before = System.currentTimeMillis();
        String query = ImageUtil.makeLineSession(request, rows, COLUMNS, "month", "Sales", "month", "units");
        assertTrue(shows(png(session(request, query, before), 600, 300), lastColor()));
        assertSame(rows, request.getAttribute("ds-maps"));
    }

    @Test
    public void missingLabelThrowsInPieAndShowsAsNullInBarSession() {
        List<Map<String, Object>> rows = Arrays.asList(row(null, 3));
        try {
            // The pie helper rejects a null label with a NullPointerException.
            ImageUtil.makePieChart(rows, "sales", "month", "Sales");
            fail();
        } catch (NullPointerException expected) {
        }
        MockHttpServletRequest missing = new MockHttpServletRequest();
        // The bar session accepts the null label. A lower bound of 0 leaves only the upper time
        // bound checked.
        Object shown = session(missing, ImageUtil.makeBarSession(missing, rows, COLUMNS, "month", "", "", ""), 0);
        // Nine more colours bring ColorUtil round to the one the first chart took.
        for (int i = 0; i < 9; i++) ColorUtil.getColor();
        MockHttpServletRequest named = new MockHttpServletRequest();
        List<Map<String, Object>> nullRows = Arrays.asList(row("null", 3));
        // A row labelled with the text "null" must draw identically, so a null label appears as
        // the word null.
        assertArrayEquals((byte[]) session(named, ImageUtil.makeBarSession(named, nullRows, COLUMNS, "month", "", "", ""), 0), (byte[]) shown);
    }
}

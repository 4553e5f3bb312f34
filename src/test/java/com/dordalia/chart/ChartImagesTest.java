/*
 * Exercises the chart builders directly, with no ImageUtil in between. The bar, line and pie tests
 * configure a chart by hand and decode its PNG with ImageUtilTest.png, which checks the pixel
 * size. They then store the same chart in a mock request's session and check both the returned
 * query and the stored bytes. The last two tests check that ColorUtil hands out ten distinct
 * colours in a fixed cycle, even when four threads draw from it at once.
 */
package com.dordalia.chart;

import static com.dordalia.chart.ImageUtilTest.png;
import static com.dordalia.chart.ImageUtilTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ChartImagesTest {

    private static final double[] NORTH = {3, 5, 4};
    private static final double[] SOUTH = {4, 2, 6};
    private static final String[] MONTHS = {"Jan", "Feb", "Mar"};

    @Test
    public void barImageByHand() throws IOException {
        BarImage bar = new BarImage(400, 300);
        bar.setPlotArea(50, 30, 250, 200);
        bar.addTitle("Sales");
        bar.addLegend(320, 30, false);
        bar.setXTitle("month");
        bar.setYTitle("units");
        bar.setXLabels(MONTHS);
        bar.addData(NORTH, 0x336699, "north");
        bar.addData(SOUTH, "south");
        bar.setXFontAngle(30);
        // The shows helper scans every pixel for the colour given to north, so the colour passed
        // to addData must reach the drawn image.
        assertTrue(shows(png(bar.getBarImage(), 400, 300), 0x336699));
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The query is "img=" followed by the name passed in. The bytes stored under that name
        // must decode as a PNG of the same 400 by 300 size.
        assertEquals("img=bar", bar.getBarSession(request, "bar"));
        png(request.getSession().getAttribute("bar"), 400, 300);
        // A BarImage built with no arguments draws at 600 by 240, even with no data, title or
        // labels set.
        png(new BarImage().getBarImage(), 600, 240);
    }

    @Test
    public void lineImageByHand() throws IOException {
        LineImage line = new LineImage(400, 300);
        line.setPlotArea(50, 40, 300, 200);
        line.addTitle("Sales");
        line.addLegend(50, 10);
        line.setXTitle("month");
        line.setYTitle("units");
        line.setXLabels(MONTHS);
        line.addData(NORTH, 0x336699, "north");
        line.addData(SOUTH, "south");
        line.setXFontAngle(30);
        assertTrue(shows(png(line.getLineImage(), 400, 300), 0x336699));
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertEquals("img=line", line.getLineSession(request, "line"));
        png(request.getSession().getAttribute("line"), 400, 300);
        png(new LineImage().getLineImage(), 600, 240);
    }

    @Test
    public void pieImageByHand() throws IOException {
        PieImage pie = new PieImage(300, 300);
        pie.setPieSize(150, 150, 100);
        pie.addTitle("Sales");
        pie.addLegend(250, 20);
        pie.setExplode(1);
        pie.setData(NORTH, MONTHS);
        png(pie.getPieImage(), 300, 300);
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertEquals("img=pie", pie.getPieSession(request, "pie"));
        png(request.getSession().getAttribute("pie"), 300, 300);
        // This pie uses the default size and is given data before it is drawn. The assertion
        // expects a 600 by 240 image.
        PieImage defaults = new PieImage();
        defaults.setData(NORTH, MONTHS);
        png(defaults.getPieImage(), 600, 240);
    }

    @Test
    public void colorUtilHandsOutTenColoursInTurn() {
        Set<Integer> colors = new HashSet<>();
        int first = ColorUtil.getColor();
        colors.add(first);
        // The first call plus nine more yields ten colours. A set size of 10 proves they are all
        // distinct.
        for (int i = 1; i < 10; i++) colors.add(ColorUtil.getColor());
        assertEquals(10, colors.size());
        // The eleventh call returns the first colour again, so the cycle is exactly ten long.
        assertEquals(first, ColorUtil.getColor());
    }

    @Test
    public void colorUtilKeepsTurnsAcrossThreads() throws Exception {
        Map<Integer, AtomicInteger> counts = new ConcurrentHashMap<>();
        Thread[] threads = new Thread[4];
        // A one-element array lets the lambda record an exception thrown on a worker thread,
        // because a lambda can capture only effectively final locals.
        Throwable[] failure = new Throwable[1];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> {
                // Four threads each make 25000 calls, 100000 in all. Ten colours in strict turn
                // then give exactly 10000 each, which holds only if no turn is skipped or repeated
                // under contention.
                for (int i = 0; i < 25000; i++) counts.computeIfAbsent(ColorUtil.getColor(), c -> new AtomicInteger()).incrementAndGet();
            });
            threads[t].setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
            threads[t].start();
        }
        // The join calls make every count and any recorded failure visible before the assertions
        // read them.
        for (Thread thread : threads) thread.join();
        assertEquals(null, failure[0]);
        assertEquals(10, counts.size());
        for (AtomicInteger count : counts.values()) assertEquals(10000, count.get());
    }
}

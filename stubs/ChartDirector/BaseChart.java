/*
 * Stand-in for the ChartDirector charting library (commercial, served by no registry), written for
 * this project from its callers; it draws with JFreeChart. A deployment puts the real library here.
 */
package ChartDirector;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.servlet.http.HttpServletRequest;

import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.RectangleEdge;

/**
 * What XYChart and PieChart share: the size, border, fonts, title and legend, and the PNG output.
 */
public abstract class BaseChart {

    final JFreeChart chart;
    Font font = new Font(Font.DIALOG, Font.PLAIN, 11);
    private final int width;
    private final int height;

    BaseChart(int width, int height, Plot plot) {
        this.width = width;
        this.height = height;
        chart = new JFreeChart(null, null, plot, false);
        chart.setBackgroundPaint(Color.white);
    }

    public void setBorder(int color) {
        chart.setBorderVisible(true);
        chart.setBorderPaint(color(color));
    }

    public void setDefaultFonts(String font) {
        this.font = font(font, 11);
    }

    public void addTitle(String text, String font) {
        chart.setTitle(new TextTitle(text, font(font, 14)));
    }

    /**
     * JFreeChart lays the legend out itself: a vertical one at the right edge, a row at the top.
     */
    public LegendBox addLegend(int x, int y) {
        return legend(true);
    }

    LegendBox legend(boolean vertical) {
        LegendTitle legend = new LegendTitle(chart.getPlot());
        legend.setPosition(vertical ? RectangleEdge.RIGHT : RectangleEdge.TOP);
        legend.setBackgroundPaint(Color.white);
        legend.setItemFont(font);
        chart.removeLegend();
        chart.addLegend(legend);
        return new LegendBox(legend);
    }

    /**
     * Format 0, the only one the callers ask for, is PNG.
     */
    public byte[] makeChart2(int format) {
        try {
            return ChartUtils.encodeAsPNG(chart.createBufferedImage(width, height));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Keeps the PNG in the session under name and returns the query a page fetches it with.
     */
    public String makeSession(HttpServletRequest request, String name) {
        request.getSession().setAttribute(name, makeChart2(0));
        return "img=" + name;
    }

    /**
     * 0xAARRGGBB, where alpha 00 is opaque and ff fully transparent.
     */
    static Color color(int color) {
        return new Color((color & 0xffffff) | (255 - (color >>> 24)) << 24, true);
    }

    /**
     * "family" or "family bold"; a family that Java lacks falls back to its default.
     */
    static Font font(String name, int size) {
        boolean bold = name.endsWith(" bold");
        return new Font(bold ? name.substring(0, name.length() - 5) : name, bold ? Font.BOLD : Font.PLAIN, size);
    }

    /**
     * A series, category or slice key: each data index stays its own, whatever its text, which
     * may be null or repeat.
     */
    static class Key implements Comparable<Key> {

        private final int index;
        private final String text;

        Key(int index, String text) {
            this.index = index;
            this.text = text;
        }

        public int compareTo(Key other) {
            return Integer.compare(index, other.index);
        }

        public boolean equals(Object other) {
            return other instanceof Key && ((Key) other).index == index;
        }

        public int hashCode() {
            return index;
        }

        public String toString() {
            return text == null ? "" : text;
        }
    }
}

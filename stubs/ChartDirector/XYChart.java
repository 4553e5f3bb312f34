/*
 * Stand-in for the ChartDirector charting library (commercial, served by no registry), written for
 * this project from its callers; it draws with JFreeChart. A deployment puts the real library here.
 */
package ChartDirector;

import java.awt.Graphics2D;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.chart.text.TextBlock;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * A category plot whose dataset 0 holds the bar layers and dataset 1 the line layers. JFreeChart
 * lays the plot area out itself.
 */
public class XYChart extends BaseChart {

    private final CategoryPlot plot;
    private final Axis xAxis;
    private final Axis yAxis;

    public XYChart(int width, int height) {
        super(width, height, new CategoryPlot());
        plot = chart.getCategoryPlot();
        xAxis = new Axis(new CategoryAxis() {
            // A category is a data index, shown with its label from setLabels.
            protected TextBlock createLabel(Comparable category, float width, RectangleEdge edge, Graphics2D g2) {
                int i = (Integer) category;
                String[] labels = xAxis.labels;
                return super.createLabel(new Key(i, i < labels.length ? labels[i] : null), width, edge, g2);
            }
        });
        yAxis = new Axis(new NumberAxis());
        plot.setDomainAxis((CategoryAxis) xAxis.axis);
        plot.setRangeAxis((NumberAxis) yAxis.axis);
        BarRenderer bars = new BarRenderer();
        bars.setBarPainter(new StandardBarPainter());
        bars.setShadowVisible(false);
        plot.setDataset(0, new DefaultCategoryDataset());
        plot.setRenderer(0, bars);
        plot.setDataset(1, new DefaultCategoryDataset());
        plot.setRenderer(1, new LineAndShapeRenderer());
    }

    public void setDefaultFonts(String font) {
        super.setDefaultFonts(font);
        xAxis.axis.setTickLabelFont(this.font);
        yAxis.axis.setTickLabelFont(this.font);
    }

    /**
     * JFreeChart has no alternate background bands, so altBgColor is not drawn.
     */
    public void setPlotArea(int x, int y, int width, int height, int bgColor, int altBgColor) {
        plot.setBackgroundPaint(color(bgColor));
    }

    public void setPlotArea(int x, int y, int width, int height, int bgColor, int altBgColor,
                            int edgeColor, int hGridColor, int vGridColor) {
        setPlotArea(x, y, width, height, bgColor, altBgColor);
        plot.setOutlinePaint(color(edgeColor));
        plot.setRangeGridlinePaint(color(hGridColor));
        plot.setDomainGridlinePaint(color(vGridColor));
        plot.setDomainGridlinesVisible(true);
    }

    public LegendBox addLegend(int x, int y, boolean vertical) {
        return legend(vertical);
    }

    public Axis xAxis() {
        return xAxis;
    }

    public Axis yAxis() {
        return yAxis;
    }

    /**
     * The bars are drawn flat, whatever the depth.
     */
    public void addBarLayer(double[] data, int color, String name, int depth) {
        addLayer(0, data, color, name);
    }

    public void addLineLayer(double[] data, int color, String name) {
        addLayer(1, data, color, name);
    }

    /**
     * Adds a series to the dataset at index; a colour of -1 takes the next automatic one.
     */
    private void addLayer(int index, double[] data, int color, String name) {
        DefaultCategoryDataset dataset = (DefaultCategoryDataset) plot.getDataset(index);
        int series = dataset.getRowCount();
        if (color != -1) plot.getRenderer(index).setSeriesPaint(series, color(color));
        for (int i = 0; i < data.length; i++)
            dataset.addValue(data[i], new Key(series, name), Integer.valueOf(i));
    }
}

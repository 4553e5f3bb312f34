/*
 * Stand-in for the ChartDirector charting library (commercial, served by no registry), written for
 * this project from its callers; it draws with JFreeChart. A deployment puts the real library here.
 */
package ChartDirector;

import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * JFreeChart lays the pie out itself, so setPieSize's centre and radius are not used.
 */
public class PieChart extends BaseChart {

    private final PiePlot<Key> plot;

    public PieChart(int width, int height) {
        super(width, height, new PiePlot<Key>());
        plot = (PiePlot<Key>) chart.getPlot();
    }

    public void setDefaultFonts(String font) {
        super.setDefaultFonts(font);
        plot.setLabelFont(this.font);
    }

    /**
     * JFreeChart's 3D pie can't pull a slice out, so the depth is drawn as a shadow under a tilted
     * pie.
     */
    public void set3D() {
        plot.setCircular(false);
        plot.setShadowXOffset(0);
        plot.setShadowYOffset(12);
    }

    public void setPieSize(int x, int y, int r) {
    }

    public void setExplode(int sector) {
        plot.setExplodePercent(new Key(sector, null), 0.15);
    }

    public void setData(double[] data, String[] labels) {
        DefaultPieDataset<Key> dataset = new DefaultPieDataset<>();
        for (int i = 0; i < data.length; i++)
            dataset.setValue(new Key(i, labels[i]), data[i]);
        plot.setDataset(dataset);
    }
}

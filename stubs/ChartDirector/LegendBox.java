/*
 * Stand-in for the ChartDirector charting library (commercial, served by no registry), written for
 * this project from its callers; it draws with JFreeChart. A deployment puts the real library here.
 */
package ChartDirector;

import org.jfree.chart.title.LegendTitle;

public class LegendBox {

    private final LegendTitle legend;

    LegendBox(LegendTitle legend) {
        this.legend = legend;
    }

    public void setBackground(int color) {
        legend.setBackgroundPaint(BaseChart.color(color));
    }
}

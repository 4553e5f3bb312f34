/*
 * Stand-in for the ChartDirector charting library (commercial, served by no registry), written for
 * this project from its callers; it draws with JFreeChart. A deployment puts the real library here.
 */
package ChartDirector;

import org.jfree.chart.axis.CategoryAxis;

public class Axis {

    final org.jfree.chart.axis.Axis axis;
    String[] labels = new String[0];

    Axis(org.jfree.chart.axis.Axis axis) {
        this.axis = axis;
    }

    public void setTitle(String text, String font) {
        axis.setLabel(text);
        axis.setLabelFont(BaseChart.font(font, 12));
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public TextBox setLabelStyle() {
        return new TextBox((CategoryAxis) axis);
    }
}

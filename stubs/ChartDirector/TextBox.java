/*
 * Stand-in for the ChartDirector charting library (commercial, served by no registry), written for
 * this project from its callers; it draws with JFreeChart. A deployment puts the real library here.
 */
package ChartDirector;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;

/**
 * The label style of an x axis.
 */
public class TextBox {

    private final CategoryAxis axis;

    TextBox(CategoryAxis axis) {
        this.axis = axis;
    }

    public void setFontAngle(double angle) {
        axis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.toRadians(angle)));
    }
}

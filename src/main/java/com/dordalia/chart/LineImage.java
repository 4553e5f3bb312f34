/*
 * Wraps one ChartDirector XYChart as a line chart and follows the same flow as the bar wrapper:
 * size the chart, add plot area, title, legend, axis titles, labels and line layers, then render
 * to bytes or through the session call. Its plot area passes three extra colour arguments, and its
 * legend always takes the form with false and a set background.
 */
package com.dordalia.chart;

import ChartDirector.XYChart;

import javax.servlet.http.HttpServletRequest;

public class LineImage {

    private XYChart c = null;

    public LineImage(int width,int height){
        c = new XYChart(width,height);
        c.setBorder(0x999999);
        c.setDefaultFonts("宋体");
    }

    public void setPlotArea(int x, int y, int width, int height) {
        c.setPlotArea(x, y, width, height, 0xffffff, 0xf8f8f8,0xffffffff,0xcccccc,0xcccccc);
    }

    public void addTitle(String title){
        c.addTitle(title, "宋体 bold");
    }

    public void addLegend(int x,int y){
        c.addLegend(x, y,false).setBackground(0xff000000);
    }


    public void setXTitle(String title){
        c.xAxis().setTitle(title,"宋体 bold");
    }

    public void setYTitle(String title){
        c.yAxis().setTitle(title,"宋体 bold");
    }

    public void setXLabels(String[] labels){
        c.xAxis().setLabels(labels);
    }

    public void addData(double[] data,int color,String remark){
        c.addLineLayer(data,color,remark);
    }

    public void addData(double[] data,String remark){
        // Passes -1 where the other overload passes the caller's colour.
        c.addLineLayer(data,-1,remark);
    }

    public byte[] getLineImage(){
        return c.makeChart2(0);
    }

    public String getLineSession(HttpServletRequest request,String name){
        return c.makeSession(request,name);
    }

    public void setXFontAngle(double angle){
        c.xAxis().setLabelStyle().setFontAngle(angle);
    }


    /**
     * Default layout: the plot runs from x 55 to 575 of the 600-wide canvas and starts at y 50, so
     * the legend at (50,20) sits above it.
     */
    public LineImage(){
        this(600,240);
        setPlotArea(55,50,520,150);
        addTitle("");
        addLegend(50,20);
        setXTitle("x标题");
        setYTitle("y标题");
    }

}

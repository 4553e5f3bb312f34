/*
 * Wraps one ChartDirector XYChart as a bar chart. The sized constructor sets canvas size, border
 * and default font. The setters then add the plot area, title, legend, axis titles, x labels and
 * bar layers to that same chart, and getBarImage or getBarSession render it, so every setter must
 * run before rendering. The no-argument constructor applies a fixed default layout on top of the
 * sized one.
 */
package com.dordalia.chart;

import ChartDirector.XYChart;

import javax.servlet.http.HttpServletRequest;

public class BarImage {

    /**
     * The one chart that every method changes. It is assigned by the sized constructor, which the
     * no-argument constructor also runs through this(600,240).
     */
    private XYChart c = null;

    public BarImage(int width,int height){
        c = new XYChart(width,height);
        c.setBorder(0x999999);
        c.setDefaultFonts("宋体");
    }

    public void setPlotArea(int x, int y, int width, int height) {
        c.setPlotArea(x, y, width, height, 0xffffff, 0xf8f8f8);
    }

    public void addTitle(String title){
        c.addTitle(title, "宋体 bold");
    }

    public void addLegend(int x,int y){
        addLegend(x,y,true);
    }

    /**
     * With fmt true the library's default legend is used. Otherwise the legend is created with
     * false as its third argument and given a set background colour.
     */
    public void addLegend(int x,int y,boolean fmt){
        if (fmt == true) c.addLegend(x, y);
        else c.addLegend(x, y, false).setBackground(0xff000000);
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
        c.addBarLayer(data, color, remark, 5);
    }

    /**
     * Passes -1 where the other overload passes the caller's colour.
     */
    public void addData(double[] data,String remark){
        c.addBarLayer(data,-1,remark,5);
    }

    public byte[] getBarImage(){
        return c.makeChart2(0);
    }

    public String getBarSession(HttpServletRequest request,String name){
        return c.makeSession(request,name);
    }

    public void setXFontAngle(double angle){
        c.xAxis().setLabelStyle().setFontAngle(angle);
    }


    /**
     * Default layout: a 600 by 240 canvas whose plot spans x 70 to 420 (70 + 350), which leaves
     * the legend at x 450 clear to its right.
     */
    public BarImage(){
        this(600,240);
        setPlotArea(70,40,350,160);        
        addTitle("");
        addLegend(450,50);
        setXTitle("x标题");
        setYTitle("y标题");
    }

}

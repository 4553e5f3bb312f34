/*
 * Wraps one ChartDirector PieChart drawn in 3D. The sized constructor sets size, border, 3D and
 * font. The setters add pie size, explode, legend, title and data, and the two getters render the
 * chart to bytes or through the session call.
 */
package com.dordalia.chart;

import ChartDirector.PieChart;

import javax.servlet.http.HttpServletRequest;

public class PieImage {

    private PieChart c = null;

    public PieImage(int width,int height){
        c = new PieChart(width,height);
        c.setBorder(0x999999);
        c.set3D();
        c.setDefaultFonts("宋体");
    }

    public void setPieSize(int x, int y, int r) {
        c.setPieSize(x, y, r);
    }

    public void addTitle(String title){
        c.addTitle(title, "宋体 bold");
    }

    public void addLegend(int x,int y){
        c.addLegend(x, y);
    }

    public void setExplode(int i){
        c.setExplode(i);
    }
    
    public void setData(double[] data,String[] labels){
        c.setData(data, labels);
    }

    public byte[] getPieImage(){
        return c.makeChart2(0);
    }

    public String getPieSession(HttpServletRequest request,String name){
        return c.makeSession(request,name);
    }


    /**
     * The default pie is centred at (200,120) with radius 90, so it covers x 110 to 290 and y 30
     * to 210 of the 600 by 240 canvas, clear of the legend at x 450.
     */
    public PieImage(){
        this(600,240);
        setPieSize(200,120,90);
        setExplode(0);
        addLegend(450,40);
        addTitle("");
    }

}

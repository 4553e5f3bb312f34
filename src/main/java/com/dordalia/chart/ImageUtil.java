/*
 * Builds pie, bar and line charts from plain arrays or from lists of maps, and returns either
 * rendered bytes or the string from the chart library's session call. List variants read one label
 * key and one or more value keys from each map, convert each value to double, and feed the
 * PieImage, BarImage or LineImage wrappers. Session variants take names from sessionName and
 * series colours from ColorUtil, both shared static state. They also store the source list in the
 * request attribute "ds-maps" unless one is already there.
 */
package com.dordalia.chart;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ImageUtil {

    /**
     * Last session name issued; it is read and written only inside the synchronized sessionName.
     */
    private static long lastName = 0;

    // The session name is the millisecond clock written as decimal text, moved past the last name
    // handed out so that two charts made in the same millisecond don't share one.
    private static synchronized String sessionName(){
        // Example: with lastName 1000 and the clock at 1000 the name is 1001; with the clock at
        // 1005 it is 1005.
        lastName = Math.max(lastName+1,System.currentTimeMillis());
        return lastName+"";
    }

    /**
     * Uses the default PieImage layout and then adds the caller's title.
     */
    public static byte[] makePieChart(double[] data, String[] labels, String title) {
        PieImage pie = new PieImage();
        pie.setData(data, labels);
        pie.addTitle(title);

        return pie.getPieImage();
    }

    public static String makePieSession(HttpServletRequest request,double[] data, String[] labels, String title) {
        PieImage pie = new PieImage();
        pie.setData(data, labels);
        pie.addTitle(title);
        
        return pie.getPieSession(request,sessionName());
    }

    /**
     * Each map gives one slice. Values are tested as Integer, Float, Double, String (parsed with
     * Double.valueOf) and then any other Number. A value of none of these types, null included,
     * leaves the slot at 0.0. A String that does not parse throws NumberFormatException. A missing
     * label value throws NullPointerException from toString. Example: {name=A, qty="3.5"} with
     * column "qty" and label "name" gives slice A worth 3.5.
     */
    public static byte[] makePieChart(List maps,String column,String label,String title){
        double[] data = new double[maps.size()];
        String[] labels = new String[maps.size()];

        for(int i=0;i<maps.size();i++){
            Map m = (Map) maps.get(i);
            labels[i] = m.get(label).toString();

            Object object = m.get(column);
            if( object instanceof Integer)
                data[i] = (Integer)object;
            else if( object instanceof Float)
                data[i] = (Float)object;
            else if(object instanceof Double)
                data[i] = (Double)object;
            else if(object instanceof String)
                data[i] = Double.valueOf((String)object);
            else if(object instanceof Number)
                data[i] = ((Number)object).doubleValue();
        }

        return makePieChart(data,labels,title);
    }

    /**
     * Converts the maps exactly as the list version of makePieChart does, then records the list on
     * the request before the chart is made.
     */
    public static String makePieSession(HttpServletRequest request,List maps,String column,String label,String title){
        double[] data = new double[maps.size()];
        String[] labels = new String[maps.size()];

        for(int i=0;i<maps.size();i++){
            Map m = (Map) maps.get(i);
            labels[i] = m.get(label).toString();

            Object object = m.get(column);
            if( object instanceof Integer)
                data[i] = (Integer)object;
            else if( object instanceof Float)
                data[i] = (Float)object;
            else if(object instanceof Double)
                data[i] = (Double)object;
            else if(object instanceof String)
                data[i] = Double.valueOf((String)object);
            else if(object instanceof Number)
                data[i] = ((Number)object).doubleValue();
        }

        // Only the first list stored in a request is kept. A second chart built in the same
        // request leaves the earlier list in place.
        if(request.getAttribute("ds-maps") == null)
            request.setAttribute("ds-maps",maps);

        return makePieSession(request,data,labels,title);
    }

    /**
     * Adds one bar layer per entry in columns, and each column name also names its layer. Example:
     * columns {"a","b"} over three maps give two layers of three values each, under three x labels
     * taken from the label key.
     */
    public static byte[] makeBarChart(List maps,
                                                        String[] columns,
                                                        String label,
                                                        String title,
                                                        String xtitle,
                                                        String ytitle){

        BarImage bar = new BarImage();
        
        bar.addTitle(title);
        bar.setXTitle(xtitle);
        bar.setYTitle(ytitle);

        String[] labels = new String[maps.size()];
        // Labels are refilled with the same values on every column pass. With no columns the loop
        // never runs, so labels stays an array of nulls.
        for(int i=0;i<columns.length;i++){
            double[] data = new double[maps.size()];
            for(int y=0;y<maps.size();y++){
                Map m = (Map) maps.get(y);
                labels[y] = m.get(label).toString();
                Object object = m.get(columns[i]);
                if( object instanceof Integer)
                    data[y] = (Integer)object;
                else if( object instanceof Float)
                    data[y] = (Float)object;
                else if(object instanceof Double)
                    data[y] = (Double)object;
                else if(object instanceof String)
                    data[y] = Double.valueOf((String)object);
                else if(object instanceof Number)
                    data[y] =  ((Number)object).doubleValue();
            }
            // No colour is passed, so BarImage's -1 overload is used.
            bar.addData(data,columns[i]);
        }

        bar.setXLabels(labels);

        return bar.getBarImage();

    }

    /**
     * Uses its own 600 by 300 canvas instead of the default constructor, so plot area and legend
     * must be set here explicitly. The x labels are turned 45 degrees.
     */
    public static String makeBarSession(HttpServletRequest request,List maps,
                                                        String[] columns,
                                                        String label,
                                                        String title,
                                                        String xtitle,
                                                        String ytitle){
        BarImage bar = new BarImage(600,300);
        bar.setPlotArea(70,40,350,160);
        bar.addLegend(450,50);
        bar.addTitle(title);
        bar.setXTitle(xtitle);
        bar.setYTitle(ytitle);
        bar.setXFontAngle(45);

        String[] labels = new String[maps.size()];
        for(int i=0;i<columns.length;i++){
            double[] data = new double[maps.size()];
            for(int y=0;y<maps.size();y++){
                Map m = (Map) maps.get(y);
                // Concatenation turns a missing label into the text "null" instead of throwing,
                // unlike the other list builders.
                labels[y] = m.get(label)+"";
                Object object = m.get(columns[i]);
                if( object instanceof Integer)
                    data[y] = (Integer)object;
                else if( object instanceof Float)
                    data[y] = (Float)object;
                else if(object instanceof Double)
                    data[y] = (Double)object;
                else if(object instanceof String)
                    data[y] = Double.valueOf((String)object);
                else if(object instanceof Number)
                    data[y] =  ((Number)object).doubleValue();
            }
            // Colours come from the shared ColorUtil cycle, so they continue across calls. If
            // earlier charts took three colours, this chart's first series gets the fourth.
            bar.addData(data,ColorUtil.getColor(),columns[i]);
        }

        bar.setXLabels(labels);

        if(request.getAttribute("ds-maps") == null)
            request.setAttribute("ds-maps",maps);

        return bar.getBarSession(request,sessionName());
    }

    /**
     * Same steps as makeBarChart, but each column becomes a line layer on the default LineImage.
     */
    public static byte[] makeLineChart(List maps,
                                                        String[] columns,
                                                        String label,
                                                        String title,
                                                        String xtitle,
                                                        String ytitle){

        LineImage line = new LineImage();

        line.addTitle(title);
        line.setXTitle(xtitle);
        line.setYTitle(ytitle);

        String[] labels = new String[maps.size()];
        for(int i=0;i<columns.length;i++){
            double[] data = new double[maps.size()];
            for(int y=0;y<maps.size();y++){
                Map m = (Map) maps.get(y);
                labels[y] = m.get(label).toString();
                Object object = m.get(columns[i]);
                if( object instanceof Integer)
                    data[y] = (Integer)object;
                else if( object instanceof Float)
                    data[y] = (Float)object;
                else if(object instanceof Double)
                    data[y] = (Double)object;
                else if(object instanceof String)
                    data[y] = Double.valueOf((String)object);
                else if(object instanceof Number)
                    data[y] =  ((Number)object).doubleValue();
            }
            line.addData(data,columns[i]);
        }

        line.setXLabels(labels);

        return line.getLineImage();

    }

    /**
     * The plot starts at x 70 and is 520 wide, so it ends at 590 of the 600-wide canvas. It starts
     * at y 50, below the legend placed at (50,20).
     */
    public static String makeLineSession(HttpServletRequest request,List maps,
                                                        String[] columns,
                                                        String label,
                                                        String title,
                                                        String xtitle,
                                                        String ytitle){
        LineImage line = new LineImage(600,300);
        line.setPlotArea(70,50,520,150);
        line.addLegend(50,20);
        line.addTitle(title);
        line.setXTitle(xtitle);
        line.setYTitle(ytitle);
        line.setXFontAngle(45);

        String[] labels = new String[maps.size()];
        for(int i=0;i<columns.length;i++){
            double[] data = new double[maps.size()];
            for(int y=0;y<maps.size();y++){
                Map m = (Map) maps.get(y);
                // Unlike makeBarSession, a missing label value throws NullPointerException here.
                labels[y] = m.get(label).toString();
                Object object = m.get(columns[i]);
                if( object instanceof Integer)
                    data[y] = (Integer)object;
                else if( object instanceof Float)
                    data[y] = (Float)object;
                else if(object instanceof Double)
                    data[y] = (Double)object;
                else if(object instanceof String)
                    data[y] = Double.valueOf((String)object);
                else if(object instanceof Number)
                    data[y] =  ((Number)object).doubleValue();
            }
            // Draws colours from the same shared cycle as the bar builders.
            line.addData(data,ColorUtil.getColor(),columns[i]);
        }

        line.setXLabels(labels);

        if(request.getAttribute("ds-maps") == null)
            request.setAttribute("ds-maps",maps);

        return line.getLineSession(request,sessionName());
    }
}

/*
 * Hands out ten fixed colours in turn from a shared, synchronized offset, wrapping back to the
 * first after the tenth.
 */
package com.dordalia.chart;

public class ColorUtil {

    private static int[] colors = new int[]{0xff7f50, 0x00ffff, 0xe9967a, 0xffd700, 0xadff2f, 0xf08080, 0xff4500, 0xff, 0xc71585, 0xffff00};

    private static int offset = 0;

    public static synchronized int getColor(){
        if(offset >= colors.length) offset = 0;
        int color = colors[offset];
        offset++;
        return color;
    }

}

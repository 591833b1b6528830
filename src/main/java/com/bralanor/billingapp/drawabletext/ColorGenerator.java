/*
 * Chooses avatar background colours at random from a fixed array. DEFAULT holds the shared
 * palette.
 */
package com.bralanor.billingapp.drawabletext;

import java.util.Random;

/**
 * Picks avatar background colours from a palette.
 */
public class ColorGenerator {
    public static final ColorGenerator DEFAULT = new ColorGenerator(
            new int[]{0xffe57373, 0xfff06292, 0xffba68c8, 0xff7986cb, 0xff4fc3f7, 0xff4db6ac, 0xffaed581, 0xffff8a65});

    public final int[] colors;
    public final Random random = new Random();

    public ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    /**
     * Each call picks uniformly at random, so colours can repeat and one name can get a different
     * colour on each call. An empty array makes nextInt throw.
     */
    public int nextColor() {
        return colors[random.nextInt(colors.length)];
    }
}

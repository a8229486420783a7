package com.prinetra.common_work.bean;

/**
 * A star-point package on sale. Prices are in fen.
 */
public class StarPoint {
    private String id;
    private int count;
    private int originalPrice;
    private int preferentialPrice;
    /**
     * 1 when the package is on sale.
     */
    private int enable;
    private String tag;

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getPreferentialPrice() {
        return preferentialPrice;
    }

    public int getEnable() {
        return enable;
    }

    public String getTag() {
        return tag;
    }
}

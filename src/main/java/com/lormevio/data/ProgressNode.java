package com.lormevio.data;

/**
 * A step of an order's progress: the step (the order state), its percent and draw time.
 */
public class ProgressNode {
    private String node;
    private String percent;
    private String paint;
    private String kjTime;

    public String getState() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setPaint(String paint) {
        this.paint = paint;
    }

    public void setKjTime(String kjTime) {
        this.kjTime = kjTime;
    }
}

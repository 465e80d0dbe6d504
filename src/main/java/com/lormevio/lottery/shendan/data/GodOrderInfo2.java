package com.lormevio.lottery.shendan.data;

/**
 * The list requests' name for a god order in a list; the same thing as MoreShendanItem.
 */
public class GodOrderInfo2 extends MoreShendanItem {
}

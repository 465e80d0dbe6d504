package com.lormevio.data;

/**
 * The lotteries by their game id: the name, and whether an order of it has ticket details.
 */
public class LotteryTypeUtils {

    private static final String[][] NAMES = {{"01", "双色球"}, {"50", "大乐透"}, {"58", "快乐扑克3"},
            {"70", "竞彩足球"}};

    public static String getLotteryName(String gid) {
        for (String[] name : NAMES) {
            if (name[0].equals(gid)) {
                return name[1];
            }
        }
        return "";
    }

    /** 1 for the sports lottery, whose orders are split into tickets; 0 otherwise. */
    public static int getTicketFlag(String gid) {
        return "70".equals(gid) ? 1 : 0;
    }
}

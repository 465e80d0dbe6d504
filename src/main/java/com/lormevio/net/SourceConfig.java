package com.lormevio.net;

import com.lormevio.utils.Utility;

/**
 * Where a trade comes from, as the payment requests send it: this build's channel.
 */
public class SourceConfig {

    public static String getSource() {
        return String.valueOf(Utility.getChannel());
    }
}

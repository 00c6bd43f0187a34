package com.zenvovan.vibiolegacy.bluetooth.utils;

/**
 * Formats raw Bluetooth payloads for log lines.
 */
public class LoggingUtil {

    /**
     * Two upper-case hex digits per byte, separated by spaces: {0xAA, 0x05} gives "AA 05". A null
     * array gives "null".
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}

/*
 * Converts between a long and a big-endian byte array: bitsToBytes keeps only the lowest size
 * bytes, so 0x1234 with size 1 gives {0x34}; bytesToBits folds them back, first byte highest.
 */
package com.zenvovan.vibiolegacy.bluetooth.command.protocol;

public class ByteUtil {

    public static byte[] bitsToBytes(long x, int size) {
        byte[] buffer = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            buffer[i] = (byte) (x & 0xFF);
            x >>= Byte.SIZE;
        }
        return buffer;
    }

    public static long bytesToBits(byte[] bytes) {
        long result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result <<= Byte.SIZE;
            result |= (bytes[i] & 0xFF);
        }
        return result;
    }

}

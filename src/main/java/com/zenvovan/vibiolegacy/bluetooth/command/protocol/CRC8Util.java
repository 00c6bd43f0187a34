/*
 * Computes a one-byte CRC over a whole array, starting from zero and shifting right one bit at a
 * time; an empty array gives 0, and {0x01} gives 0x5E.
 */
package com.zenvovan.vibiolegacy.bluetooth.command.protocol;

public class CRC8Util {
    public static byte getCRC8(byte[] bytes){
        int length = bytes.length;
        int i = 0;
        byte crc = 0x00;          // initial value

        // Takes one byte at a time
        while (length-- != 0){
            byte extracted = bytes[i];
            crc ^= extracted;
            int z = 0;
            // iterate bits
            while (z < 8){
                if ((byte) (crc & 0x01) == 0x01){
                    // Masking to 0..255 before the unsigned shift matters, because a negative byte
                    // would sign-extend and shift ones into bit 7.
                    int crcInt = crc & 0xff;
                    int value = crcInt >>> 1;

                    crc = (byte) (value ^ 0x8C);

                } else {

                    int crcInt = crc & 0xff;
                    int value = crcInt >>> 1;

                    crc = (byte) value;
                }
                z++;
            }
            i++;
        }
        return crc;
    }
}

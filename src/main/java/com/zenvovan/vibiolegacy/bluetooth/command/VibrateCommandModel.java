/*
 * Builds the fixed payload [0xA5, 0x01]. It holds no state, so every instance returns the same
 * bytes.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class VibrateCommandModel implements CommandModel {

    public static final byte COMMAND_ID = (byte) 0xA5;

    @Override
    public byte[] getBytes() {
        byte [] data = new byte[2];
        data[0] = COMMAND_ID;
        data[1] = 0x01;
        return data;
    }

}

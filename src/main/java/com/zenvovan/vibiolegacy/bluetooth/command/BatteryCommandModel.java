/*
 * Builds the fixed battery query [0xB0, 0xA7]; BatteryModel parses the reply, which uses the same
 * 0xA7 id.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class BatteryCommandModel implements CommandModel {
	public static final byte COMMAND_ID = (byte) 0xA7;
    private static final byte QUERY = (byte) 0xB0;

    @Override
    public byte[] getBytes() {
    	byte[] data = new byte[2];
    	data[0] = QUERY;
    	data[1] = COMMAND_ID;
        return data;
    }

}

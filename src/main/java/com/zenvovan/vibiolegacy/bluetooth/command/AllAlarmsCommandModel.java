/*
 * Builds the fixed query [0xB0, 0xA3] that asks for the list of stored alarms;
 * isAllAlarmsCommandModel spots a 2-byte frame by its second byte.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class AllAlarmsCommandModel implements CommandModel {
    public static final byte COMMAND_ID = (byte) 0xA3;
    public static final byte QUERY = (byte) 0xB0;

    public static boolean isAllAlarmsCommandModel(byte [] bytes) {
    	return bytes != null && bytes.length == 2 && bytes[1] == COMMAND_ID;
    }

    @Override
    public byte[] getBytes() {
        byte [] data = new byte[2];
        data[0] = QUERY;
        data[1] = COMMAND_ID;
        return data;
    }
}

/*
 * Encodes and decodes the 2-byte delete frame [0xD0, alarm id].
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class DeleteAlarmCommandModel implements CommandModel {

	private static final byte COMMAND_ID = (byte)0xD0;

	private int alarmId;
	
	public DeleteAlarmCommandModel(int alarmId) {
		this.alarmId = alarmId;
	}
	
	public static boolean isDeleteAlarmCommand(byte [] bytes) {
		return bytes != null && bytes.length == 2 && bytes[0] == COMMAND_ID;
	}

	/**
	 * The id byte is sign-extended, and getBytes keeps only the low 8 bits, so an id of 200 is
	 * sent as 0xC8 and reads back as -56.
	 */
	public static DeleteAlarmCommandModel fromBytes(byte [] bytes) {
		int alarmId = bytes[1];
		return new DeleteAlarmCommandModel(alarmId);
	}
	
	@Override
	public byte[] getBytes() {
		byte [] data = new byte[2];
		data[0] = COMMAND_ID;
		data[1] = (byte)alarmId;
		return data;
	}
	
	public int getAlarmId() {
		return alarmId;
	}
}

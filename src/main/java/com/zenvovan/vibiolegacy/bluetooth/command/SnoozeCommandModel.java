/*
 * Encodes and decodes the 3-byte frame [0xA6, alarm id, minutes]; a minutes byte of 0 counts as
 * stopped, and a positive one as snoozed.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class SnoozeCommandModel implements CommandModel {

	private static final byte COMMAND_ID = (byte)0xA6;
	
	private int alarmId;
	private int minutes;
	
	public SnoozeCommandModel(int alarmId, int minutes) {
		this.alarmId = alarmId;
		this.minutes = minutes;
	}
	
	/**
	 * Both fields are sign-extended from their bytes, so 0xFF reads as -1.
	 */
	public static SnoozeCommandModel fromBytes(byte []bytes) {
		return new SnoozeCommandModel(bytes[1], bytes[2]);
	}

	public static boolean isSnoozeCommand(byte []bytes) {
		return bytes != null && bytes.length == 3 && bytes[0] == COMMAND_ID;
	}

	@Override
	public byte[] getBytes() {
		byte [] data = new byte[3];
		data[0] = COMMAND_ID;
		data[1] = (byte) alarmId;
		data[2] = (byte) minutes;
		return data;
	}
	
	@Override
	public String toString() {
		return "SnoozeCommand{" +
				"alarmId=" + alarmId +
				", minutes=" + minutes +
				'}';
	}

	/**
	 * Both checks read the encoded byte, not the field, so minutes wrap to 8 bits. 200 becomes
	 * -56, so neither check is true; 256 becomes 0 and reports stopped.
	 */
	public boolean alarmSnoozed() {
		return this.getBytes()[2] >= 1;
	}
	
	public boolean alarmStopped() {
		return this.getBytes()[2] == 0;
	}
	
	public int getAlarmId() {
		return alarmId;
	}
	
}

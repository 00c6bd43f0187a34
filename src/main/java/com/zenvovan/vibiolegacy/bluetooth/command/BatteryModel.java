/*
 * Reads a battery reply: an 8-byte frame that starts with 0xA7, with the power status in byte 1
 * and the level in byte 2.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class BatteryModel {

    static final byte COMMAND_ID = (byte)0xA7;

	private int powerStatus;
	private int powerLevel;

	public static boolean isBatteryModel(byte [] bytes) {
		return bytes != null && bytes.length == 8 && bytes[0] == COMMAND_ID;
	}
	
	/**
	 * No length check is made, so call isBatteryModel first. The bytes are sign-extended, so 0xFF
	 * reads as -1, and bytes 3–7 are ignored.
	 */
	public static BatteryModel fromBytes(byte [] bytes) {
		BatteryModel b = new BatteryModel();
		b.powerStatus = bytes[1];
		b.powerLevel = bytes[2];
		return b;
	}

	public int getPowerStatus() {
		return powerStatus;
	}

	public int getPowerLevel() {
		return powerLevel;
	}
	
	@Override
	public String toString() {
		return "BatteryModel{" +
				"powerStatus=" + powerStatus +
				", powerLevel=" + powerLevel +
				'}';
	}
}

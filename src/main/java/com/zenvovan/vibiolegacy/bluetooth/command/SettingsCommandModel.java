/*
 * Encodes and decodes the 11-byte settings frame that starts with 0xA2. Byte 1 packs the snooze
 * flags, interval and repeat count. Byte 2 packs smart vibration and power. The top bits of bytes
 * 3 and 7 flag vibration on calls and on messages, and every other byte is zero. fromBytes and
 * getBytes use the same bit positions, so a parsed frame can be changed through the setters and
 * sent back.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class SettingsCommandModel implements CommandModel {

	private static final byte COMMAND_ID = (byte)0xA2;
	
	/**
	 * Repeat codes are 3-bit values held in bits 0–2 of byte 1.
	 */
	public static final int SNOOZE_REPEAT_3_TIMES = 0;
	public static final int SNOOZE_REPEAT_5_TIMES = 1;
	public static final int SNOOZE_REPEAT_10_TIMES = 2;
	public static final int SNOOZE_REPEAT_30_TIMES = 3;
	public static final int SNOOZE_REPEAT_INFINITE = 4;
	
	/**
	 * Interval codes are already shifted into bits 3–5 (mask 0x38): 8 is 1<<3 and 48 is 6<<3. They
	 * are stored and sent unshifted, so SNOOZE_9_MINUTES is 24, or 0x18 in the byte.
	 */
	public static final int SNOOZE_3_MINUTES = 0;
	public static final int SNOOZE_5_MINUTES = 8;
	public static final int SNOOZE_7_MINUTES = 16;
	public static final int SNOOZE_9_MINUTES = 24;
	public static final int SNOOZE_11_MINUTES = 32;
	public static final int SNOOZE_13_MINUTES = 40;
	public static final int SNOOZE_15_MINUTES = 48;
	
	/**
	 * Power codes are read from bits 0–2 of byte 2.
	 */
	public static final int VIBRATION_POWER_SOFT = 1;
	public static final int VIBRATION_POWER_MEDIUM = 2;
	public static final int VIBRATION_POWER_STRONG = 3;
	public static final int VIBRATION_POWER_INCREASING = 4;
	
	private boolean snoozeEnable;
	private int snoozeInterval;
	private boolean snoozeSmart;
	private int snoozeRepeat;
	private boolean vibrateSmart;
	private int vibratePower; 
	private boolean vibrateOnCall;
	private boolean vibrateOnMessage;
	
	/**
	 * Only the length and the id byte are checked; fromBytes relies on the length being at least
	 * 8.
	 */
	public static boolean isSettingsCommandModel(byte [] bytes) {
		return bytes != null && bytes.length == 11 && bytes[0] == COMMAND_ID;
	}
	
	/**
	 * Example byte 1 = 0x9A: bit 7 is set, so snooze is enabled; bit 6 is clear, so snooze is not
	 * smart; 0x9A & 0x38 = 0x18 gives 24, SNOOZE_9_MINUTES; 0x9A & 0x07 = 2 gives
	 * SNOOZE_REPEAT_10_TIMES. Bytes 4–6 and 8–10 are not read.
	 */
	public static SettingsCommandModel fromBytes (byte [] bytes) {
		SettingsCommandModel model = new SettingsCommandModel();
		model.setSnoozeEnable((bytes[1] & 0x80) > 0);
		model.setSnoozeSmart((bytes[1] & 0x40) > 0);
		model.setSnoozeInterval(bytes[1] & 0x38);
		model.setSnoozeRepeat(bytes[1] & 0x07);
		model.setVibrateSmart((bytes[2] & 0x08) > 0);
		model.setVibratePower(bytes[2] & 0x07);
		model.setVibrateOnCall((bytes[3] & 0x80) > 0);
		model.setVibrateOnMessage((bytes[7] & 0x80) > 0);
		return model;
	}

	@Override
	public byte[] getBytes() {
		byte [] data = new byte[11];
		data[0] = COMMAND_ID;
		// The OR steps can share byte 1 only because their masks 0x80, 0x40, 0x38 and 0x07 do not
		// overlap; the 0x9A example from fromBytes rebuilds to the same 0x9A.
		data[1] = (byte)(isSnoozeEnable() ? 0x80 : 0x00);
		data[1] |= (byte)(isSnoozeSmart() ? 0x40 : 0x00);
		data[1] |= (byte)(getSnoozeInterval() & 0x38);
		data[1] |= (byte)(getSnoozeRepeat() & 0x07);
		data[2] = (byte)(isVibrateSmart() ? 0x08 : 0x00);
		data[2] |= (byte)(getVibratePower() & 0x7F);
		data[3] = (byte)(isVibrateOnCall() ? 0x80 : 0x00);
        data[4] = (byte)(0x00);
        data[5] = (byte)(0x00);
        data[6] = (byte)(0x00);
		data[7] = (byte)(isVibrateOnMessage() ? 0x80 : 0x00);
        data[8] = (byte)(0x00);
        data[9] = (byte)(0x00);
        data[10] = (byte)(0x00);
        return data;
	}
	
	@Override
	public String toString() {
		return "SettingsCommandModel{" +
				"snoozeEnabled=" + snoozeEnable +
				", snoozeInterval=" + snoozeInterval +
				", snoozeSmart=" + snoozeSmart +
				", snoozeRepeat=" + snoozeRepeat +
				", vibrateSmart=" + vibrateSmart +
				", vibratePower=" + vibratePower +
				", vibrateOnCall=" + vibrateOnCall +
				", vibrateOnMessage=" + vibrateOnMessage +
				'}';
	}

	public boolean isSnoozeEnable() {
		return snoozeEnable;
	}

	public void setSnoozeEnable(boolean snoozeEnable) {
		this.snoozeEnable = snoozeEnable;
	}

	public boolean isSnoozeSmart() {
		return snoozeSmart;
	}

	public void setSnoozeSmart(boolean snoozeSmart) {
		this.snoozeSmart = snoozeSmart;
	}

	public int getSnoozeInterval() {
		return snoozeInterval;
	}

	public void setSnoozeInterval(int snoozeInterval) {
		this.snoozeInterval = snoozeInterval;
	}

	public int getSnoozeRepeat() {
		return snoozeRepeat;
	}

	public void setSnoozeRepeat(int snoozeRepeat) {
		this.snoozeRepeat = snoozeRepeat;
	}

	public boolean isVibrateSmart() {
		return vibrateSmart;
	}

	public void setVibrateSmart(boolean vibrateSmart) {
		this.vibrateSmart = vibrateSmart;
	}

	public int getVibratePower() {
		return vibratePower;
	}

	public void setVibratePower(int vibratePower) {
		this.vibratePower = vibratePower;
	}

	public boolean isVibrateOnCall() {
		return vibrateOnCall;
	}

	public void setVibrateOnCall(boolean vibrateOnCall) {
		this.vibrateOnCall = vibrateOnCall;
	}

	public boolean isVibrateOnMessage() {
		return vibrateOnMessage;
	}

	public void setVibrateOnMessage(boolean vibrateOnMessage) {
		this.vibrateOnMessage = vibrateOnMessage;
	}
	
	
}

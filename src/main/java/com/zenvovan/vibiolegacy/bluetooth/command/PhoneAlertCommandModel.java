/*
 * Maps one of three alert states to the 3-byte frame [0xA8, ring flag, message flag], and back.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class PhoneAlertCommandModel implements CommandModel {

    private static final byte COMMAND_ID = (byte) 0xA8;

    private PhoneAlertType phoneAlertType;
	
	public PhoneAlertCommandModel(PhoneAlertType phoneAlertType) {
		this.phoneAlertType = phoneAlertType;
	}

	public static boolean isPhoneAlertModel(byte [] bytes) {
		return bytes != null && bytes.length == 3 && bytes[0] == COMMAND_ID;
	}
	
	/**
	 * Only a byte equal to exactly 1 counts as set. Both flags set, or neither, maps to NONE, so
	 * [A8 01 01] reads as NONE and encodes back as [A8 00 00].
	 */
	public static PhoneAlertCommandModel fromBytes(byte [] bytes) {
		boolean ringing = bytes[1] == 1;
		boolean message = bytes[2] == 1;
		if (ringing  && !message) {
			return new PhoneAlertCommandModel(PhoneAlertType.RING);
		} else if (!ringing && message) {
			return new PhoneAlertCommandModel(PhoneAlertType.MESSAGE);
		} else {
			return new PhoneAlertCommandModel(PhoneAlertType.NONE);
		}
	}

	/**
	 * NONE, the fallback state in fromBytes, is what this reports as a call that has ended.
	 */
	public boolean isCalledEnded() {
		return phoneAlertType == PhoneAlertType.NONE;
	}

	public boolean isOnMessageAlert() {
		return phoneAlertType == PhoneAlertType.MESSAGE;
	}

	public boolean isRingAlert() {
		return phoneAlertType == PhoneAlertType.RING;
	}

	public enum PhoneAlertType { RING, MESSAGE, NONE }
	
	/**
	 * At most one flag is ever written, because the state holds a single alert type.
	 */
	@Override
	public byte[] getBytes() {
		byte [] data = new byte[3];
		data[0] = COMMAND_ID;
		data[1] = (byte) (isRingAlert() ? 1 : 0);
		data[2] = (byte) (isOnMessageAlert() ? 1 : 0);
		return data;
	}

	@Override
	public String toString() {
		return "PhoneAlertCommandModel{" +
				"phoneAlertType=" + phoneAlertType +
				'}';
	}
}

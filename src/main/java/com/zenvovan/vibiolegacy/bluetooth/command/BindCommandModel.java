/*
 * Encodes and decodes the 3-byte bind frame [0xA4, flag, 0x00]; only bit 0 of the flag byte
 * carries meaning.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class BindCommandModel implements CommandModel {

	@Override
	public String toString() {
		return "BindCommandModel{" +
				"bind=" + bind +
				'}';
	}

	private static final byte COMMAND_ID = (byte)0xA4;
	
	private boolean bind;
	
	/**
	 * Only bit 0 is tested, so any odd byte such as 0x03 reads as bound. Byte 2 is ignored.
	 */
	public static BindCommandModel fromBytes(byte [] bytes) {
		BindCommandModel b = new BindCommandModel();
		b.setBind((bytes[1] & 0x01) > 0);
		return b;
	}
	
	public static boolean isBindCommandModel(byte []bytes) {
		return bytes != null && bytes.length == 3 && bytes[0] == COMMAND_ID;
	}

	@Override
	public byte []getBytes() {
		byte [] data = new byte[3];
		data[0] = COMMAND_ID;
		data[1] = (byte)(isBind() ? 0x01 : 0x00);
		data[2] = (byte)(0x00);
		return data;
	}
	
	public boolean isBind() {
		return bind;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}
}

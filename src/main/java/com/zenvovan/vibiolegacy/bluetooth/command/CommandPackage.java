/*
 * Frames payloads for the link: 0xAA, 0xC8, the command's bytes, then a CRC-8 over all bytes
 * before it. For incoming data, isValidCommandPackage checks the preamble and the CRC.
 * stripPackagingBytes then leaves the bare payload for the model classes' is…/fromBytes checks.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

import com.zenvovan.vibiolegacy.bluetooth.command.protocol.CRC8Util;

import java.io.IOException;

import org.apache.commons.lang3.ArrayUtils;

public class CommandPackage {

	private static final byte LEADINGCODE = (byte)0xAA;
	private static final byte DEVICETYPE = (byte)0xC8;
	private static final byte[] PREAMBLE = new byte[] { LEADINGCODE, DEVICETYPE };
	
	private CommandModel command;
	
	public CommandPackage(CommandModel command) {
		this.command = command;
	}

	/**
	 * Three bytes is the least that holds the preamble and a CRC. The CRC is recomputed over every
	 * byte except the last and compared with it.
	 */
	public static boolean isValidCommandPackage(byte []data) {
		if (data != null && data.length >= 3) {
			// Last byte is CRC
			byte crc = CRC8Util.getCRC8(ArrayUtils.subarray(data, 0, data.length - 1));
			if (data[0] == LEADINGCODE && data[1] == DEVICETYPE && crc == data[data.length-1]) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Drops the two preamble bytes and the trailing CRC: [AA C8 A7 x y crc] becomes [A7 x y].
	 */
	public static byte[] stripPackagingBytes(byte []data) {
		return ArrayUtils.subarray(data, 2, data.length - 1);
	}

	/**
	 * For example, the payload [A5 01] becomes [AA C8 A5 01 crc], where crc covers the first four
	 * bytes.
	 */
	public byte [] getBytes() throws IOException {
		byte[] beforeCrc = ArrayUtils.addAll(PREAMBLE, command.getBytes());
		byte crc = CRC8Util.getCRC8(beforeCrc);
		return ArrayUtils.add(beforeCrc, crc);
	}
}

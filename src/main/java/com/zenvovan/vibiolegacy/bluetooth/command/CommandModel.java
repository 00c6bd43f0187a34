/*
 * Shared contract: each command returns its bare payload, which CommandPackage then wraps with a
 * preamble and a CRC.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public interface CommandModel {
	byte [] getBytes();
}

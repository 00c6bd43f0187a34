/*
 * Parses a reply that lists stored alarm ids: the frame starts with 0xA3, and an id sits at every
 * fourth byte after it.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

import java.util.ArrayList;
import java.util.List;

public class AllAlarmsModel {
	static final byte COMMAND_ID = (byte)0xA3;

    private List<Integer> alarmIds;
    
    public AllAlarmsModel() {
        alarmIds = new ArrayList<>();
    }

    /**
     * Only the first byte is tested, so an empty array throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isAllAlarmsModel(byte [] bytes) {
    	if (bytes != null) {
    		return bytes[0] == COMMAND_ID;
    	}
    	return false;
    }

    /**
     * Copies length−4 bytes from index 1 and keeps every fourth one. A 9-byte array gives 5 copied
     * bytes, and ids from bytes[1] and bytes[5]. A length of 4 gives an empty list; a shorter
     * array throws NegativeArraySizeException.
     */
    public static AllAlarmsModel fromBytes(byte [] bytes) {
        AllAlarmsModel alarmset = new AllAlarmsModel();
        byte [] ids = new byte[bytes.length-4];
        if (ids.length > 0) {
        	System.arraycopy(bytes, 1, ids, 0, ids.length);
        	for (int i=0; i<ids.length; i++) {
                if (i%4 == 0) alarmset.alarmIds.add((int)(ids[i]));
            }
        }
        return alarmset;
    }
    
    public List<Integer> getAlarmIds() {
        return alarmIds;
    }

    @Override
    public String toString() {
        String result = "Alarm ids: ";
        if (alarmIds.size() > 0) {
            for (Integer i : alarmIds) {
                result += i + " ";
            }
        } else {
            result += "no alarms stored in Vibio yet.";
        }
        return result;
    }

}

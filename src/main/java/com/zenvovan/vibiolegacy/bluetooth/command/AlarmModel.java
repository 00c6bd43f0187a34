/*
 * Converts an alarm between its fields and a 7-byte frame that starts with 0xA0. isAlarmModel
 * checks the length and the id byte, and should pass before fromBytes unpacks the fields. getBytes
 * packs them again with the same masks. The label is kept only in memory and is never encoded.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

import android.util.Log;

public class AlarmModel {
    private static final String TAG = AlarmModel.class.getSimpleName();
	private static final byte COMMAND_ID = (byte) 0xA0;

	/**
	 * Each day is one bit: Saturday is bit 0, Monday bit 5, Sunday bit 6. So WEEKDAYS is 0x3E
	 * (62), WEEKEND is 0x41 (65) and EVERYDAY is 0x7F (127), which fits the 7-bit mask used for
	 * repeatInterval.
	 */
	public static final int SUNDAY = 1 << 6;
    public static final int SATURDAY = 1; 
    public static final int FRIDAY = 1 << 1; 
    public static final int THURSDAY =  1 << 2;
    public static final int WEDNESDAY = 1 << 3;
    public static final int TUESDAY = 1 << 4;
    public static final int MONDAY = 1 << 5;
    public static final int WEEKDAYS = FRIDAY + THURSDAY + WEDNESDAY + TUESDAY + MONDAY;
    public static final int WEEKEND = SUNDAY + SATURDAY;
    public static final int EVERYDAY = WEEKEND + WEEKDAYS;
    
    private int id;
    private boolean repeats;
    private int repeatInterval;
    private boolean deleted;
    private boolean enabled;
    private int hour;
    private int minute;

    private String label;

    /**
     * No length check is made here, so call isAlarmModel first. Byte 2 holds a repeat flag in bit
     * 7 and the interval in bits 0–6. Byte 3 holds deleted in bit 7, enabled in bit 5 and the hour
     * in bits 0–4; for example, 0xA7 gives deleted, enabled and hour 7. Bytes 5 and 6 are ignored.
     * The id is sign-extended, so 0x80 reads as -128.
     */
    public static AlarmModel fromBytes(byte [] bytes) {
        AlarmModel alarm = new AlarmModel();
        alarm.id = bytes[1];
        alarm.repeats = (bytes[2] & 0x80) > 0;
        alarm.repeatInterval = bytes[2] & 0x7F;
        alarm.deleted = (bytes[3] & 0x80) > 0;
        alarm.enabled = (bytes[3] & 0x20) > 0;
        alarm.hour = bytes[3] & 0x1F;
        alarm.minute = bytes[4] & 0x3F;
        return alarm;
    }
    
    /**
     * Only the length and the first byte are checked, not the ranges of the fields.
     */
    public static boolean isAlarmModel(byte [] bytes) {
    	return bytes != null && bytes.length == 7 && bytes[0] == COMMAND_ID;
    }
    
    public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public boolean isRepeats() {
		return repeats;
	}
	
	public void setRepeats(boolean repeats) {
		this.repeats = repeats;
	}
	
	public int getRepeatInterval() {
		return repeatInterval;
	}
	
	/**
	 * A value above 0x7F is logged but still stored; getBytes later masks it to 7 bits, so 0x80 is
	 * sent as 0.
	 */
	public void setRepeatInterval(int repeatInterval) {
		if (repeatInterval > 0x7F) {
			Log.w(TAG, "Invalid value for repeatInterval.");
		}
		this.repeatInterval = repeatInterval;
	}
	
	public boolean isDeleted() {
		return deleted;
	}
	
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getHour() {
		return hour;
	}
	
	public void setHour(int hour) {
		this.hour = hour;
	}
	
	public int getMinute() {
		return minute;
	}
	
	public void setMinute(int minute) {
		this.minute = minute;
	}

	@Override
	public String toString() {
		return "AlarmModel{" +
				"id=" + id +
				", repeats=" + repeats +
				", repeatInterval=" + repeatInterval +
				", deleted=" + deleted +
				", enabled=" + enabled +
				", hour=" + hour +
				", minute=" + minute +
				'}';
	}

	/**
	 * Mirrors fromBytes bit for bit, so a parsed alarm encodes back to the same bytes 0–4; bytes 5
	 * and 6 are always zero. For example, enabled, not deleted, hour 7 and minute 30 give byte 3 =
	 * 0x27 and byte 4 = 0x1E. Hours above 31 and minutes above 63 are cut to their masked low
	 * bits.
	 */
	public byte []getBytes() {
		byte [] data = new byte[7];
		data[0] = COMMAND_ID;
		data[1] = (byte)getId();
		data[2] = (byte)(isRepeats() ? ((byte)0x80) : 0x00);
		data[2] |= (byte)(getRepeatInterval() & 0x7F);
		data[3] = (byte)(isDeleted() ? ((byte)0x80) : 0x00);
		data[3] |= (isEnabled() ? ((byte)0x20) : 0x00);
		data[3] |= (byte)(getHour() & 0x1F);
		data[4] = (byte)(getMinute() & 0x3F);
		data[5] = 0x00;
		data[6] = 0x00;
		return data;
	}

	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
}

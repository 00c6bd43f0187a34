/*
 * Adapts an AlarmModel to CommandModel so its 7-byte frame can go into a CommandPackage; all
 * encoding is left to AlarmModel.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

public class SetAlarmCommandModel implements CommandModel {

    private AlarmModel alarmModel;
    
    public SetAlarmCommandModel(AlarmModel alarmModel) {
    	this.alarmModel = alarmModel;
    }
    
	@Override
	public byte[] getBytes() {
		return alarmModel.getBytes();
	}

}

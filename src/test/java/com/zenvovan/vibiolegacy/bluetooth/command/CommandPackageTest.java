/*
 * Checks the byte encoding of wristband commands and replies without Android. CommandPackage wraps
 * a model's payload in a frame with a two-byte preamble and a CRC-8 trailer. Each command model's
 * getBytes and fromBytes are compared with hand-written byte arrays. The bytes helper lets frames
 * be written as ints, so values above 0x7F need no casts.
 */
package com.zenvovan.vibiolegacy.bluetooth.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenvovan.vibiolegacy.bluetooth.command.protocol.CRC8Util;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CommandPackageTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps only the low eight bits, so 0xAA becomes the negative byte -86.
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void framesCarryThePreambleThePayloadAndTheirCrc8() throws Exception {
        // Checking the digits 1 to 9 against a fixed value pins down which CRC-8 variant getCRC8
        // computes.
        assertEquals((byte) 0xA1, CRC8Util.getCRC8("123456789".getBytes(StandardCharsets.US_ASCII)));
        byte[] frame = new CommandPackage(new VibrateCommandModel()).getBytes();
        // The checksum covers the preamble and the payload, and the frame is those four bytes
        // followed by it.
        assertArrayEquals(bytes(0xAA, 0xC8, 0xA5, 0x01, CRC8Util.getCRC8(bytes(0xAA, 0xC8, 0xA5, 0x01))), frame);
        assertTrue(CommandPackage.isValidCommandPackage(frame));
        // Stripping drops both preamble bytes and the trailing checksum, leaving the vibrate
        // payload.
        assertArrayEquals(bytes(0xA5, 0x01), CommandPackage.stripPackagingBytes(frame));

        // Changing one payload byte breaks the checksum, and a frame holding only the preamble is
        // rejected as well.
        frame[2] = 0x00;
        assertFalse(CommandPackage.isValidCommandPackage(frame));
        assertFalse(CommandPackage.isValidCommandPackage(bytes(0xAA, 0xC8)));
    }

    @Test
    public void eachModelEncodesItsFieldsAndDecodesThemBack() {
        AlarmModel alarm = new AlarmModel();
        alarm.setId(3);
        alarm.setRepeats(true);
        alarm.setRepeatInterval(AlarmModel.WEEKDAYS);
        alarm.setEnabled(true);
        alarm.setHour(23);
        alarm.setMinute(59);
        // The expected bytes are written as OR-ed parts: the repeat flag 0x80 shares a byte with
        // the weekday mask 0x3E, and the enabled flag 0x20 shares one with hour 23.
        assertArrayEquals(bytes(0xA0, 3, 0x80 | 0x3E, 0x20 | 23, 59, 0, 0), alarm.getBytes());
        // Decoding the encoded bytes and comparing toString checks every field at once;
        // repeatInterval 62 is the same 0x3E mask.
        AlarmModel decoded = AlarmModel.fromBytes(alarm.getBytes());
        assertEquals("AlarmModel{id=3, repeats=true, repeatInterval=62, deleted=false, enabled=true, hour=23, minute=59}",
                decoded.toString());

        SettingsCommandModel settings = new SettingsCommandModel();
        settings.setSnoozeEnable(true);
        settings.setSnoozeInterval(SettingsCommandModel.SNOOZE_9_MINUTES);
        settings.setSnoozeRepeat(SettingsCommandModel.SNOOZE_REPEAT_INFINITE);
        settings.setVibrateSmart(true);
        settings.setVibratePower(SettingsCommandModel.VIBRATION_POWER_INCREASING);
        settings.setVibrateOnMessage(true);
        assertArrayEquals(bytes(0xA2, 0x80 | 24 | 4, 0x08 | 4, 0, 0, 0, 0, 0x80, 0, 0, 0), settings.getBytes());
        // The settings round trip is checked the same way, by comparing toString before and after.
        assertEquals(settings.toString(), SettingsCommandModel.fromBytes(settings.getBytes()).toString());

        assertArrayEquals(bytes(0xD0, 7), new DeleteAlarmCommandModel(7).getBytes());
        // Both queries share the 0xB0 lead byte, and their second byte matches the lead byte of
        // the reply read below: 0xA7 for the battery and 0xA3 for all alarms.
        assertArrayEquals(bytes(0xB0, 0xA7), new BatteryCommandModel().getBytes());
        assertArrayEquals(bytes(0xB0, 0xA3), new AllAlarmsCommandModel().getBytes());
        BindCommandModel bind = new BindCommandModel();
        bind.setBind(true);
        assertArrayEquals(bytes(0xA4, 1, 0), bind.getBytes());
        // A ring alert sets the first data byte and a message alert the second; both zero decodes
        // as a call that has ended.
        assertArrayEquals(bytes(0xA8, 1, 0),
                new PhoneAlertCommandModel(PhoneAlertCommandModel.PhoneAlertType.RING).getBytes());
        assertArrayEquals(bytes(0xA8, 0, 1),
                new PhoneAlertCommandModel(PhoneAlertCommandModel.PhoneAlertType.MESSAGE).getBytes());
        assertTrue(PhoneAlertCommandModel.fromBytes(bytes(0xA8, 0, 0)).isCalledEnded());
    }

    @Test
    public void repliesFromTheWristbandAreRead() {
        BatteryModel battery = BatteryModel.fromBytes(bytes(0xA7, 1, 55, 0, 0, 0, 0, 0));
        assertTrue(BatteryModel.isBatteryModel(bytes(0xA7, 1, 55, 0, 0, 0, 0, 0)));
        assertEquals(1, battery.getPowerStatus());
        assertEquals(55, battery.getPowerLevel());

        // This reply should give alarm ids 2 and 9 in that order, while a reply of only zero bytes
        // after the lead byte gives an empty list.
        byte[] all = bytes(0xA3, 2, 0, 0x27, 5, 9, 0, 0x20, 0, 0, 0, 0);
        assertTrue(AllAlarmsModel.isAllAlarmsModel(all));
        assertEquals(java.util.Arrays.asList(2, 9), AllAlarmsModel.fromBytes(all).getAlarmIds());
        assertTrue(AllAlarmsModel.fromBytes(bytes(0xA3, 0, 0, 0)).getAlarmIds().isEmpty());

        // The third byte tells the two apart, 0 reading as stopped and 9 as snoozed, while the
        // second byte is the alarm id.
        SnoozeCommandModel stop = SnoozeCommandModel.fromBytes(bytes(0xA6, 4, 0));
        assertTrue(stop.alarmStopped());
        assertFalse(stop.alarmSnoozed());
        SnoozeCommandModel snooze = SnoozeCommandModel.fromBytes(bytes(0xA6, 4, 9));
        assertTrue(snooze.alarmSnoozed());
        assertEquals(4, snooze.getAlarmId());
    }
}

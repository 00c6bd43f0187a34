package com.zenvovan.vibiolegacy.alarm.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;

import java.io.IOException;

public class MediaPlayerUtil {

    private static final String TAG = MediaPlayerUtil.class.getSimpleName();

    /**
     * Play the alarm sound specified by the user
     * @param context
     */
    public static void playAlarmSound(final Context context, final MediaPlayer mediaPlayer,
                                      AlarmSoundItemViewModel alarmSound){

        if(alarmSound != null){
            try{
                mediaPlayer.setDataSource(context,Uri.parse(alarmSound.getAlarmSoundUri()));
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.start();
                    }
                });
                // Returns at once. Playback starts in onPrepared and loops until stopAlarmSound.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                Log.e(TAG, "failed to play audio", e);
            }
        }

    }

    public static void stopAlarmSound(MediaPlayer mediaPlayer) {
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        // Returns the player to idle, also while preparing or after a failure, so that a later
        // playAlarmSound can set a new data source.
        mediaPlayer.reset();
    }
}

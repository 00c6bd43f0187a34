/*
 * Builds the alarm sound picker dialog: a list of system ringtones headed by a Silent entry and,
 * when storage read permission is granted, a list of device songs from the media store.
 * buildDialog inflates the layout, fills both lists, links them so a pick in one clears the other,
 * and marks the sound passed to setSelectedAlarm. Both lists share the one MediaPlayer given to
 * the constructor, and playback is stopped whenever the dialog is dismissed. After buildDialog,
 * getSelectedAlarmSound reads the choice back, looking at the ringtone list first.
 */
package com.zenvovan.vibiolegacy.alarm.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenvovan.vibiolegacy.R;
import com.zenvovan.vibiolegacy.alarm.utils.MediaPlayerUtil;
import com.zenvovan.vibiolegacy.alarm.viewmodels.AlarmSoundItemViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmSoundDialogBuilder {

    // OS Stuffs
    private MediaPlayer mediaPlayer;
    private Activity activity;
    private AlertDialog.Builder builder;

    // Views
    private Button cancel;
    private Button ok;
    /**
     * Assigned only in buildDialog, so getSelectedAlarmSound must not run before it.
     */
    private AlarmSoundSongListView songListView;
    private AlarmSoundRingtoneListView ringtoneListView;

    // Listeners
    private View.OnClickListener onOkClickListener;
    /**
     * Optional; either may stay null, in which case its button only closes the dialog.
     */
    private View.OnClickListener onCancelClickListener;

    // ViewModels
    private AlarmSoundItemViewModel alarmSound;

    public AlarmSoundDialogBuilder(Activity activity, MediaPlayer mediaPlayer) {
        builder = new AlertDialog.Builder(activity);
        this.activity = activity;
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Call setSelectedAlarm first: the stored sound is handed to both lists'
     * updateSelectionStates, which read its URI.
     */
    public AlertDialog buildDialog() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.alarm_sound_dialog_view, null);

        builder.setView(view);

        cancel = (Button)view.findViewById(R.id.alarm_sound_button_cancel);
        ok = (Button)view.findViewById(R.id.alarm_sound_button_ok);
        songListView = (AlarmSoundSongListView)view.findViewById(R.id.alarm_sound_song_list);
        ringtoneListView = (AlarmSoundRingtoneListView)view.findViewById(R.id.alarm_sound_ringtone_list);

        ringtoneListView.setMediaPlayer(mediaPlayer);
        ringtoneListView.setAlarmSounds(getSystemAlarmSounds(activity));

        songListView.setMediaPlayer(mediaPlayer);
        songListView.setAlarmSounds(getSystemSongs(activity));

        // Each list keeps a reference to the other so a click in one can tell the other to drop
        // its selection.
        ringtoneListView.setOtherList(songListView);
        songListView.setOtherList(ringtoneListView);

        // Marks the row whose URI matches the saved sound, and a list with no match ends with no
        // selection. The song list's default first-row selection is therefore cleared unless the
        // saved sound is a song.
        ringtoneListView.updateSelectionStates(alarmSound);
        songListView.updateSelectionStates(alarmSound);

        // Hide song list if no songs were found
        if(songListView.size() == 0) {
            // The list is also empty when storage read permission is missing, since getSystemSongs
            // then returns nothing.
            LinearLayout songListContainer = (LinearLayout) view.findViewById(R.id.alarm_sound_song_list_container);
            songListContainer.setVisibility(View.GONE);
        }

        // Any dismissal, from the buttons or from backing out, stops the preview sound started by
        // a row click.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                MediaPlayerUtil.stopAlarmSound(mediaPlayer);
            }
        });

        // The dialog is created before the buttons are wired because their click handlers need it
        // to dismiss.
        final AlertDialog alertDialog = builder.create();

        // Both buttons close the dialog, which fires the dismiss listener above, and then forward
        // the click to the caller's listener if one was set.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                if(onOkClickListener != null) {
                    onOkClickListener.onClick(view);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                if(onCancelClickListener != null) {
                    onCancelClickListener.onClick(view);
                }
            }
        });

        return alertDialog;
    }

    public void setOkClickListener(View.OnClickListener listener) {
        this.onOkClickListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    /**
     * Stores the sound to show as selected; it only takes effect in the next buildDialog call.
     */
    public void setSelectedAlarm(AlarmSoundItemViewModel alarmSound) {
        this.alarmSound = alarmSound;
    }

    /**
     * Prefers the ringtone list's choice and falls back to the song list; returns null when
     * neither list has a selection.
     */
    public AlarmSoundItemViewModel getSelectedAlarmSound() {
        AlarmSoundItemViewModel alarmSound = ringtoneListView.getSelectedAlarmSound();
        if(alarmSound == null) {
            return songListView.getSelectedAlarmSound();
        }

        return alarmSound;
    }

    private List<AlarmSoundItemViewModel> getSystemAlarmSounds(Activity activity) {
        Map<String,String> alarmSounds = getRingTones(activity);
        List<AlarmSoundItemViewModel> viewModels = new ArrayList<AlarmSoundItemViewModel>();
        // The Silent row has an empty URI, so a saved sound with an empty URI is matched to it by
        // updateSelectionStates.
        viewModels.add(new AlarmSoundItemViewModel("Silent", "", "", false, true));
        for(Map.Entry<String,String> alarmSound : alarmSounds.entrySet()){
            viewModels.add(new AlarmSoundItemViewModel(alarmSound.getKey(), alarmSound.getValue(), "", false, false));
        }

        return viewModels;
    }

    /**
     * Maps each ringtone title to its URI string. Keys are titles, so two ringtones with the same
     * title keep only the last one read, and the HashMap gives no fixed order to the rows built
     * from it.
     */
    private Map<String,String> getRingTones(Activity activity) {
        RingtoneManager ringtoneMgr = new RingtoneManager(activity);

        ringtoneMgr.setType(RingtoneManager.TYPE_RINGTONE);

        Cursor alarmsCursor = ringtoneMgr.getCursor();
        Map<String, String> output = new HashMap<String, String>();
        while (alarmsCursor.moveToNext()) {
            int titleColumnIndex = RingtoneManager.TITLE_COLUMN_INDEX;
            String notificationTitle = alarmsCursor.getString(titleColumnIndex);
            // The cursor position indexes the manager's own ringtone list, so this URI belongs to
            // the row just read.
            String notificationUri = ringtoneMgr.getRingtoneUri(alarmsCursor.getPosition()).toString();
            output.put(notificationTitle, notificationUri);
        }
        return output;
    }

    /**
     * Returns an empty list without querying when storage read permission is not granted; the
     * permission is only checked here, never requested.
     */
    private List<AlarmSoundItemViewModel> getSystemSongs(Activity activity) {
        List<AlarmSoundItemViewModel> viewModels = new ArrayList<AlarmSoundItemViewModel>();

        if(!checkStoragePermission(activity)) {
            return viewModels;
        }

        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA
        };

        ContentResolver contentResolver = activity.getContentResolver();

        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {

                    int titleColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE);
                    int artistColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
                    int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

                    String songTitle = cursor.getString(titleColumnIndex);
                    String songArtist = cursor.getString(artistColumnIndex);
                    String songUri = cursor.getString(dataColumnIndex);

                    // The DATA column holds a file path, which becomes a file URI; this is the URI
                    // matched against the saved sound when selections are updated.
                    File songUriFormatted = new File(songUri);

                    Uri uri = Uri.fromFile(songUriFormatted);

                    AlarmSoundItemViewModel viewModel = new AlarmSoundItemViewModel(songTitle, uri.toString(), songArtist, true, false);
                    viewModels.add(viewModel);
                }
                while(cursor.moveToNext());
            }

            cursor.close();
        }

        return viewModels;
    }

    private boolean checkStoragePermission(Activity activity) {
        if(ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }
}

// Stand-in for the phone's media store and media player, which Robolectric does not have: ringtones
// and songs added here are listed to the app and play; the empty source of the "Silent" sound fails
// with the IOException a phone gives.
package com.zenvovan.vibiolegacy.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The media store keeps ringtones on the internal volume and songs on the external one, each
 * answering the columns a query asks for (a quoted column is a literal); a query that names
 * is_ringtone gets ringtones only. The player plays a listed item by its content URI or its file.
 */
public class PhoneMedia extends ContentProvider {
    private static final int PLAYING_TIME_MILLIS = 60000;
    private static final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(PhoneMedia::playable);
        ShadowMediaPlayer.addException(source(Uri.parse("")), new IOException("setDataSource failed."));
    }

    private static DataSource source(Uri uri) {
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
    }

    private static ShadowMediaPlayer.MediaInfo playable(DataSource played) {
        for (ContentValues row : rows) {
            Uri volume = MediaStore.Audio.Media.getContentUri(row.getAsString("volume"));
            if (played.equals(source(Uri.withAppendedPath(volume, row.getAsString(MediaStore.Audio.Media._ID))))
                    || played.equals(source(Uri.fromFile(new File(row.getAsString(MediaStore.Audio.Media.DATA)))))) {
                return new ShadowMediaPlayer.MediaInfo(PLAYING_TIME_MILLIS, 0);
            }
        }
        return null;
    }

    public static void add(String volume, String title, String artist, String data) {
        ContentValues row = new ContentValues();
        row.put("volume", volume);
        row.put(MediaStore.Audio.Media._ID, rows.size() + 1);
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase());
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        row.put(MediaStore.Audio.Media.DATA, data);
        row.put(MediaStore.Audio.Media.IS_RINGTONE, volume.equals("internal") ? 1 : 0);
        rows.add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        boolean ringtonesOnly = selection != null && selection.contains(MediaStore.Audio.Media.IS_RINGTONE);
        for (ContentValues row : rows) {
            if (!row.getAsString("volume").equals(uri.getPathSegments().get(0))
                    || ringtonesOnly && row.getAsInteger(MediaStore.Audio.Media.IS_RINGTONE) == 0) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                values[i] = column.startsWith("\"") ? column.substring(1, column.length() - 1) : row.get(column);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}

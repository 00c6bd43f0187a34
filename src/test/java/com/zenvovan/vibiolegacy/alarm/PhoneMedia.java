package com.zenvovan.vibiolegacy.alarm;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's media store for the tests: ringtones on the internal volume, songs on the external
 * one, each answering the columns a query asks for (a quoted column is a literal); a query that
 * names is_ringtone gets ringtones only.
 */
public class PhoneMedia extends ContentProvider {
    private static final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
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
        for (ContentValues row : rows) {
            boolean ringtonesOnly = selection != null && selection.contains(MediaStore.Audio.Media.IS_RINGTONE);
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

package com.talrarex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android's media store (authority "media"), which Robolectric lacks. It answers the
 * video query by path (_id, _display_name, _data, duration, _size, read from the file on disk; the
 * duration through MediaMetadataRetriever) and has no thumbnails. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {

	private final List<String> ids = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		// The real media store applies the selection and sort order; this stub ignores both, reads
		// selectionArgs[0] as a file path and answers only video queries naming an existing file.
		if (!uri.getPath().endsWith("/video/media") || selectionArgs == null)
			return cursor;
		File file = new File(selectionArgs[0]);
		if (!file.isFile())
			return cursor;
		if (!ids.contains(file.getPath()))
			ids.add(file.getPath());
		Object[] row = new Object[projection.length];
		for (int i = 0; i < projection.length; i++) {
			switch (projection[i]) {
			case MediaStore.Video.Media._ID:
				row[i] = ids.indexOf(file.getPath()) + 1;
				break;
			case MediaStore.Video.Media.DISPLAY_NAME:
				row[i] = file.getName();
				break;
			case MediaStore.Video.Media.DATA:
				row[i] = file.getPath();
				break;
			case MediaStore.Video.Media.DURATION:
				row[i] = duration(file);
				break;
			case MediaStore.Video.Media.SIZE:
				row[i] = file.length();
				break;
			}
		}
		cursor.addRow(row);
		return cursor;
	}

	private static long duration(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(file.getPath());
			String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			return millis == null ? 0 : Long.parseLong(millis);
		} catch (RuntimeException unreadable) {
			return 0;
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
			}
		}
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

/*
 * Builds a list of video entries, newest first, from the files in the IDM/FVD/Videos folder on
 * external storage. getAllVideos lists that folder and takes title, type and path from each file
 * name. It then queries the MediaStore for the row whose DATA column equals the file's path,
 * adding the id, a size made readable by calcuateSize and a duration formatted by getTime.
 * Exceptions are caught and printed, so a failure returns the entries built so far, or an empty
 * list, instead of throwing.
 */
package com.talrarex.easyfacebook.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FetchVideoData {

    private Cursor cursor;
    private List<VidsDetails> list;
    /**
     * Set on each getAllVideos call and used both for the content resolver and for the toast.
     */
    private Context mTX;

    public ArrayList<VidsDetails> getAllVideos(FragmentActivity fragmentActivity) {
        final ArrayList<VidsDetails> arrayList = new ArrayList<VidsDetails>();
        mTX = fragmentActivity;
        try {


            // Listing runs only when external storage is mounted; any other state shows a toast
            // and returns an empty list.
            Boolean isSDPresent = Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);

            if (isSDPresent) {

                try {

                    File cacheDir = new File(Environment.getExternalStorageDirectory()
                            + "/IDM/FVD/Videos/");

                    File[] mFile = cacheDir.listFiles();

                    // listFiles gives null when the folder is missing or unreadable, and then the
                    // list stays empty.
                    if (mFile != null) {

                        // Negating the ascending comparison puts newer files first: times 200 and
                        // 100 compare as 1 * -1 = -1, so the file modified at 200 sorts ahead.
                        Arrays.sort(mFile, new Comparator<File>() {
                            @Override
                            public int compare(File s1, File s2) {
                                return Long.valueOf(s1.lastModified()).compareTo(
                                        s2.lastModified())
                                        * (-1);
                            }
                        });

                        for (File tempVideos : mFile) {

                            VidsDetails info = new VidsDetails();

                            // The name is split at every dot, so "clip.v2.mp4" gives title "clip"
                            // and type "v2"; a name with no dot keeps the whole name as title and
                            // sets no type.
                            String[] title = tempVideos.getName().split("\\.");

                            info.setTitle(title[0]);
                            if (title.length > 1)
                                info.setType(title[1]);
                            info.setPath(tempVideos.getAbsolutePath());

                            String[] proj = {MediaStore.Video.Media._ID,
                                    MediaStore.Video.Media.DISPLAY_NAME,
                                    MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media.DURATION,
                                    MediaStore.Video.Media.SIZE};

                            // The file path is bound as a selection argument, so only rows whose
                            // stored path matches exactly come back; a file the MediaStore has not
                            // indexed keeps just title, type and path.
                            Cursor videocursor = mTX.getContentResolver().query(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    proj,
                                    MediaStore.Video.Media.DATA + "=?",
                                    new String[]{tempVideos.getPath()}, null
                            );

                            if (videocursor.moveToFirst()) {

                                try {

                                    // If several rows match, each pass overwrites id, size and
                                    // duration, so the last row's values remain.
                                    do {
                                        int videoId = videocursor.getInt(videocursor.getColumnIndex(MediaStore.Video.Media._ID));

                                        info.setId(videoId);

                                        double size = getSize(videocursor,
                                                MediaStore.Video.Media.SIZE);
                                        String mSize = calcuateSize(size);
                                        info.setSize(mSize);

                                        info.setDuration(getTime(videocursor,
                                                MediaStore.Video.Media.DURATION));

                                    } while (videocursor.moveToNext());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    videocursor.close();
                                }
                            }

                            videocursor.close();
                            arrayList.add(info);

                        }

                    }

                } catch (Exception e) {
                    System.out.println(e);
                }

            } else {
                Toast.makeText(mTX, "SD Card Not Found", Toast.LENGTH_SHORT)
                        .show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return arrayList;
    }

    /**
     * Reads the column as a double so large byte counts fit; getColumnIndexOrThrow throws
     * IllegalArgumentException if the column is not in the projection.
     */
    private double getSize(Cursor cursor, String colmn) {

        int colIndex = cursor.getColumnIndexOrThrow(colmn);

        return cursor.getDouble(colIndex);

    }

    /**
     * Reads the MediaStore duration, which is in milliseconds, as an int and hands it to
     * TimeUtils.toFormattedTime for display.
     */
    private String getTime(Cursor cursor, String colmn) {

        int time = getInt(cursor, colmn);

        return TimeUtils.toFormattedTime(time);

    }

    private int getInt(Cursor cursor, String colmn) {
        int colIndex = cursor.getColumnIndexOrThrow(colmn);

        return cursor.getInt(colIndex);
    }

    /**
     * Divides by 1024 up to three times and drops the fraction by cutting the decimal string at
     * its dot. For example, 5,242,880 bytes is 5120 KB; that is over 1024, so it becomes 5.0 MB
     * and the result is "5MB". Exactly 1,048,576 bytes is 1024 KB, which is not over 1024, so it
     * stays "1024KB".
     */
    private String calcuateSize(double size2) {

        double size = size2 / 1024;
        String fileSize = "";

        if (size > 1024) {
            size = size / 1024;

            if (size > 1024) {

                size = size / 1024;
                String[] mFString = String.valueOf(size).split("\\.");

                fileSize += mFString[0] + "GB";

            } else {

                String mdouble = String.valueOf(size);
                String[] mFString = mdouble.split("\\.");

                fileSize += mFString[0] + "MB";
            }

        } else {
            String mdouble = String.valueOf(size);
            String[] mFString = mdouble.split("\\.");

            fileSize += mFString[0] + "KB";
        }

        return fileSize;
    }

}

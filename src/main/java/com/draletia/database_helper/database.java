/*
 * Stores two lists of videos in a local SQLite database, one for downloaded videos and one for
 * liked videos, and gives them back as model objects. Both tables are created with the same eight
 * columns, and each insert, lookup and delete targets one table by its hard-coded name. The read,
 * check and remove methods each open the database and close it again before returning. Rows are
 * matched by the videoid column; the integer id is used only by onRemoveFavourite to pick the
 * single row it deletes.
 */
package com.draletia.database_helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.draletia.model.DownloadedVideo;
import com.draletia.model.LikedVideo;

import java.util.ArrayList;

public class database extends SQLiteOpenHelper {
    /**
     * Passed to the superclass; raising it makes SQLiteOpenHelper call onUpgrade on devices that
     * already hold the database.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "language";
    /**
     * Column names shared by both tables. The query and insert methods repeat them as string
     * literals, so a rename here must be copied there.
     */
    private static final String ID = "id";
    private static final String VIDEOID = "videoid";
    private static final String VIDEOPATH = "videopath";
    private static final String VIDEOLIKED = "liked";
    private static final String VIDEOVIEW = "views";
    private static final String VIDEODOWNLOAD = "download";
    private static final String VIDEOTITLE = "videotitle";
    private static final String IMAGEPATH = "imagepath";
    /**
     * Table names, also written literally inside the SQL strings of the read, check and remove
     * methods.
     */
    private static final String TABLE_DOWNLOAD_VIDEO = "tbl_download_video";
    private static final String TABLE_LIKE_VIDEO = "tbl_liked_video";

    public database(Context context) {
        // The null factory gives default cursors; SQLiteOpenHelper only opens or creates the file
        // on the first getWritableDatabase call.
        super(context, DATABASE_NAME, null/*factory*/, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid, so SQLite assigns it when an insert leaves it
        // out. Every other column is TEXT, so counts and flags such as views or liked are stored
        // as strings.
        String create_table_download = "CREATE TABLE IF NOT EXISTS " + TABLE_DOWNLOAD_VIDEO + "(" + ID + " INTEGER PRIMARY KEY," + VIDEOID+ " TEXT," + VIDEOPATH+ " TEXT," + VIDEOLIKED+ " TEXT," +VIDEOVIEW+ " TEXT," +VIDEODOWNLOAD+ " TEXT," +VIDEOTITLE+ " TEXT," +IMAGEPATH+ " TEXT" + ")";
        db.execSQL(create_table_download);

        String create_table_like = "CREATE TABLE IF NOT EXISTS " + TABLE_LIKE_VIDEO + "(" + ID + " INTEGER PRIMARY KEY," + VIDEOID+ " TEXT," + VIDEOPATH+ " TEXT," + VIDEOLIKED+ " TEXT," + VIDEOVIEW+ " TEXT," + VIDEODOWNLOAD+ " TEXT," + VIDEOTITLE+ " TEXT," + IMAGEPATH + " TEXT" + ")";
        db.execSQL(create_table_like);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns creation. Because of IF NOT EXISTS, existing tables and their rows stay as they
        // are and only a missing table is added; an existing table keeps its old columns.
        onCreate(db);
    }

    /**
     * Returns an empty list when the table has no rows.
     */
    public ArrayList<DownloadedVideo> onGetDownloadVideoData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_download_video";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<DownloadedVideo> downloadedVideos = new ArrayList<>();
        if (cursor.getCount() > 0) {
            // The cursor starts before the first row, so moveToNext in each of the getCount
            // iterations steps exactly one row forward. With 3 rows, iterations 0, 1 and 2 read
            // rows 1, 2 and 3.
            for (int i = 0; i < cursor.getCount(); i++) {
                DownloadedVideo downloadedVideo = new DownloadedVideo();
                cursor.moveToNext();
                // The integer id comes back as text through getString.
                downloadedVideo.setID(cursor.getString(cursor.getColumnIndex("id")));
                downloadedVideo.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                downloadedVideo.setVideoPath(cursor.getString(cursor.getColumnIndex("videopath")));
                downloadedVideo.setImagePath(cursor.getString(cursor.getColumnIndex("imagepath")));
                downloadedVideo.setVideoDownload(cursor.getString(cursor.getColumnIndex("download")));
                downloadedVideo.setVideoLiked(cursor.getString(cursor.getColumnIndex("liked")));
                downloadedVideo.setVideoView(cursor.getString(cursor.getColumnIndex("views")));
                downloadedVideo.setVideoTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
                downloadedVideos.add(downloadedVideo);
            }
        }
        // The list holds strings already read from the cursor, so closing the cursor and database
        // here leaves the returned objects usable.
        cursor.close();
        db.close();
        return downloadedVideos;
    }

    /**
     * Same row walk as onGetDownloadVideoData, but videopath and imagepath land in the URL fields
     * of LikedVideo.
     */
    public ArrayList<LikedVideo> onGetLikeVideoData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_liked_video";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<LikedVideo> likedVideos = new ArrayList<>();
        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                LikedVideo likedVideo = new LikedVideo();
                cursor.moveToNext();
                likedVideo.setID(cursor.getString(cursor.getColumnIndex("id")));
                likedVideo.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                likedVideo.setVideoURL(cursor.getString(cursor.getColumnIndex("videopath")));
                likedVideo.setImageURL(cursor.getString(cursor.getColumnIndex("imagepath")));
                likedVideo.setVideoDownload(cursor.getString(cursor.getColumnIndex("download")));
                likedVideo.setVideoLiked(cursor.getString(cursor.getColumnIndex("liked")));
                likedVideo.setVideoView(cursor.getString(cursor.getColumnIndex("views")));
                likedVideo.setVideoTitle(cursor.getString(cursor.getColumnIndex("videotitle")));
                likedVideos.add(likedVideo);
            }
        }
        cursor.close();
        db.close();
        return likedVideos;
    }

    /**
     * Parameter order (views, download, liked) differs from the column order in the table, so
     * callers must follow this signature. No id is given, so SQLite assigns the next rowid. The
     * same videoid can be inserted twice, producing two rows.
     */
    public void InsertDownloadVideo(String videoid, String videopath, String imagepath, String views, String download, String liked, String videotitle) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("videoid", videoid);
        cv.put("videopath", videopath);
        cv.put("imagepath", imagepath);
        cv.put("views", views);
        cv.put("download", download);
        cv.put("liked", liked);
        cv.put("videotitle", videotitle);
        db.insert(TABLE_DOWNLOAD_VIDEO, null, cv);
    }

    /**
     * Same column mapping as InsertDownloadVideo, written to the liked table.
     */
    public void InserLikedVideo(String videoid, String videopath, String imagepath, String views, String download, String liked, String videotitle) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("videoid", videoid);
        cv.put("videopath", videopath);
        cv.put("imagepath", imagepath);
        cv.put("views", views);
        cv.put("download", download);
        cv.put("liked", liked);
        cv.put("videotitle", videotitle);
        db.insert(TABLE_LIKE_VIDEO, null, cv);
    }

    /**
     * Finds the id of a row with this videoid, then deletes only the row with that id, so with
     * duplicate videoids one call removes one row.
     */
    public void onRemoveFavourite(String videoID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM tbl_liked_video WHERE videoid = ?";
        Cursor c1 = db.rawQuery(selectQuery, new String[]{String.valueOf(videoID)});
        c1.moveToNext();
        String strId = "0";
        // moveToFirst decides the outcome whatever moveToNext did before. On an empty result it
        // returns false and strId stays "0"; ids assigned by insert start at 1, so the delete then
        // matches no row.
        if (c1.moveToFirst()) {
            strId = c1.getString(c1.getColumnIndex("id"));
        }
        c1.close();
        db.execSQL("DELETE FROM tbl_liked_video WHERE id='" + strId + "'");
        db.close();
    }


    /**
     * True when at least one downloaded row has this videoid, duplicates included. Both branches
     * close the cursor and database before returning.
     */
    public boolean Checkdownload(String videoID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM tbl_download_video  WHERE videoid = ? ";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(videoID)});
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }

    /**
     * Same existence test on the liked table; the row count is also written to the verbose log
     * under the tag getcountt.
     */
    public boolean CheckLikedVideo(String videoID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM tbl_liked_video  WHERE videoid = ? ";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(videoID)});
        Log.v("getcountt", "" + cursor.getCount());
        if (cursor.getCount() > 0) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }

}

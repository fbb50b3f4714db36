/*
 * Stores the app's rows in one SQLite database, opened lazily through DatabaseHelper, and maps
 * content URIs to tables with a UriMatcher whose codes double as indexes into the path and
 * MIME-type arrays. Rows enter only through insert on the three base tables, which notifies
 * observers of that URI and returns an item URI. Reads go only through query on the two join
 * tables, with Contract defaults filling a missing projection or sort order. Update and delete
 * always throw, so this provider never changes or removes a row.
 */
package ru.welsavia.channelone.storage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * The app's data under {@link Contract#AUTHORITY}: the news, downloads and teleproject episode
 * tables, inserted through their content URIs and read through the two joins with downloads.
 */
public class ChannelOneContentProvider extends ContentProvider {

    /**
     * File name in the app's database directory; changing it starts an empty database and leaves
     * the old file in place.
     */
    private static final String DATABASE_NAME = "channelone.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: when they are equal,
     * neither onCreate nor onUpgrade runs; when this one is higher, onUpgrade runs instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Match codes for the collection URIs; each also indexes PATHS, CONTENT_TYPES and
     * CONTENT_ITEM_TYPES, so those three arrays must list the tables in this same order.
     */
    private static final int NEWS = 1;
    private static final int DOWNLOADS = 2;
    private static final int TELEPROJECT_EPISODES = 3;
    private static final int NEWS_JOIN_DOWNLOADS = 4;
    private static final int TELEPROJECT_EPISODES_JOIN_DOWNLOADS = 5;
    /**
     * An item URI (path/id/value) matches its table's code plus ITEM.
     */
    private static final int ITEM = 100;

    /**
     * Index 0 is null because no code is 0; it is never registered, since the loop in the static
     * block starts at NEWS.
     */
    private static final String[] PATHS = {null, Contract.News.PATH, Contract.Downloads.PATH,
            Contract.TeleprojectEpisodes.PATH, Contract.NewsJoinDownloads.PATH,
            Contract.TeleprojectEpisodesJoinDownloads.PATH};
    private static final String[] CONTENT_TYPES = {null, Contract.News.CONTENT_TYPE, Contract.Downloads.CONTENT_TYPE,
            Contract.TeleprojectEpisodes.CONTENT_TYPE, Contract.NewsJoinDownloads.CONTENT_TYPE,
            Contract.TeleprojectEpisodesJoinDownloads.CONTENT_TYPE};
    private static final String[] CONTENT_ITEM_TYPES = {null, Contract.News.CONTENT_ITEM_TYPE,
            Contract.Downloads.CONTENT_ITEM_TYPE, Contract.TeleprojectEpisodes.CONTENT_ITEM_TYPE,
            Contract.NewsJoinDownloads.CONTENT_ITEM_TYPE, Contract.TeleprojectEpisodesJoinDownloads.CONTENT_ITEM_TYPE};

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Registers two patterns per table: the bare path, which for News gives 1, and
        // path/id/<any segment>, which gives the code plus ITEM, e.g. 1 + 100 = 101. The * accepts
        // any text, not only digits.
        for (int code = NEWS; code < PATHS.length; code++) {
            URI_MATCHER.addURI(Contract.AUTHORITY, PATHS[code], code);
            URI_MATCHER.addURI(Contract.AUTHORITY, PATHS[code] + "/id/*", code + ITEM);
        }
    }

    private DatabaseHelper mDatabaseHelper;

    @Override
    public boolean onCreate() {
        // Construction does no disk work; the file is opened, and DatabaseHelper.onCreate run if
        // needed, on the first getReadableDatabase or getWritableDatabase call in query or insert.
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table;
        String[] defaultProjection;
        String defaultSortOrder;
        // Only the two join collection URIs can be read; base-table URIs and every item URI, e.g.
        // code 104, fall to default and throw.
        switch (URI_MATCHER.match(uri)) {
            case NEWS_JOIN_DOWNLOADS:
                table = Contract.NewsJoinDownloads.TABLE_NAME;
                defaultProjection = Contract.NewsJoinDownloads.DEFAULT_PROJECTION;
                defaultSortOrder = Contract.NewsJoinDownloads.DEFAULT_SORT_ORDER;
                break;
            case TELEPROJECT_EPISODES_JOIN_DOWNLOADS:
                table = Contract.TeleprojectEpisodesJoinDownloads.TABLE_NAME;
                defaultProjection = Contract.TeleprojectEpisodesJoinDownloads.DEFAULT_PROJECTION;
                defaultSortOrder = Contract.TeleprojectEpisodesJoinDownloads.DEFAULT_SORT_ORDER;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        // A null projection or sort order takes the Contract default. Selection and its arguments
        // go straight into the WHERE clause, with no row filter added for the URI; group-by and
        // having are always null.
        Cursor cursor = builder.query(mDatabaseHelper.getReadableDatabase(),
                projection != null ? projection : defaultProjection, selection, selectionArgs, null, null,
                sortOrder != null ? sortOrder : defaultSortOrder);
        // The cursor watches the URI it was queried with, so a notifyChange for that URI makes
        // loaders holding the cursor reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int code = URI_MATCHER.match(uri);
        // An unknown URI answers null rather than throwing, as ContentProvider.getType allows.
        if (code == UriMatcher.NO_MATCH) {
            return null;
        }
        // Worked example: an item URI of News matches 101, which is greater than ITEM, so the
        // answer is CONTENT_ITEM_TYPES[101 - 100] = CONTENT_ITEM_TYPES[1]; the News collection
        // matches 1 and reads CONTENT_TYPES[1]. No code equals ITEM, since codes start at 1.
        return code > ITEM ? CONTENT_ITEM_TYPES[code - ITEM] : CONTENT_TYPES[code];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;
        // Only base-table collection URIs accept rows; item URIs and the join tables throw.
        switch (URI_MATCHER.match(uri)) {
            case NEWS:
                table = Contract.News.TABLE_NAME;
                break;
            case DOWNLOADS:
                table = Contract.Downloads.TABLE_NAME;
                break;
            case TELEPROJECT_EPISODES:
                table = Contract.TeleprojectEpisodes.TABLE_NAME;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // insertOrThrow raises SQLException when SQLite rejects the row instead of returning -1,
        // so the lines below run only for a stored row. Columns missing from values take their SQL
        // default, e.g. 0 for the flag columns.
        long rowId = mDatabaseHelper.getWritableDatabase().insertOrThrow(table, null, values);
        // Observers of this table URI are notified after the write, with no observer excluded.
        getContext().getContentResolver().notifyChange(uri, null);
        // Example: inserting through the News collection URI as row 42 returns that URI plus
        // /id/42, which the matcher maps to 101.
        return uri.buildUpon().appendPath("id").appendPath(String.valueOf(rowId)).build();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported: " + uri);
    }

    /**
     * Builds the schema for the three base tables; the join names used by query come from Contract
     * and are passed to setTables as given.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT on _ID keeps SQLite from reusing the id of a deleted row. The download
            // and recently-viewed id columns are plain INTEGERs with no foreign key, so nothing in
            // the schema ties them to another row.
            db.execSQL("CREATE TABLE " + Contract.News.TABLE_NAME + " ("
                    + Contract.News._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Contract.News.NEWS_ID + " INTEGER, "
                    + Contract.News.NEWS_AIR_DATE + " INTEGER, "
                    + Contract.News.NEWS_VIEW_COUNT + " INTEGER, "
                    + Contract.News.NEWS_URL + " TEXT, "
                    + Contract.News.NEWS_TITLE + " TEXT, "
                    + Contract.News.NEWS_VIDEO_TITLE + " TEXT, "
                    + Contract.News.NEWS_DESCRIPTION + " TEXT, "
                    + Contract.News.NEWS_UPDATE_DATE + " INTEGER, "
                    + Contract.News.NEWS_CATEGORY + " TEXT, "
                    + Contract.News.NEWS_IMAGE_URL + " TEXT, "
                    + Contract.News.NEWS_ISSUES_VIDEOS + " TEXT, "
                    + Contract.News.NEWS_PREROLL_URL + " TEXT, "
                    + Contract.News.NEWS_POSTROLL_URL + " TEXT, "
                    + Contract.News.NEWS_FLAG_IS_ONLY_FOR_DOWNLOAD + " INTEGER DEFAULT 0, "
                    + Contract.News.NEWS_DOWNLOAD_ID + " INTEGER, "
                    + Contract.News.NEWS_RECENTLY_VIEW_ID + " INTEGER)");
            // Download type, state and index are stored as bare integers; the schema puts no range
            // or uniqueness rule on them.
            db.execSQL("CREATE TABLE " + Contract.Downloads.TABLE_NAME + " ("
                    + Contract.Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Contract.Downloads.DOWNLOAD_TYPE + " INTEGER, "
                    + Contract.Downloads.DOWNLOAD_STATE + " INTEGER, "
                    + Contract.Downloads.DOWNLOAD_INDEX + " INTEGER, "
                    + Contract.Downloads.DOWNLOAD_FILE_PATH + " TEXT, "
                    + Contract.Downloads.DOWNLOAD_TIMESTAMP + " INTEGER)");
            // SQLite has no boolean type, so the flag columns are INTEGER with DEFAULT 0, and an
            // insert need only supply the flags it sets.
            db.execSQL("CREATE TABLE " + Contract.TeleprojectEpisodes.TABLE_NAME + " ("
                    + Contract.TeleprojectEpisodes._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Contract.TeleprojectEpisodes.EPISODE_ID + " INTEGER, "
                    + Contract.TeleprojectEpisodes.EPISODE_NAME + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_DESCRIPTION + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_IMAGE_URL + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_VIDEO_URL + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_AIR_DATE + " INTEGER, "
                    + Contract.TeleprojectEpisodes.EPISODE_UPDATE_DATE + " INTEGER, "
                    + Contract.TeleprojectEpisodes.EPISODE_PREROLL_URL + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_POSTROLL_URL + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_TELEPROJECT_ID + " INTEGER, "
                    + Contract.TeleprojectEpisodes.EPISODE_TELEPROJECT_NAME + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_TELEPROJECT_URL + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_WEB_URL + " TEXT, "
                    + Contract.TeleprojectEpisodes.EPISODE_RUBRIC_ID + " INTEGER, "
                    + Contract.TeleprojectEpisodes.EPISODE_TELEPROJECT_VIEW_COUNT + " INTEGER, "
                    + Contract.TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELEPROJECT + " INTEGER DEFAULT 0, "
                    + Contract.TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELECAST + " INTEGER DEFAULT 0, "
                    + Contract.TeleprojectEpisodes.EPISODE_DOWNLOAD_ID + " INTEGER, "
                    + Contract.TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_SEARCH + " INTEGER DEFAULT 0, "
                    + Contract.TeleprojectEpisodes.EPISODE_FLAG_FAVORITE + " INTEGER DEFAULT 0, "
                    + Contract.TeleprojectEpisodes.EPISODE_RECENTLY_VIEW_ID + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

/*
 * Names shared by a content provider and its callers: content URIs, MIME types, SQLite table and
 * column names, default sort orders and, for joined views, ready-made FROM clauses and
 * projections. Each nested class covers one table or one joined view. Its PATH is the first URI
 * segment after the authority and, for plain tables, also the table name. The build*Uri methods
 * append "id" and a key to CONTENT_URI, and the package-private get*Id methods read that key back
 * from path segment 2, so the two must keep the same layout. Join classes build their SQL from the
 * other classes' constants, so renaming a column constant changes the plain table's name and every
 * join that uses it.
 */
package ru.welsavia.channelone.storage.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class Contract {
    static final String SCHEME = "content://";

    /**
     * Authority part of every URI in this class. Android routes a content URI to the provider
     * declared with exactly this authority, so a change here must also be made in that
     * declaration.
     */
    public static final String AUTHORITY = "com.ipspirates.ort.storage.provider.ChannelOneContentProvider";
    /**
     * Ends with a slash so that each class can append its PATH directly and get it as the first
     * path segment.
     */
    private static final String CONTENT_URI_PREFIX = SCHEME + AUTHORITY + "/";

    /**
     * MIME type prefix for multi-row results, following the Android "vnd.android.cursor.dir"
     * convention. Each class appends its PATH, so News.CONTENT_TYPE becomes
     * "vnd.android.cursor.dir/vnd." + AUTHORITY + ".news".
     */
    private static final String CONTENT_TYPE_PREFIX = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".";
    /**
     * Single-row counterpart of the prefix above, using "vnd.android.cursor.item"; each class
     * appends its PATH the same way.
     */
    private static final String CONTENT_ITEM_TYPE_PREFIX = "vnd.android.cursor.item/vnd." + AUTHORITY + ".";

    /**
     * Literal segment that every build*Uri method places between the table path and the key. This
     * fixes the layout [PATH, "id", key], which is why every get*Id method reads index 2.
     */
    private static final String PATH_ID = "id";
    /**
     * Separator used to name joined views, for example News.PATH + JOIN + Downloads.PATH gives
     * "news_join_downloads". Such a path names no real table: the join class holds the FROM clause
     * in its TABLE_NAME.
     */
    private static final String JOIN = "_join_";

    /**
     * Holds constants and nested classes only, so it is never instantiated. Each nested class also
     * has a private constructor.
     */
    private Contract() {
    }

    /**
     * Names for the channels table. BaseColumns supplies the _ID column "_id" and _COUNT.
     */
    public static final class Channels implements BaseColumns {
        static final String PATH = "channels";

        /**
         * Same text as PATH, so the URI segment and the SQLite table are both "channels".
         */
        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;

        /**
         * ORDER BY fragment that evaluates to "channel_title ASC". The name is qualified because a
         * simple-name forward reference to a later static field would not compile. CHANNEL_NAME is
         * a compile-time constant, so its value is inlined here rather than read as null.
         */
        static final String DEFAULT_SORT_ORDER = Channels.CHANNEL_NAME + " ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String CHANNEL_ID = "channel_id";
        public static final String CHANNEL_STEAM_ID = "channel_steam_id";
        /**
         * The Java name and the column text differ: queries and DEFAULT_SORT_ORDER see
         * "channel_title".
         */
        public static final String CHANNEL_NAME = "channel_title";
        /**
         * Column text is "channel_poster_url", which differs from the Java name.
         */
        public static final String CHANNEL_IMAGE_URL = "channel_poster_url";
        public static final String CHANNEL_SOURCE_URL = "channel_src_url";
        public static final String CHANNEL_SCHEDULE_URL = "channel_schedule_url";
        public static final String CHANNEL_ADVERT_URL = "channel_advert_url";
        public static final String CHANNEL_SCHEDULE_ENTRY = "channel_schedule_entry";
        public static final String CHANNEL_ADVERT_ENTRY = "channel_advert_entry";
        public static final String CHANNEL_VIDEO_ENTRY = "channel_video_source_entry";

        static String getChannelId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildChannelUri(int channelId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + channelId)
                    .build();
        }

        /**
         * appendPath percent-encodes the segment, so "a/b" stays one segment, "a%2Fb".
         * getChannelId returns the decoded "a/b" at index 2.
         */
        public static Uri buildChannelUri(String channelId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath(channelId)
                    .build();
        }

        private Channels() {
        }
    }

    public static final class Sports implements BaseColumns {
        static final String PATH = "sports";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        /**
         * Evaluates to "sports_title ASC". The qualified forward reference follows the same rule
         * as in Channels.
         */
        static final String DEFAULT_SORT_ORDER = Sports.SPORTS_NAME + " ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String SPORTS_ID = "sports_id";
        public static final String SPORTS_NAME = "sports_title";
        public static final String SPORTS_ICON_URL = "sports_icon_url";
        public static final String SPORTS_ICON_IMG_URL = "sports_icon_img_url";
        public static final String SPORTS_IMAGE_URL = "sports_poster_url";
        public static final String SPORTS_API_SELECTION_URL = "sports_api_selection_url";
        /**
         * Column text is "sports_full_translation".
         */
        public static final String SPORTS_IS_FULL_TRANSLATION = "sports_full_translation";

        /**
         * Public int constants are inlined into the classes that read them, so a changed value
         * only takes effect in callers after they are recompiled.
         */
        public static final int FIFA_UNFILTERED_ID = 242;
        public static final int SPORT_UNFILTERED_ID = 124578;

        /**
         * Reads index 2 of [sports, id, key]. It throws IndexOutOfBoundsException when the URI has
         * fewer than three segments.
         */
        static String getChannelId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildChannelUri(int channelId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + channelId)
                    .build();
        }

        /**
         * The segment is percent-encoded by appendPath, so a key containing a slash stays a single
         * segment.
         */
        public static Uri buildChannelUri(String channelId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath(channelId)
                    .build();
        }

        private Sports() {
        }
    }

    /**
     * Names for the matches table. Default ordering uses the UTC date column, not the local one.
     */
    public static final class Matches implements BaseColumns {
        static final String PATH = "matches";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        /**
         * Evaluates to "match_date_utc ASC".
         */
        static final String DEFAULT_SORT_ORDER = Matches.MATCH_DATE_UTC + " ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String MATCH_ID = "match_id";
        public static final String MATCH_DATE_LOCAL = "match_date_local";
        public static final String MATCH_DATE_UTC = "match_date_utc";
        public static final String MATCH_HOME_TEAM_NAME = "match_home_team_name";
        public static final String MATCH_AWAY_TEAM_NAME = "match_away_team_name";
        public static final String MATCH_STATUS = "match_status";
        public static final String MATCH_STATUS_DESCRIPTION = "match_status_description";

        static String getMatchId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildMatchUri(int matchId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + matchId)
                    .build();
        }

        /**
         * String variant. appendPath percent-encodes the key, and getMatchId returns it decoded.
         */
        public static Uri buildMatchUri(String matchId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath(matchId)
                    .build();
        }

        private Matches() {
        }
    }

    /**
     * Names for the video_matches table. Its builders are named buildMatchUri but take the video
     * key, which getVideoId reads back from index 2.
     */
    public static final class VideoMatches implements BaseColumns {
        static final String PATH = "video_matches";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        /**
         * Evaluates to "video_match_last_update ASC", so rows come oldest update first.
         */
        static final String DEFAULT_SORT_ORDER = VideoMatches.VM_LAST_UPDATE + " ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String VM_MATCH_ID = "video_match_match_id";
        public static final String VM_VIDEO_ID = "video_match_video_id";
        public static final String VM_VIDEO_STATUS = "video_match_status";
        public static final String VM_KIND = "video_match_kind";
        public static final String VM_KIND_ID = "video_match_kind_id";
        public static final String VM_LAST_UPDATE = "video_match_last_update";
        public static final String VM_TITLE = "video_match_title";
        public static final String VM_DESCRIPTION = "video_match_description";

        static String getVideoId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildMatchUri(int videoId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + videoId)
                    .build();
        }

        /**
         * String key, percent-encoded by appendPath.
         */
        public static Uri buildMatchUri(String videoId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath(videoId)
                    .build();
        }

        private VideoMatches() {
        }
    }

    /**
     * Names for the downloads table. TABLE_NAME is declared first and PATH copies it. Both are
     * package-private, so code outside this package reaches the table through CONTENT_URI.
     */
    public static final class Downloads implements BaseColumns {
        static final String TABLE_NAME = "downloads";
        static final String PATH = TABLE_NAME;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        /**
         * Evaluates to "download_timestamp DESC", putting the largest timestamp first.
         */
        static final String DEFAULT_SORT_ORDER = Downloads.DOWNLOAD_TIMESTAMP + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String DOWNLOAD_TYPE = "download_type";
        public static final String DOWNLOAD_STATE = "download_state";
        public static final String DOWNLOAD_INDEX = "download_index";
        public static final String DOWNLOAD_FILE_PATH = "download_file_path";
        public static final String DOWNLOAD_TIMESTAMP = "download_timestamp";

        /**
         * Two distinct compile-time int constants. They are inlined into callers, so a changed
         * value needs every user to be recompiled.
         */
        public final static int STATE_DOWNLOADING_IN_PROGRESS = 440;
        public final static int STATE_DOWNLOADED = 441;

        private Downloads() {
        }
    }

    /**
     * Names for the teleprojects table, ordered by name ascending by default.
     */
    public static final class Teleprojects implements BaseColumns {
        static final String PATH = "teleprojects";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = Teleprojects.TELEPROJECT_NAME + " ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String TELEPROJECT_ID = "teleproject_id";
        public static final String TELEPROJECT_NAME = "teleproject_name";
        /**
         * Derived by suffixing the name column, giving "teleproject_name_uppercase". Renaming
         * TELEPROJECT_NAME therefore renames this column too.
         */
        public static final String TELEPROJECT_NAME_UPPERCASE = TELEPROJECT_NAME + "_uppercase";
        public static final String TELEPROJECT_WEB_URL = "teleproject_url_web";
        public static final String TELEPROJECT_DESCRIPTION = "teleproject_description";
        public static final String TELEPROJECT_CATEGORY = "teleproject_category";
        public static final String TELEPROJECT_IMAGE_URL = "teleproject_image";
        public static final String TELEPROJECT_UPDATE_DATE = "teleproject_last_updated";
        public static final String TELEPROJECT_VIDEO_COUNT = "teleproject_video_count";
        public static final String TELEPROJECT_FAVORITE = "teleproject_favorite";

        static String getTeleprojectId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildTeleprojectUri(int teleprojectId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + teleprojectId)
                    .build();
        }

        /**
         * String key variant. appendPath percent-encodes the segment.
         */
        public static Uri buildTeleprojectUri(String teleprojectId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath(teleprojectId)
                    .build();
        }

        private Teleprojects() {
        }
    }

    /**
     * Names for the teleproject_rubrics table. It has no id builder or getter, so it is addressed
     * only through CONTENT_URI.
     */
    public static final class TeleprojectRubrics implements BaseColumns {
        static final String PATH = "teleproject_rubrics";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        /**
         * Evaluates to "rubric_name ASC".
         */
        static final String DEFAULT_SORT_ORDER = TeleprojectRubrics.RUBRIC_NAME + " ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String RUBRIC_ID = "rubric_id";
        public static final String RUBRIC_NAME = "rubric_name";
        public static final String RUBRIC_TELEPROJECT_ID = "rubric_teleproject_id";

        private TeleprojectRubrics() {
        }
    }

    /**
     * Names for the teleproject_episodes table. The three episode join views below reuse its
     * columns, and RecentlyViewedJoinContained and DownloadsJoinContained reuse most of them.
     */
    public static class TeleprojectEpisodes implements BaseColumns {
        static final String PATH = "teleproject_episodes";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        /**
         * Evaluates to "episode_video_air_date DESC". The join views built on this table use the
         * same order.
         */
        static final String DEFAULT_SORT_ORDER = TeleprojectEpisodes.EPISODE_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Column "episode_video_id" is separate from _ID. Every join here matches on _ID, not on
         * this column.
         */
        public static final String EPISODE_ID = "episode_video_id";
        public static final String EPISODE_NAME = "episode_video_name";
        public static final String EPISODE_DESCRIPTION = "episode_video_description";
        public static final String EPISODE_IMAGE_URL = "episode_video_image";
        public static final String EPISODE_VIDEO_URL = "episode_video_url";
        public static final String EPISODE_AIR_DATE = "episode_video_air_date";
        public static final String EPISODE_UPDATE_DATE = "episode_video_updated";
        public static final String EPISODE_PREROLL_URL = "episode_m_preroll";
        public static final String EPISODE_POSTROLL_URL = "episode_m_postroll";
        public static final String EPISODE_TELEPROJECT_ID = "episode_teleproject_id";
        public static final String EPISODE_TELEPROJECT_NAME = "episode_teleproject_name";
        public static final String EPISODE_TELEPROJECT_URL = "episode_teleproject_url";
        public static final String EPISODE_WEB_URL = "episode_web_url";
        public static final String EPISODE_RUBRIC_ID = "episode_rubric_id";
        public static final String EPISODE_TELEPROJECT_VIEW_COUNT = "episode_teleproject_view_count";
        public static final String EPISODE_FLAG_IS_FOR_TELEPROJECT = "episode_flag_teleproject";
        public static final String EPISODE_FLAG_IS_FOR_TELECAST = "episode_flag_telecast";
        /**
         * The downloads joins compare this column with downloads._id, so it holds a downloads row
         * key or matches nothing.
         */
        public static final String EPISODE_DOWNLOAD_ID = "episode_download_id";
        public static final String EPISODE_FLAG_IS_FOR_SEARCH = "episode_flag_is_for_search";
        public static final String EPISODE_FLAG_FAVORITE = "episode_flag_favorite";
        /**
         * The recently-viewed joins compare this column with recentlyViewed._id.
         */
        public static final String EPISODE_RECENTLY_VIEW_ID = "episode_recently_id";

        static String getTeleprojectEpisodeId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildTeleprojectEpisodeUri(int episodeId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + episodeId)
                    .build();
        }

        private TeleprojectEpisodes() {
        }
    }

    public static final class TeleprojectEpisodesJoinDownloads {
        static final String PATH = "teleproject_episodes" + JOIN + Downloads.PATH;
        /**
         * FROM clause "teleproject_episodes LEFT JOIN downloads ON episode_download_id =
         * downloads._id". Every episode row is kept, and the download columns are NULL when the
         * episode's download id is NULL or matches no row. The left column needs no table prefix
         * because its name appears only in episodes, while _id is qualified because both tables
         * have it.
         */
        static final String TABLE_NAME =
                TeleprojectEpisodes.TABLE_NAME + " LEFT JOIN " + Downloads.TABLE_NAME + " "
                        + "ON "
                        + TeleprojectEpisodes.EPISODE_DOWNLOAD_ID + " = " + Downloads.TABLE_NAME + "." + Downloads._ID;

        /**
         * The episode _id is qualified and aliased back to "_id". A bare "_id" would be ambiguous
         * across the two tables, and Android cursor adapters look for a column named _id. The
         * download's own _id is not selected; EPISODE_DOWNLOAD_ID carries that value.
         */
        static final String[] DEFAULT_PROJECTION = {
                TeleprojectEpisodes.TABLE_NAME + "." + TeleprojectEpisodes._ID + " AS " + TeleprojectEpisodes._ID,
                TeleprojectEpisodes.EPISODE_ID,
                TeleprojectEpisodes.EPISODE_NAME,
                TeleprojectEpisodes.EPISODE_DESCRIPTION,
                TeleprojectEpisodes.EPISODE_IMAGE_URL,
                TeleprojectEpisodes.EPISODE_VIDEO_URL,
                TeleprojectEpisodes.EPISODE_AIR_DATE,
                TeleprojectEpisodes.EPISODE_UPDATE_DATE,
                TeleprojectEpisodes.EPISODE_PREROLL_URL,
                TeleprojectEpisodes.EPISODE_POSTROLL_URL,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_ID,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_NAME,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_URL,
                TeleprojectEpisodes.EPISODE_WEB_URL,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_VIEW_COUNT,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELEPROJECT,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELECAST,
                TeleprojectEpisodes.EPISODE_DOWNLOAD_ID,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_SEARCH,
                TeleprojectEpisodes.EPISODE_FLAG_FAVORITE,
                Downloads.DOWNLOAD_STATE,
                Downloads.DOWNLOAD_INDEX,
                Downloads.DOWNLOAD_FILE_PATH,
                Downloads.DOWNLOAD_TIMESTAMP
        };

        /**
         * Package-private, unlike the public item type below.
         */
        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        /**
         * Same ordering as the plain episodes table, so joined and plain lists come back in the
         * same order.
         */
        static final String DEFAULT_SORT_ORDER = TeleprojectEpisodes.EPISODE_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Reads the key at index 2 of [teleproject_episodes_join_downloads, id, key].
         */
        static String getTeleprojectEpisodeId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildTeleprojectEpisodeJoinDownloadUri(int episodeId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + episodeId)
                    .build();
        }

        private TeleprojectEpisodesJoinDownloads() {
        }
    }

    /**
     * Names for the telecasts table, ordered by air date ascending.
     */
    public static final class Telecasts implements BaseColumns {
        static final String PATH = "telecasts";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = Telecasts.TELECAST_AIR_DATE + " ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String TELECAST_TITLE = "telecast_title";
        public static final String TELECAST_PREVIEW_VIDEO_URL = "telecast_preview_video";
        public static final String TELECAST_PREVIEW_IMAGE_URL = "telecast_preview_image";
        public static final String TELECAST_AIR_DATE = "telecast_air_date";
        public static final String TELECAST_TYPE = "telecast_type";
        /**
         * Column text is just "show_id". TelecastsJoinTheObjects compares it with both
         * simple_shows._id and teleproject_episodes._id.
         */
        public static final String TELECAST_SHOW_ID = "show_id";
        public static final String TELECAST_VIEWS_COUNT = "telecast_views_count";

        private Telecasts() {
        }
    }

    public static final class TelecastsJoinTheObjects {
        static final String PATH = "telecasts" + JOIN + "the_objects";
        /**
         * FROM clause: telecasts LEFT JOIN simple_shows ON telecasts.show_id = simple_shows._id
         * LEFT JOIN teleproject_episodes ON telecasts.show_id = teleproject_episodes._id. Both
         * joins use the same show_id, so a telecast may match a row in both tables, one of them,
         * or neither. Each telecast row is kept either way.
         */
        static final String TABLE_NAME = Telecasts.TABLE_NAME + " "
                + "LEFT JOIN " + SimpleShows.TABLE_NAME + " ON " + Telecasts.TABLE_NAME + "." + Telecasts.TELECAST_SHOW_ID + " = " + SimpleShows.TABLE_NAME + "." + SimpleShows._ID + " "
                + "LEFT JOIN " + TeleprojectEpisodes.TABLE_NAME + " ON " + Telecasts.TABLE_NAME + "." + Telecasts.TELECAST_SHOW_ID + " = " + TeleprojectEpisodes.TABLE_NAME + "." + TeleprojectEpisodes._ID;

        /**
         * Name of a computed result column, not a stored one. It exists only in this view's
         * projection.
         */
        public static final String OBJECT_VIDEO_URL = "object_video_url";

        /**
         * The last entry picks the show's video URL and falls back to the episode's. With show_id
         * 7: if simple_shows row 7 has "A", the result is "A"; if it has no row 7 and episode row
         * 7 has "B", the result is "B"; if neither table has a row 7, the result is NULL. Telecast
         * _id is aliased to plain _id as in the other joins.
         */
        static final String[] DEFAULT_PROJECTION = {
                Telecasts.TABLE_NAME + "." + Telecasts._ID + " AS " + Telecasts._ID,
                Telecasts.TELECAST_TITLE,
                Telecasts.TELECAST_AIR_DATE,
                Telecasts.TELECAST_PREVIEW_VIDEO_URL,
                Telecasts.TELECAST_PREVIEW_IMAGE_URL,
                Telecasts.TELECAST_TYPE,
                Telecasts.TELECAST_SHOW_ID,
                "ifnull(" + SimpleShows.SHOW_VIDEO_URL + ", " + TeleprojectEpisodes.EPISODE_VIDEO_URL + ") AS " + OBJECT_VIDEO_URL
        };

        /**
         * Only a multi-row type and no id helpers, so this view is addressed as a whole.
         */
        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = Telecasts.TELECAST_AIR_DATE + " ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        private TelecastsJoinTheObjects() {
        }
    }

    /**
     * Names for the news table, newest air date first by default.
     */
    public static final class News implements BaseColumns {
        static final String PATH = "news";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = News.NEWS_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String NEWS_ID = "news_id";
        public static final String NEWS_AIR_DATE = "news_air_date";
        public static final String NEWS_VIEW_COUNT = "news_view_count";
        public static final String NEWS_URL = "news_url";
        public static final String NEWS_TITLE = "news_title";
        /**
         * Column text is "news_title_a".
         */
        public static final String NEWS_VIDEO_TITLE = "news_title_a";
        public static final String NEWS_DESCRIPTION = "news_description";
        public static final String NEWS_UPDATE_DATE = "news_updated";
        public static final String NEWS_CATEGORY = "news_category";
        public static final String NEWS_IMAGE_URL = "news_image";
        public static final String NEWS_ISSUES_VIDEOS = "news_issues_videos";
        public static final String NEWS_PREROLL_URL = "news_m_preroll";
        public static final String NEWS_POSTROLL_URL = "news_m_postroll";
        public static final String NEWS_FLAG_IS_ONLY_FOR_DOWNLOAD = "news_flag_is_only_for_download";
        /**
         * The downloads joins compare this column with downloads._id.
         */
        public static final String NEWS_DOWNLOAD_ID = "news_download_id";
        /**
         * The recently-viewed joins compare this column with recentlyViewed._id.
         */
        public static final String NEWS_RECENTLY_VIEW_ID = "news_recently_id";

        static String getNewsId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildNewsUri(int newsId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + newsId)
                    .build();
        }

        private News() {
        }
    }

    public final static class NewsJoinDownloads {
        static final String PATH = News.PATH + JOIN + Downloads.PATH;
        /**
         * Evaluates to "news LEFT JOIN downloads ON news_download_id = downloads._id". Every news
         * row is kept, with NULL download columns when nothing matches.
         */
        static final String TABLE_NAME =
                News.TABLE_NAME + " LEFT JOIN " + Downloads.TABLE_NAME + " "
                        + "ON "
                        + News.NEWS_DOWNLOAD_ID + " = " + Downloads.TABLE_NAME + "." + Downloads._ID;

        /**
         * news._id is aliased to "_id" to avoid an ambiguous column name. The only-for-download
         * flag is selected here but not in NewsJoinRecentlyViewed.
         */
        static final String[] DEFAULT_PROJECTION = {
                News.TABLE_NAME + "." + News._ID + " AS " + News._ID,
                News.NEWS_ID,
                News.NEWS_AIR_DATE,
                News.NEWS_VIEW_COUNT,
                News.NEWS_URL,
                News.NEWS_TITLE,
                News.NEWS_VIDEO_TITLE,
                News.NEWS_DESCRIPTION,
                News.NEWS_UPDATE_DATE,
                News.NEWS_CATEGORY,
                News.NEWS_IMAGE_URL,
                News.NEWS_ISSUES_VIDEOS,
                News.NEWS_PREROLL_URL,
                News.NEWS_POSTROLL_URL,
                News.NEWS_DOWNLOAD_ID,
                News.NEWS_FLAG_IS_ONLY_FOR_DOWNLOAD,
                Downloads.DOWNLOAD_STATE,
                Downloads.DOWNLOAD_INDEX,
                Downloads.DOWNLOAD_FILE_PATH,
                Downloads.DOWNLOAD_TIMESTAMP
        };

        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        /**
         * Same ordering as the plain news table.
         */
        static final String DEFAULT_SORT_ORDER = News.NEWS_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Key read from index 2 of [news_join_downloads, id, key].
         */
        static String getNewsId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildNewsJoinDownloadUri(int newsId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + newsId)
                    .build();
        }

        private NewsJoinDownloads() {
        }
    }

    /**
     * Names for the simple_shows table, newest air date first. TelecastsJoinTheObjects also
     * matches its _id against telecasts.show_id.
     */
    public static final class SimpleShows implements BaseColumns {
        static final String PATH = "simple_shows";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = SimpleShows.SHOW_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String SHOW_ID = "show_video_id";
        public static final String SHOW_NAME = "show_video_name";
        public static final String SHOW_DESCRIPTION = "show_video_description";
        public static final String SHOW_IMAGE_URL = "show_video_image";
        public static final String SHOW_VIDEO_URL = "show_video_url";
        public static final String SHOW_WEB_URL = "show_web_url";
        public static final String SHOW_AIR_DATE = "show_video_air_date";
        public static final String SHOW_UPDATE_DATE = "show_video_updated";
        public static final String SHOW_PREROLL_URL = "show_m_preroll";
        public static final String SHOW_POSTROLL_URL = "show_m_postroll";
        public static final String SHOW_ADDITIONAL_INFO = "show_additional_info";
        /**
         * The downloads joins compare this column with downloads._id.
         */
        public static final String SHOW_DOWNLOAD_ID = "show_download_id";
        /**
         * The recently-viewed joins compare this column with recentlyViewed._id.
         */
        public static final String SHOW_RECENTLY_VIEW_ID = "show_recently_id";

        static String getSimpleShowId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildSimpleShowUri(int showId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + showId)
                    .build();
        }

        private SimpleShows() {
        }
    }

    public final static class SimpleShowsJoinDownloads {
        static final String PATH = SimpleShows.PATH + JOIN + Downloads.PATH;
        /**
         * Evaluates to "simple_shows LEFT JOIN downloads ON show_download_id = downloads._id".
         * Every show row is kept.
         */
        static final String TABLE_NAME =
                SimpleShows.TABLE_NAME + " LEFT JOIN " + Downloads.TABLE_NAME + " "
                        + "ON "
                        + SimpleShows.SHOW_DOWNLOAD_ID + " = "
                        + Downloads.TABLE_NAME + "." + Downloads._ID;

        /**
         * The show _id is aliased to "_id". Download state, index, path and timestamp are NULL for
         * shows without a matching download.
         */
        static final String[] DEFAULT_PROJECTION = {
                SimpleShows.TABLE_NAME + "." + SimpleShows._ID + " AS " + SimpleShows._ID,
                SimpleShows.SHOW_ID,
                SimpleShows.SHOW_NAME,
                SimpleShows.SHOW_DESCRIPTION,
                SimpleShows.SHOW_IMAGE_URL,
                SimpleShows.SHOW_VIDEO_URL,
                SimpleShows.SHOW_WEB_URL,
                SimpleShows.SHOW_AIR_DATE,
                SimpleShows.SHOW_UPDATE_DATE,
                SimpleShows.SHOW_PREROLL_URL,
                SimpleShows.SHOW_POSTROLL_URL,
                SimpleShows.SHOW_ADDITIONAL_INFO,
                SimpleShows.SHOW_DOWNLOAD_ID,
                Downloads.DOWNLOAD_STATE,
                Downloads.DOWNLOAD_INDEX,
                Downloads.DOWNLOAD_FILE_PATH,
                Downloads.DOWNLOAD_TIMESTAMP
        };

        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = SimpleShows.SHOW_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Key read from index 2 of [simple_shows_join_downloads, id, key].
         */
        static String getSimpleShowId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildSimpleShowJoinDownloadUri(int showId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + showId)
                    .build();
        }

        private SimpleShowsJoinDownloads() {
        }
    }

    /**
     * Episodes with their viewing record. The path keeps RecentlyViewed's camel case:
     * "teleproject_episodes_join_recentlyViewed". RecentlyViewed is declared further down, which
     * Java allows for nested-class constants.
     */
    public static final class TeleprojectEpisodesJoinRecentlyViewed {
        static final String PATH = "teleproject_episodes" + JOIN + RecentlyViewed.PATH;
        /**
         * Evaluates to "teleproject_episodes LEFT JOIN recentlyViewed ON episode_recently_id =
         * recentlyViewed._id". Episodes never viewed keep their row with NULL recently_* columns.
         */
        static final String TABLE_NAME =
                TeleprojectEpisodes.TABLE_NAME + " LEFT JOIN " + RecentlyViewed.TABLE_NAME + " "
                        + "ON "
                        + TeleprojectEpisodes.EPISODE_RECENTLY_VIEW_ID + " = " + RecentlyViewed.TABLE_NAME + "." + RecentlyViewed._ID;

        /**
         * The recently-viewed row's own _id is not selected; EPISODE_RECENTLY_VIEW_ID carries it.
         * The episode _id becomes the cursor's "_id".
         */
        static final String[] DEFAULT_PROJECTION = {
                TeleprojectEpisodes.TABLE_NAME + "." + TeleprojectEpisodes._ID + " AS " + TeleprojectEpisodes._ID,
                TeleprojectEpisodes.EPISODE_ID,
                TeleprojectEpisodes.EPISODE_NAME,
                TeleprojectEpisodes.EPISODE_DESCRIPTION,
                TeleprojectEpisodes.EPISODE_IMAGE_URL,
                TeleprojectEpisodes.EPISODE_VIDEO_URL,
                TeleprojectEpisodes.EPISODE_AIR_DATE,
                TeleprojectEpisodes.EPISODE_UPDATE_DATE,
                TeleprojectEpisodes.EPISODE_PREROLL_URL,
                TeleprojectEpisodes.EPISODE_POSTROLL_URL,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_ID,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_NAME,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_URL,
                TeleprojectEpisodes.EPISODE_WEB_URL,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_VIEW_COUNT,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELEPROJECT,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELECAST,
                TeleprojectEpisodes.EPISODE_RECENTLY_VIEW_ID,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_SEARCH,
                TeleprojectEpisodes.EPISODE_FLAG_FAVORITE,
                RecentlyViewed.RECENTLY_EXTERNAL_ID,
                RecentlyViewed.RECENTLY_TYPE,
                RecentlyViewed.RECENTLY_VIDEO_POSITION,
                RecentlyViewed.RECENTLY_VIEW_TIMESTAMP,
                RecentlyViewed.RECENTLY_COMPLETE_VIEW
        };

        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = TeleprojectEpisodes.EPISODE_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Key read from index 2 of [teleproject_episodes_join_recentlyViewed, id, key].
         */
        static String getTeleprojectEpisodeId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildTeleprojectEpisodeJoinRecentlyViewedUri(int episodeId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + episodeId)
                    .build();
        }

        private TeleprojectEpisodesJoinRecentlyViewed() {
        }
    }

    public final static class NewsJoinRecentlyViewed {
        static final String PATH = News.PATH + JOIN + RecentlyViewed.PATH;
        /**
         * Evaluates to "news LEFT JOIN recentlyViewed ON news_recently_id = recentlyViewed._id".
         * Every news row is kept.
         */
        static final String TABLE_NAME =
                News.TABLE_NAME + " LEFT JOIN " + RecentlyViewed.TABLE_NAME + " "
                + "ON "
                + News.NEWS_RECENTLY_VIEW_ID + " = " + RecentlyViewed.TABLE_NAME + "." + RecentlyViewed._ID;

        /**
         * Includes NEWS_RECENTLY_VIEW_ID but not the download columns. news._id is aliased to
         * "_id".
         */
        static final String[] DEFAULT_PROJECTION = {
                News.TABLE_NAME + "." + News._ID + " AS " + News._ID,
                News.NEWS_ID,
                News.NEWS_AIR_DATE,
                News.NEWS_VIEW_COUNT,
                News.NEWS_URL,
                News.NEWS_TITLE,
                News.NEWS_VIDEO_TITLE,
                News.NEWS_DESCRIPTION,
                News.NEWS_UPDATE_DATE,
                News.NEWS_CATEGORY,
                News.NEWS_IMAGE_URL,
                News.NEWS_ISSUES_VIDEOS,
                News.NEWS_PREROLL_URL,
                News.NEWS_POSTROLL_URL,
                News.NEWS_RECENTLY_VIEW_ID,
                RecentlyViewed.RECENTLY_EXTERNAL_ID,
                RecentlyViewed.RECENTLY_TYPE,
                RecentlyViewed.RECENTLY_VIDEO_POSITION,
                RecentlyViewed.RECENTLY_VIEW_TIMESTAMP,
                RecentlyViewed.RECENTLY_COMPLETE_VIEW
        };

        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = News.NEWS_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Key read from index 2 of [news_join_recentlyViewed, id, key].
         */
        static String getNewsId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildNewsJoinRecentlyViewedUri(int newsId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + newsId)
                    .build();
        }

        private NewsJoinRecentlyViewed() {
        }
    }

    public final static class SimpleShowsJoinRecentlyViewed {
        static final String PATH = SimpleShows.PATH + JOIN + RecentlyViewed.PATH;
        /**
         * Evaluates to "simple_shows LEFT JOIN recentlyViewed ON show_recently_id =
         * recentlyViewed._id".
         */
        static final String TABLE_NAME =
                SimpleShows.TABLE_NAME + " LEFT JOIN " + RecentlyViewed.TABLE_NAME + " "
                        + "ON "
                        + SimpleShows.SHOW_RECENTLY_VIEW_ID + " = "
                        + RecentlyViewed.TABLE_NAME + "." + RecentlyViewed._ID;

        /**
         * The show _id becomes "_id". The recently_* columns are NULL for shows with no matching
         * record.
         */
        static final String[] DEFAULT_PROJECTION = {
                SimpleShows.TABLE_NAME + "." + SimpleShows._ID + " AS " + SimpleShows._ID,
                SimpleShows.SHOW_ID,
                SimpleShows.SHOW_NAME,
                SimpleShows.SHOW_DESCRIPTION,
                SimpleShows.SHOW_IMAGE_URL,
                SimpleShows.SHOW_VIDEO_URL,
                SimpleShows.SHOW_WEB_URL,
                SimpleShows.SHOW_AIR_DATE,
                SimpleShows.SHOW_UPDATE_DATE,
                SimpleShows.SHOW_PREROLL_URL,
                SimpleShows.SHOW_POSTROLL_URL,
                SimpleShows.SHOW_ADDITIONAL_INFO,
                SimpleShows.SHOW_RECENTLY_VIEW_ID,
                RecentlyViewed.RECENTLY_EXTERNAL_ID,
                RecentlyViewed.RECENTLY_TYPE,
                RecentlyViewed.RECENTLY_VIDEO_POSITION,
                RecentlyViewed.RECENTLY_VIEW_TIMESTAMP,
                RecentlyViewed.RECENTLY_COMPLETE_VIEW
        };

        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        static final String DEFAULT_SORT_ORDER = SimpleShows.SHOW_AIR_DATE + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Key read from index 2 of [simple_shows_join_recentlyViewed, id, key].
         */
        static String getSimpleShowId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        public static Uri buildSimpleShowJoinRecentlyViewedUri(int showId) {
            return CONTENT_URI.buildUpon()
                    .appendPath(PATH_ID)
                    .appendPath("" + showId)
                    .build();
        }

        private SimpleShowsJoinRecentlyViewed() {
        }
    }

    /**
     * Reverse of the three joins above: viewing records on the left, each extended with whichever
     * show, news item or episode points at it. Path "recentlyViewed_join_contained".
     */
    public final static class RecentlyViewedJoinContained {
        static final String PATH = RecentlyViewed.PATH + JOIN + "contained";
        /**
         * Three LEFT JOINs, each matching recentlyViewed._id against that table's
         * *_RECENTLY_VIEW_ID. Every record is kept. Columns of a table that does not reference the
         * record are NULL. If two rows of one table reference the same record, the record appears
         * once per match.
         */
        static final String TABLE_NAME =
                RecentlyViewed.TABLE_NAME + " "
                + "LEFT JOIN " + SimpleShows.TABLE_NAME + " ON " + RecentlyViewed.TABLE_NAME + "." + RecentlyViewed._ID + " = " + SimpleShows.SHOW_RECENTLY_VIEW_ID + " "
                + "LEFT JOIN " + News.TABLE_NAME + " ON " + RecentlyViewed.TABLE_NAME + "." + RecentlyViewed._ID + " = " + News.NEWS_RECENTLY_VIEW_ID + " "
                + "LEFT JOIN " + TeleprojectEpisodes.TABLE_NAME + " ON " + RecentlyViewed.TABLE_NAME + "." + RecentlyViewed._ID + " = " + TeleprojectEpisodes.EPISODE_RECENTLY_VIEW_ID;

        /**
         * Four tables each have an _id, so only the record's is aliased to "_id". The others
         * become show_internal_id, news_internal_id and episode_internal_id, declared below. The
         * qualified forward reference works because those are compile-time constants. Groups from
         * unmatched tables read NULL throughout.
         */
        static final String[] DEFAULT_PROJECTION = {
                RecentlyViewed.TABLE_NAME + "." + RecentlyViewed._ID + " AS " + RecentlyViewed._ID,
                RecentlyViewed.RECENTLY_EXTERNAL_ID,
                RecentlyViewed.RECENTLY_TYPE,
                RecentlyViewed.RECENTLY_VIDEO_POSITION,
                RecentlyViewed.RECENTLY_VIEW_TIMESTAMP,
                RecentlyViewed.RECENTLY_COMPLETE_VIEW,

                SimpleShows.TABLE_NAME + "." + SimpleShows._ID + " AS " + RecentlyViewedJoinContained.SHOW_INTERNAL_ID,
                SimpleShows.SHOW_ID,
                SimpleShows.SHOW_NAME,
                SimpleShows.SHOW_DESCRIPTION,
                SimpleShows.SHOW_IMAGE_URL,
                SimpleShows.SHOW_VIDEO_URL,
                SimpleShows.SHOW_WEB_URL,
                SimpleShows.SHOW_AIR_DATE,
                SimpleShows.SHOW_UPDATE_DATE,
                SimpleShows.SHOW_PREROLL_URL,
                SimpleShows.SHOW_POSTROLL_URL,
                SimpleShows.SHOW_ADDITIONAL_INFO,

                News.TABLE_NAME + "." + News._ID + " AS " + RecentlyViewedJoinContained.NEWS_INTERNAL_ID,
                News.NEWS_ID,
                News.NEWS_AIR_DATE,
                News.NEWS_VIEW_COUNT,
                News.NEWS_URL,
                News.NEWS_TITLE,
                News.NEWS_VIDEO_TITLE,
                News.NEWS_DESCRIPTION,
                News.NEWS_UPDATE_DATE,
                News.NEWS_CATEGORY,
                News.NEWS_IMAGE_URL,
                News.NEWS_ISSUES_VIDEOS,
                News.NEWS_PREROLL_URL,
                News.NEWS_POSTROLL_URL,

                TeleprojectEpisodes.TABLE_NAME + "." + TeleprojectEpisodes._ID + " AS " + RecentlyViewedJoinContained.EPISODE_INTERNAL_ID,
                TeleprojectEpisodes.EPISODE_ID,
                TeleprojectEpisodes.EPISODE_NAME,
                TeleprojectEpisodes.EPISODE_DESCRIPTION,
                TeleprojectEpisodes.EPISODE_IMAGE_URL,
                TeleprojectEpisodes.EPISODE_VIDEO_URL,
                TeleprojectEpisodes.EPISODE_AIR_DATE,
                TeleprojectEpisodes.EPISODE_UPDATE_DATE,
                TeleprojectEpisodes.EPISODE_PREROLL_URL,
                TeleprojectEpisodes.EPISODE_POSTROLL_URL,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_ID,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_NAME,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_URL,
                TeleprojectEpisodes.EPISODE_WEB_URL,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_VIEW_COUNT,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELEPROJECT,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELECAST,
                TeleprojectEpisodes.EPISODE_FLAG_FAVORITE,
        };

        /**
         * Only a multi-row type and no id helpers exist for this view.
         */
        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        /**
         * Most recent view first, by "recently_view_timestamp DESC".
         */
        static final String DEFAULT_SORT_ORDER = RecentlyViewed.RECENTLY_VIEW_TIMESTAMP + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Aliases used in the projection above. They have the same text as the
         * DownloadsJoinContained aliases, so a cursor from either view exposes identical
         * internal-id column names.
         */
        public static final String SHOW_INTERNAL_ID = "show_internal_id";
        public static final String EPISODE_INTERNAL_ID = "episode_internal_id";
        public static final String NEWS_INTERNAL_ID = "news_internal_id";

        private RecentlyViewedJoinContained() {
        }
    }

    /**
     * Names for the recentlyViewed table. Both PATH and TABLE_NAME are "recentlyViewed" in camel
     * case, and that text also appears inside the join paths above.
     */
    public static final class RecentlyViewed implements BaseColumns {
        static final String PATH = "recentlyViewed";

        static final String TABLE_NAME = PATH;

        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        /**
         * Evaluates to "recently_view_timestamp DESC".
         */
        static final String DEFAULT_SORT_ORDER = RecentlyViewed.RECENTLY_VIEW_TIMESTAMP + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        public static final String RECENTLY_EXTERNAL_ID = "recently_external_id";
        public static final String RECENTLY_TYPE = "recently_type";
        public static final String RECENTLY_VIDEO_POSITION = "recently_video_position";
        public static final String RECENTLY_VIEW_TIMESTAMP = "recently_view_timestamp";
        public static final String RECENTLY_COMPLETE_VIEW = "recently_complete";

        private RecentlyViewed() {
        }
    }

    public static final class DownloadsJoinContained {
        static final String PATH = Downloads.PATH + JOIN + "contained";
        /**
         * Three LEFT JOINs matching downloads._id against each table's *_DOWNLOAD_ID. Every
         * download row is kept. A download referenced by none of them has NULL content columns. A
         * download referenced twice appears once per match.
         */
        static final String TABLE_NAME =
                Downloads.TABLE_NAME + " "
                        + "LEFT JOIN " + SimpleShows.TABLE_NAME + " ON " + Downloads.TABLE_NAME + "." + Downloads._ID + " = " + SimpleShows.SHOW_DOWNLOAD_ID + " "
                        + "LEFT JOIN " + News.TABLE_NAME + " ON " + Downloads.TABLE_NAME + "." + Downloads._ID + " = " + News.NEWS_DOWNLOAD_ID + " "
                        + "LEFT JOIN " + TeleprojectEpisodes.TABLE_NAME + " ON " + Downloads.TABLE_NAME + "." + Downloads._ID + " = " + TeleprojectEpisodes.EPISODE_DOWNLOAD_ID;

        /**
         * Only the downloads _id keeps the name "_id"; the three content ids get the internal-id
         * aliases below. This is the only downloads view that also selects DOWNLOAD_TYPE.
         */
        static final String[] DEFAULT_PROJECTION = {
                Downloads.TABLE_NAME + "." + Downloads._ID + " AS " + Downloads._ID,
                Downloads.DOWNLOAD_TYPE,
                Downloads.DOWNLOAD_STATE,
                Downloads.DOWNLOAD_INDEX,
                Downloads.DOWNLOAD_FILE_PATH,
                Downloads.DOWNLOAD_TIMESTAMP,

                SimpleShows.TABLE_NAME + "." + SimpleShows._ID + " AS " + DownloadsJoinContained.SHOW_INTERNAL_ID,
                SimpleShows.SHOW_ID,
                SimpleShows.SHOW_NAME,
                SimpleShows.SHOW_DESCRIPTION,
                SimpleShows.SHOW_IMAGE_URL,
                SimpleShows.SHOW_VIDEO_URL,
                SimpleShows.SHOW_WEB_URL,
                SimpleShows.SHOW_AIR_DATE,
                SimpleShows.SHOW_UPDATE_DATE,
                SimpleShows.SHOW_PREROLL_URL,
                SimpleShows.SHOW_POSTROLL_URL,
                SimpleShows.SHOW_ADDITIONAL_INFO,

                News.TABLE_NAME + "." + News._ID + " AS " + DownloadsJoinContained.NEWS_INTERNAL_ID,
                News.NEWS_ID,
                News.NEWS_AIR_DATE,
                News.NEWS_VIEW_COUNT,
                News.NEWS_URL,
                News.NEWS_TITLE,
                News.NEWS_VIDEO_TITLE,
                News.NEWS_DESCRIPTION,
                News.NEWS_UPDATE_DATE,
                News.NEWS_CATEGORY,
                News.NEWS_IMAGE_URL,
                News.NEWS_ISSUES_VIDEOS,
                News.NEWS_PREROLL_URL,
                News.NEWS_POSTROLL_URL,

                TeleprojectEpisodes.TABLE_NAME + "." + TeleprojectEpisodes._ID + " AS " + DownloadsJoinContained.EPISODE_INTERNAL_ID,
                TeleprojectEpisodes.EPISODE_ID,
                TeleprojectEpisodes.EPISODE_NAME,
                TeleprojectEpisodes.EPISODE_DESCRIPTION,
                TeleprojectEpisodes.EPISODE_IMAGE_URL,
                TeleprojectEpisodes.EPISODE_VIDEO_URL,
                TeleprojectEpisodes.EPISODE_AIR_DATE,
                TeleprojectEpisodes.EPISODE_UPDATE_DATE,
                TeleprojectEpisodes.EPISODE_PREROLL_URL,
                TeleprojectEpisodes.EPISODE_POSTROLL_URL,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_ID,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_NAME,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_URL,
                TeleprojectEpisodes.EPISODE_WEB_URL,
                TeleprojectEpisodes.EPISODE_TELEPROJECT_VIEW_COUNT,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELEPROJECT,
                TeleprojectEpisodes.EPISODE_FLAG_IS_FOR_TELECAST,
                TeleprojectEpisodes.EPISODE_FLAG_FAVORITE,
        };

        static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        /**
         * Same ordering as the plain downloads table, largest timestamp first.
         */
        static final String DEFAULT_SORT_ORDER = Downloads.DOWNLOAD_TIMESTAMP + " DESC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Same alias text as in RecentlyViewedJoinContained, so one set of column readers fits
         * both views.
         */
        public static final String SHOW_INTERNAL_ID = "show_internal_id";
        public static final String EPISODE_INTERNAL_ID = "episode_internal_id";
        public static final String NEWS_INTERNAL_ID = "news_internal_id";

        private DownloadsJoinContained() {
        }
    }

    /**
     * Names for the show_notifications table, addressed only through CONTENT_URI.
     */
    public static final class ShowNotifications implements BaseColumns {
        static final String PATH = "show_notifications";

        public static final String TABLE_NAME = PATH;

        public static final String CONTENT_TYPE = CONTENT_TYPE_PREFIX + PATH;
        public static final String CONTENT_ITEM_TYPE = CONTENT_ITEM_TYPE_PREFIX + PATH;
        /**
         * Sorts by a computed SQL expression, "show_begin_time - notify_before ASC". A row with
         * begin time 1000 and notify_before 300 sorts by 700, so it comes before a row with begin
         * time 800 and notify_before 0, which sorts by 800. Both columns must use the same unit
         * for the difference to be meaningful.
         */
        static final String DEFAULT_SORT_ORDER = ShowNotifications.SHOW_NOTIFICATION_SHOW_BEGIN_TIME + " - " + ShowNotifications.SHOW_NOTIFICATION_NOTIFY_BEFORE + " " + "ASC";

        public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_PREFIX + PATH);

        /**
         * Column text is "show_name", with no show_notification prefix.
         */
        public static final String SHOW_NOTIFICATION_SHOW_NAME = "show_name";
        public static final String SHOW_NOTIFICATION_SHOW_BEGIN_TIME = "show_begin_time";
        public static final String SHOW_NOTIFICATION_NOTIFY_BEFORE = "notify_before";
        public static final String SHOW_NOTIFICATION_IS_NEWS = "show_is_news";

        private ShowNotifications() {
        }
    }
}

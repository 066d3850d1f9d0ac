package dao;

import android.content.ContentValues;
import android.content.Context;
import android.core.compat.app.App;
import android.core.compat.bean.AreaInfoDB;
import android.core.compat.bean.MediaBean;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import k.ChatContact;
import k.ChatMessage;

/**
 * The app's local data: chat messages, chat contacts and the user's media in the local database,
 * and the read-only area database city.db that InitLocalDataService copies into the files
 * directory.
 *
 * Area paths are the area ids from the root down, between commas: ",0,12," is a country,
 * ",0,12,34," one of its states and ",0,12,34,56," a city of that state.
 */
public class MessageDao {
    private static final String DB_NAME = "im.db";
    private static final int DB_VERSION = 1;
    private static final String CITY_DB_NAME = "city.db";
    private static final String ROOT_PATH = ",0,";

    private static LocalDbHelper helper;

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new LocalDbHelper(App.getInstance());
        }
        return helper.getWritableDatabase();
    }

    // ------------------------------------------------------------------ areas (city.db)

    /**
     * The countries, or null when the area database has not been copied yet.
     */
    public List<AreaInfoDB> getRootAreas(boolean english) {
        return queryAreas(1, ROOT_PATH, english);
    }

    /**
     * The areas of the given level (1 country, 2 state, 3 city) that share the parent of that
     * level with path. Null when the area database has not been copied yet.
     */
    public List<AreaInfoDB> getAreas(String path, int level, boolean english) {
        List<String> ids = pathIds(path);
        StringBuilder parent = new StringBuilder(ROOT_PATH);
        for (int i = 0; i < level - 1 && i < ids.size(); i++) {
            parent.append(ids.get(i)).append(',');
        }
        return queryAreas(level, parent.toString(), english);
    }

    /**
     * The English names along codepath, country first, joined by commas; "" for an empty path.
     */
    public String getAddressPath(String codepath) {
        return pathNames(codepath);
    }

    private String pathNames(String codepath) {
        List<String> ids = pathIds(codepath);
        SQLiteDatabase cityDb = openCityDb();
        if (ids.isEmpty() || cityDb == null) {
            if (cityDb != null) {
                cityDb.close();
            }
            return "";
        }
        StringBuilder names = new StringBuilder();
        StringBuilder prefix = new StringBuilder(ROOT_PATH);
        try {
            for (int i = 0; i < ids.size(); i++) {
                prefix.append(ids.get(i)).append(',');
                Cursor cursor = cityDb.rawQuery("SELECT name_en FROM area_info WHERE path = ?",
                        new String[]{prefix.toString()});
                try {
                    if (i > 0) {
                        names.append(',');
                    }
                    if (cursor.moveToFirst()) {
                        names.append(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            cityDb.close();
        }
        return names.toString();
    }

    private List<AreaInfoDB> queryAreas(int level, String parentPath, boolean english) {
        SQLiteDatabase cityDb = openCityDb();
        if (cityDb == null) {
            return null;
        }
        List<AreaInfoDB> list = new ArrayList<>();
        try {
            Cursor cursor = cityDb.rawQuery("SELECT area_id, area_parent_id, code, area_name, name_en, name_pinyin, path, area_deep, sort"
                            + " FROM area_info WHERE area_deep = ? AND path LIKE ?"
                            + " ORDER BY sort, " + (english ? "name_en" : "name_pinyin"),
                    new String[]{String.valueOf(level), parentPath + "%"});
            try {
                while (cursor.moveToNext()) {
                    AreaInfoDB area = new AreaInfoDB();
                    area.setAreaId(cursor.getInt(0));
                    area.setAreaParentId(cursor.getInt(1));
                    area.setCode(cursor.getString(2));
                    area.setAreaName(cursor.getString(3));
                    area.setNameEN(cursor.getString(4));
                    area.setNamePinYin(cursor.getString(5));
                    area.setPath(cursor.getString(6));
                    area.setAreaDeep(cursor.getInt(7));
                    area.setSort(cursor.getInt(8));
                    list.add(area);
                }
            } finally {
                cursor.close();
            }
        } finally {
            cityDb.close();
        }
        return list;
    }

    /**
     * The ids after the root in a path such as ",0,12,34,".
     */
    private List<String> pathIds(String path) {
        List<String> ids = new ArrayList<>();
        if (TextUtils.isEmpty(path)) {
            return ids;
        }
        boolean rootSeen = false;
        for (String part : path.split(",")) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (!rootSeen) {
                rootSeen = true;
                continue;
            }
            ids.add(part);
        }
        return ids;
    }

    private SQLiteDatabase openCityDb() {
        File file = new File(App.getInstance().getFilesDir(), CITY_DB_NAME);
        if (!file.exists()) {
            return null;
        }
        try {
            return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception ex) {
            return null;
        }
    }

    // ------------------------------------------------------------------ media

    /**
     * The stored media of one type (1 public photos, 6 private photos), oldest first.
     */
    public List<MediaBean> getMediaList(int type) {
        List<MediaBean> list = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT id, mediacode, mediatype, ispass, url, iconurl FROM Media WHERE mediatype = ? ORDER BY id",
                new String[]{String.valueOf(type)});
        try {
            while (cursor.moveToNext()) {
                MediaBean media = new MediaBean();
                media.setId(cursor.getInt(0));
                media.setMediacode(cursor.getString(1));
                media.setMediatype(cursor.getInt(2));
                media.setIspass(cursor.getInt(3));
                media.setUrl(cursor.getString(4));
                media.setIconurl(cursor.getString(5));
                list.add(media);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void saveMedia(MediaBean media) {
        ContentValues values = new ContentValues();
        values.put("mediacode", media.getMediacode());
        values.put("mediatype", media.getMediatype());
        values.put("ispass", media.getIspass());
        values.put("url", media.getUrl());
        values.put("iconurl", media.getIconurl());
        db().insert("Media", null, values);
    }

    public void delete(MediaBean media) {
        db().delete("Media", "mediacode = ?", new String[]{media.getMediacode()});
    }

    public void clearMedia() {
        db().delete("Media", null, null);
    }

    // ------------------------------------------------------------------ messages

    /**
     * Stores the message, replacing a stored one with the same id.
     */
    public void saveMessage(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put("message_id", message.getMessageId());
        values.put("sender_id", message.getSenderId());
        values.put("receiver_id", message.getReceiverId());
        values.put("body", message.getBody());
        values.put("type", message.getType());
        values.put("status", message.getStatus());
        values.put("time", message.getTime());
        values.put("image_url", message.getImageUrl());
        values.put("video_url", message.getVideoUrl());
        values.put("duration", message.getDuration());
        values.put("signaling", message.getSignaling());
        db().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The messages exchanged with userCode, oldest first.
     */
    public List<ChatMessage> getMessages(String userCode) {
        List<ChatMessage> list = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT message_id, sender_id, receiver_id, body, type, status, time, image_url, video_url, duration, signaling"
                        + " FROM message WHERE sender_id = ? OR receiver_id = ? ORDER BY time",
                new String[]{userCode, userCode});
        try {
            while (cursor.moveToNext()) {
                ChatMessage message = new ChatMessage();
                message.setMessageId(cursor.getString(0));
                message.setSenderId(cursor.getString(1));
                message.setReceiverId(cursor.getString(2));
                message.setBody(cursor.getString(3));
                message.setType(cursor.getInt(4));
                message.setStatus(cursor.getInt(5));
                message.setTime(cursor.getLong(6));
                message.setImageUrl(cursor.getString(7));
                message.setVideoUrl(cursor.getString(8));
                message.setDuration(cursor.getLong(9));
                message.setSignaling(cursor.getString(10));
                list.add(message);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void deleteMessage(String messageId) {
        db().delete("message", "message_id = ?", new String[]{messageId});
    }

    /**
     * Removes the conversation with the user code id: its messages and its contact.
     */
    public void deleteConversation(String id) {
        SQLiteDatabase db = db();
        db.delete("message", "sender_id = ? OR receiver_id = ?", new String[]{id, id});
        db.delete("contact", "user_code = ?", new String[]{id});
    }

    // ------------------------------------------------------------------ contacts

    /**
     * Stores the contact, replacing a stored one with the same user code.
     */
    public void saveContact(ChatContact contact) {
        ContentValues values = new ContentValues();
        values.put("user_code", contact.getUserCode());
        values.put("user_name", contact.getUserName());
        values.put("avatar_url", contact.getAvatarUrl());
        values.put("gender", contact.getGender());
        values.put("unread", contact.getUnread());
        values.put("blocked", contact.isBlocked() ? 1 : 0);
        db().insertWithOnConflict("contact", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ChatContact findContact(String userCode) {
        Cursor cursor = db().rawQuery("SELECT user_code, user_name, avatar_url, gender, unread, blocked FROM contact WHERE user_code = ?",
                new String[]{userCode});
        try {
            return cursor.moveToFirst() ? readContact(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public List<ChatContact> getContacts() {
        List<ChatContact> list = new ArrayList<>();
        Cursor cursor = db().rawQuery("SELECT user_code, user_name, avatar_url, gender, unread, blocked FROM contact", null);
        try {
            while (cursor.moveToNext()) {
                list.add(readContact(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private ChatContact readContact(Cursor cursor) {
        ChatContact contact = new ChatContact();
        contact.setUserCode(cursor.getString(0));
        contact.setUserName(cursor.getString(1));
        contact.setAvatarUrl(cursor.getString(2));
        contact.setGender(cursor.getInt(3));
        contact.setUnread(cursor.getInt(4));
        contact.setBlocked(cursor.getInt(5) != 0);
        return contact;
    }

    /**
     * True when no notification should be shown for messages from peerId: the user blocked it.
     */
    public boolean isFiltered(String peerId) {
        ChatContact contact = findContact(peerId);
        return contact != null && contact.isBlocked();
    }

    // ------------------------------------------------------------------ wipe

    /**
     * Removes everything stored for the signed-in user: messages, contacts and media.
     */
    public void clear() {
        SQLiteDatabase db = db();
        db.delete("message", null, null);
        db.delete("contact", null, null);
        db.delete("Media", null, null);
    }

    private static class LocalDbHelper extends SQLiteOpenHelper {

        LocalDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE message (message_id TEXT PRIMARY KEY, sender_id TEXT, receiver_id TEXT, body TEXT,"
                    + " type INTEGER, status INTEGER, time INTEGER, image_url TEXT, video_url TEXT, duration INTEGER, signaling TEXT)");
            db.execSQL("CREATE INDEX message_sender ON message (sender_id)");
            db.execSQL("CREATE INDEX message_receiver ON message (receiver_id)");
            db.execSQL("CREATE TABLE contact (user_code TEXT PRIMARY KEY, user_name TEXT, avatar_url TEXT, gender INTEGER,"
                    + " unread INTEGER, blocked INTEGER)");
            db.execSQL("CREATE TABLE Media (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, mediacode TEXT, mediatype INTEGER,"
                    + " ispass INTEGER, url TEXT, iconurl TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

package com.nornevel.thinkridertools.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;

/**
 * SharedPreferences 工具类
 */

public class SPUtils {

    private static final String         TAG                    = SPUtils.class.getSimpleName();
    public               final static String SHARED_PREF_FILE_NAME = "Pus8Fitness";
    private static       Context        context;

    /**
     * Must be called before any read, write or delete, because every one of them goes through this
     * context. The context is stored in a static field, so one call configures every caller of
     * getInstance().
     */
    public void init(Context c) {
        context = c;
    }

    private static SPUtils instance;

    /**
     * Lazily creates the single shared instance. The second null check inside the lock stops two
     * threads that both passed the first check from creating two instances.
     */
    public static SPUtils getInstance() {
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * get SharedPreferences content
     * @param key
     * @param default_value
     * @return
     */
    public String getString(String key, String default_value) {
        // The two-argument getters and setters all use the default file SHARED_PREF_FILE_NAME.
        // Values stored through the overloads that take a file name are not visible here under
        // another file name.
        return getString(SHARED_PREF_FILE_NAME, key, default_value);
    }

    /**
     * get SharedPreferences content
     * @param key
     * @param default_value
     * @return
     */
    public int getInt(String key, int default_value) {
        return getInt(SHARED_PREF_FILE_NAME, key, default_value);
    }

    /**
     * get SharedPreferences content
     * @param key
     * @param default_value
     * @return
     */
    public boolean getBoolean(String key, boolean default_value) {
        return getBoolean(SHARED_PREF_FILE_NAME, key, default_value);
    }

    /**
     * get SharedPreferences content
     * @param key
     * @param default_value
     * @return
     */
    public long getLong(String key, long default_value) {
        return getLong(SHARED_PREF_FILE_NAME, key, default_value);
    }

    /**
     * get SharedPreferences content
     * @param key
     * @param default_value
     * @return
     */
    public float getFloat(String key, float default_value) {
        return getFloat(SHARED_PREF_FILE_NAME, key, default_value);
    }

    /**
     * from the specific SharedPreferences to get content
     * @param fileName
     * @param key
     * @param default_value
     * @return
     */
    public String getString(String fileName, String key, String default_value) {
        // If the key is missing, default_value is returned. This and the other typed getters go
        // through the same file lookup, so a key must be read with the type it was stored with.
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getString(key, default_value);
    }

    /**
     * from the specific SharedPreferences to get content
     * @param fileName
     * @param key
     * @param default_value
     * @return
     */
    public int getInt(String fileName, String key, int default_value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getInt(key, default_value);
    }

    /**
     * from the specific SharedPreferences to get content
     * @param fileName
     * @param key
     * @param default_value
     * @return
     */
    public boolean getBoolean(String fileName, String key, boolean default_value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, default_value);
    }

    /**
     * from the specific SharedPreferences to get content
     * @param fileName
     * @param key
     * @param default_value
     * @return
     */
    public long getLong(String fileName, String key, long default_value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getLong(key, default_value);
    }

    /**
     * from the specific SharedPreferences to get content
     * @param fileName
     * @param key
     * @param default_value
     * @return
     */
    public float getFloat(String fileName, String key, float default_value) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getFloat(key, default_value);
    }


    /**
     * 存储String类型数据到SharedPreferences中的默认文件中
     * @param key
     * @param value
     */
    public boolean addOrModify(String key, String value) {
        // Returns the result of commit(), which writes synchronously. false means the value was
        // not persisted.
        return addOrModify(SHARED_PREF_FILE_NAME, key, value);
    }

    /**
     * 存储int类型数据到SharedPreferences中的默认文件中
     * @param key
     * @param value
     */
    public boolean addOrModify(String key, int value) {
        return addOrModify(SHARED_PREF_FILE_NAME, key, value);
    }

    /**
     * 存储boolean类型数据到SharedPreferences中的默认文件中
     * @param key
     * @param value
     */
    public boolean addOrModify(String key, boolean value) {
        return addOrModify(SHARED_PREF_FILE_NAME, key, value);
    }

    /**
     * 存储long类型数据到SharedPreferences中的默认文件中
     * @param key
     * @param value
     */
    public boolean addOrModify(String key, long value) {
        return addOrModify(SHARED_PREF_FILE_NAME, key, value);
    }

    /**
     * 存储float类型数据到SharedPreferences中的默认文件中
     * @param key
     * @param value
     */
    public boolean addOrModify(String key, float value) {
        return addOrModify(SHARED_PREF_FILE_NAME, key, value);
    }


    /**
     * 存储String类型数据到SharedPreferences中的指定文件中
     * @param fileName
     * @param key
     * @param value
     */
    public boolean addOrModify(String fileName, String key, String value) {
        // commit() blocks the calling thread until the file is written. Its return value is what
        // the caller receives.
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 存储int类型数据到SharedPreferences中的指定文件中
     * @param fileName
     * @param key
     * @param value
     */
    public boolean addOrModify(String fileName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 存储boolean类型数据到SharedPreferences中的指定文件中
     * @param fileName
     * @param key
     * @param value
     */
    public boolean addOrModify(String fileName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 存储long类型数据到SharedPreferences中的指定文件中
     * @param fileName
     * @param key
     * @param value
     */
    public boolean addOrModify(String fileName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 存储float类型数据到SharedPreferences中的指定文件中
     * @param fileName
     * @param key
     * @param value
     */
    public boolean addOrModify(String fileName, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }


    /**
     * 清除SharedPreferences
     * @param context
     */
    public static void clearData(Context context) {
        context.getSharedPreferences(SHARED_PREF_FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * DeleteItem a item of a specific SharedPreferences
     * @param key
     * @return true if delete success
     */
    public boolean deleteItem(String key) {
        // This is logged at error level on every call, even when the key is absent.
        Log.e(TAG, "deleteItem: 清空cache");
        return deleteItem(SHARED_PREF_FILE_NAME, key);
    }


    /**
     * DeleteItem a item of a specific SharedPreferences
     * @param fileName name of SharedPreferences files
     * @param key
     * @return true if delete success
     */
    public boolean deleteItem(String fileName, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key returns false without writing anything. false therefore means either "not
        // present" or "commit failed".
        if (sharedPreferences.contains(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);
            return editor.commit();
        } else {
            Log.d(TAG, "deleteItem " + key + " in SharedPreferences: " + fileName + " no exist");
            return false;
        }
    }

    /**
     * DeleteItem all item of a specific SharedPreferences
     * @param fileName name of SharedPreferences files
     * @return true if delete success
     */
    public boolean deleteAll(String fileName) {
        // This clears the loaded values through an editor and then deletes the XML file by path. A file name that
        // was never written returns false, and the data directory is assumed to be under
        // /data/data/<package>.
        File file = new File("/data/data/" + context.getPackageName() + "/shared_prefs", fileName + ".xml");
        if (file.exists()) {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit();
            return file.delete();
        } else {
            Log.d(TAG, "SharedPreferences file: " + fileName + " no exist");
            return false;
        }
    }
}

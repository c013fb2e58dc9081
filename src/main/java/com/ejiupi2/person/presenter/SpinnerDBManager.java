/*
 * Creates a read-only SQLite city table from a CSV asset the first time, then opens it.
 * openDatabase builds the file only when it is missing and then keeps a read-only handle.
 * getDatabase returns that handle until closeDatabase sets it back to null. The build fills a
 * temporary file inside one transaction and renames it into place only after that succeeds.
 */
package com.ejiupi2.person.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 省份数据库：首次打开时由 assets/city.csv（id,name,parentId）建表 city
 */
public class SpinnerDBManager {
    private static final String DB_NAME = "city.db";
    private static final String DATA_FILE = "city.csv";
    private Context context;
    private SQLiteDatabase database;

    public SpinnerDBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            buildDatabase(file);
        }
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** 先写到临时文件，建好后再改名，避免留下半成品 */
    private void buildDatabase(File file) {
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        // Drops a temporary file left by an earlier build that stopped part way.
        tmp.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"))) {
            db.beginTransaction();
            db.execSQL("create table city(id text primary key, name text, parentId text)");
            String line;
            while ((line = reader.readLine()) != null) {
                // Only rows with three fields are kept: "11,Name,0" is inserted, but "11,Name,"
                // splits into two fields, since split drops trailing empty fields, and is skipped.
                String[] cols = line.trim().split(",");
                if (cols.length == 3) {
                    ContentValues values = new ContentValues();
                    values.put("id", cols[0]);
                    values.put("name", cols[1]);
                    values.put("parentId", cols[2]);
                    // A duplicate id throws, so the transaction is never marked successful, it
                    // rolls back, and the rename below is skipped.
                    db.insertOrThrow("city", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            throw new IllegalStateException("读取省份数据失败", e);
        } finally {
            // Opening the asset can fail before beginTransaction runs, hence this check.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("省份数据库创建失败");
        }
    }
}

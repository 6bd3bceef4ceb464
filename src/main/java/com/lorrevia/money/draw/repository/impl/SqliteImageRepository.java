/*
 * Stores puzzle images as rows of one SQLite table through SQLiteOpenHelper. save turns an entity
 * into content values, inserts it, and gives the entity its new row id. Both finders go through
 * query, which rebuilds entities from rows ordered by id. The picture is kept as ImageEncoder text
 * and decoded on every read, and the original column links a tile to its source image's id.
 */
package com.lorrevia.money.draw.repository.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorrevia.money.draw.model.ImageEntity;
import com.lorrevia.money.draw.repository.ImageRepository;
import com.lorrevia.money.draw.util.ImageContentValues;
import com.lorrevia.money.draw.util.ImageEncoder;
import com.lorrevia.money.draw.util.ImageTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the images in the "images" table of the app's "jigsaw.db" database.
 */
public class SqliteImageRepository extends SQLiteOpenHelper implements ImageRepository {

    private static final String TABLE = "images";

    public SqliteImageRepository(final Context context) {
        // Database version 1; onUpgrade does nothing, so a schema change needs a new version and
        // upgrade code together.
        super(context, "jigsaw.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // query reads the cursor by position as id, name, img, desc, original, so
        // ImageTable.COLUMNS has to list them in that order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, img TEXT, "
                + "desc TEXT, original INTEGER)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    @Override
    public Long save(final ImageEntity entity) {
        // SQLiteDatabase.insert returns -1 on failure, and that -1 is then set as the key and
        // returned.
        final long id = getWritableDatabase().insert(TABLE, null, ImageContentValues.toContentValues(entity));
        entity.setKey(id);
        return id;
    }

    @Override
    public List<ImageEntity> findAll() {
        return query(null, null);
    }

    @Override
    public List<ImageEntity> findByOriginal(final Long original) {
        // The id is passed as a bound argument rather than joined into the SQL text.
        return query("original = ?", ImageTable.whereArgs(original));
    }

    private List<ImageEntity> query(final String selection, final String[] selectionArgs) {
        final List<ImageEntity> entities = new ArrayList<>();
        // try-with-resources closes the cursor even if decoding a row throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE, ImageTable.COLUMNS, selection, selectionArgs,
                null, null, "id")) {
            while (cursor.moveToNext()) {
                // Checked for null first, so a missing original stays null instead of being read
                // as a number.
                final Long original = cursor.isNull(4) ? null : cursor.getLong(4);
                final ImageEntity entity = new ImageEntity(ImageEncoder.decode(cursor.getString(2)),
                        cursor.getString(1), cursor.getString(3), original);
                entity.setKey(cursor.getLong(0));
                entities.add(entity);
            }
        }
        // Each call builds a new list, so callers may change it without touching the store.
        return entities;
    }
}

/*
 * Builds one shared Room database and reads one question per level from it. The first call to
 * getQuestion builds the database if initDaoAccess has not run yet. Room's onCreate callback fills
 * the table from questions.json. That callback runs only when the database file is first created,
 * so later changes to the JSON do not reach a device that already has questions.db. Queries run on
 * the calling thread, because main-thread access is switched on.
 */
package com.selteno.guessemoji.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.selteno.guessemoji.model.Questions;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the question database; when it is first created, the questions in assets/questions.json
 * are loaded into it. The question of a level is the row whose id is the level.
 */
public class DatabaseHelper {
    /**
     * Shared by every caller; it is null until initDaoAccess runs.
     */
    private static QuestionsDatabase database;

    /**
     * Each call builds a new instance and replaces the shared one.
     */
    public static void initDaoAccess(final Context context) {
        database = Room.databaseBuilder(context, QuestionsDatabase.class, "questions.db")
                .allowMainThreadQueries()
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        // This runs inside Room's creation step, so rows are written through the
                        // raw SupportSQLiteDatabase by column name instead of through the DAO.
                        for (Questions question : readQuestions(context)) {
                            ContentValues values = new ContentValues();
                            values.put("id", question.getId());
                            values.put("answer", question.getAnswer());
                            values.put("question", question.getQuestion());
                            // With CONFLICT_REPLACE, a duplicate id in the JSON keeps the later
                            // entry instead of stopping the seed.
                            db.insert("Questions", SQLiteDatabase.CONFLICT_REPLACE, values);
                        }
                    }
                })
                .build();
    }

    public static Questions getQuestion(Context context, int level) {
        if (database == null) initDaoAccess(context);
        // The DAO returns null when no row has that id, for example for a level past the last
        // question.
        return database.questionsDao().getQuestion(level);
    }

    private static Questions[] readQuestions(Context context) {
        // An IOException from opening or reading the file becomes IllegalStateException. A
        // malformed JSON error from Gson is unchecked, so it passes through unchanged.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("questions.json"), "UTF-8")) {
            return new Gson().fromJson(reader, Questions[].class);
        } catch (IOException e) {
            throw new IllegalStateException("questions.json can't be read", e);
        }
    }
}

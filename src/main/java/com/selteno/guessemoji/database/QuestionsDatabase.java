/*
 * Room database holding the single Questions table at schema version 1; Room generates the
 * implementation and the DAO it hands out.
 */
package com.selteno.guessemoji.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.selteno.guessemoji.model.Questions;

/**
 * With exportSchema false, no schema file is written at build time.
 */
@Database(entities = {Questions.class}, version = 1, exportSchema = false)
public abstract class QuestionsDatabase extends RoomDatabase {
    public abstract QuestionsDao questionsDao();
}

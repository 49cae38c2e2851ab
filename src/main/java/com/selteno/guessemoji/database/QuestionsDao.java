/*
 * Room lookup of one question by its primary id; it returns null when no row matches.
 */
package com.selteno.guessemoji.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.selteno.guessemoji.model.Questions;

@Dao
public interface QuestionsDao {
    @Query("SELECT * FROM Questions WHERE id = :id")
    Questions getQuestion(int id);
}

/*
 * Room entity pairing a puzzle's question with its answer, both returned upper-cased. An
 * unpersisted counter tracks how many answer letters the player has placed, and
 * increaseInsertedLetter reports when it reaches the answer's length with spaces ignored.
 */
package com.selteno.guessemoji.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.Locale;

@Entity
public class Questions {
    @PrimaryKey
    private int id;
    private String answer;
    private String question;
    /**
     * Excluded from the Room table, so the count restarts at zero whenever a row is loaded.
     */
    @Ignore
    private int insertedLetterCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A fixed English locale keeps upper-casing the same on devices whose default locale changes
     * letter casing.
     */
    public String getAnswer() {
        return answer.toUpperCase(Locale.ENGLISH);
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question.toUpperCase(Locale.ENGLISH);
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean increaseInsertedLetter() {
        insertedLetterCount++;
        // Spaces are not counted: for "ice cream" the eighth call returns true.
        return insertedLetterCount == answer.replaceAll(" ", "").length();
    }

    public void decreaseInsertedLetter() {
        insertedLetterCount--;
    }
}

/*
 * Pairs one answer text with the question and the schedule it belongs to, through plain getters
 * and setters.
 */
package com.main.drinsta.data.model;

/**
 * One stored answer to an appointment question.
 */
public class QuestionAnswer {

    private int id;
    private int scheduleId;
    private int questionId;
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Empty form for code that fills the fields through the setters.
     */
    public QuestionAnswer() {
    }

    /**
     * Leaves id at its default of 0; set it later with setId once a value is known.
     */
    public QuestionAnswer(int scheduleId, int questionId, String answer) {
        this.scheduleId = scheduleId;
        this.questionId = questionId;
        this.answer = answer;
    }

}

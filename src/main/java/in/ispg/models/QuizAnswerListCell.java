/*
 * Holds a title with a question flag and right and wrong flags, and is Serializable.
 */
package in.ispg.models;

import java.io.Serializable;

public class QuizAnswerListCell implements Serializable {
    public boolean IsRight;
    public boolean IsWrong;
    public boolean isQuestion;
    public String Title;

    public QuizAnswerListCell(String title, boolean isQues, boolean isRight, boolean isWrong) {
        Title = title;
        isQuestion = isQues;
        IsRight = isRight;
        IsWrong = isWrong;
    }

    /**
     * Leaves IsRight and IsWrong false; the no-argument constructor below also leaves Title null.
     */
    public QuizAnswerListCell(String title, boolean isQues) {
        Title = title;
        isQuestion = isQues;
    }

    public QuizAnswerListCell() {
    }
}

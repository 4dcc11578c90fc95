package in.ispg.models;

import java.io.Serializable;

/**
 * The answer given to one question and the correct one. Serializable because lists of it are
 * put in Bundles.
 */
public class QuizResponseAnswer implements Serializable {

    public Integer QuestionID;
    public Integer AnswerID;
    public Integer CorrectAnswerID;

}

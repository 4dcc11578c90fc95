package in.ispg.models;

import java.util.ArrayList;

/**
 * A quiz: its details and its questions.
 */
public class QuizDetailsModel {

    public Details Details;
    public ArrayList<Question> Questions;

    public Details getDetails() {
        return Details;
    }

}

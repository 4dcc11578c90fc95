/*
 * Pairs a QuizID with a list of Response objects that starts empty.
 */
package in.ispg.models;

import java.util.ArrayList;
import java.util.List;

public class QuizPostAnswer {
    public Integer QuizID;
    public List<Response> Responses = new ArrayList<>();

}

/*
 * Pairs a quiz identifier with the list of answers given for it.
 */
package in.ispg.models;

import java.util.ArrayList;

public class QuizResponse {

	public Integer QuizID;
	/**
	 * Starts as an empty list, so callers may append at once; setAnswers can replace it, even with
	 * null.
	 */
	public ArrayList<QuizResponseAnswer> Answers = new ArrayList<QuizResponseAnswer>();

public Integer getQuizID() {
	return QuizID;
}

public void setQuizID(Integer quizID) {
	this.QuizID = quizID;
}



public ArrayList<QuizResponseAnswer> getAnswers() {
	return Answers;
}

public void setAnswers(ArrayList<QuizResponseAnswer> answers) {
	this.Answers = answers;
}

}

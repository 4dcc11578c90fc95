/*
 * Pairs one question identifier with the chosen answer identifier.
 */
package in.ispg.models;

public class Response {

	public Integer QuestionID;
	public Integer AnswerID;
	
	public Response(Integer question,Integer answer){
		this.QuestionID = question;
		this.AnswerID = answer;
	}
	
}

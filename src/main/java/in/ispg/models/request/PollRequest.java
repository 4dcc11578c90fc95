/*
 * Records the chosen answer integers for a poll ID, plus a share ID; the array is kept by
 * reference.
 */
package in.ispg.models.request;

public class PollRequest {
    public int PollID;
    public int[] Answers;
    public String ShareID;

    public PollRequest(int pollID, int[] answers, String shareID) {
        PollID = pollID;
        Answers = answers;
        ShareID = shareID;
    }
}

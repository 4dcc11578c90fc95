/*
 * Gathers a poll's question, answer texts, multi-select flag, tags and privacy integers; the list
 * arguments are kept by reference, not copied.
 */
package in.ispg.models.request;

import java.util.ArrayList;

public class CreatePollRequest {
    /**
     * IsResultPrivate, PollPlacementID and PollPlacementType are not set by the constructor, so
     * they stay null, 0 and 0 unless assigned directly.
     */
    public Boolean IsResultPrivate;
    public int PollPlacementID;
    public int PollPlacementType;
    public String Question;
    public ArrayList<String> Answers;
    public Boolean AllowMultiSelection;
    public ArrayList<String> Tags;
    public ArrayList<Integer> Privacy;

    public CreatePollRequest(String question, ArrayList<String> answers, Boolean allowMultiSelection, ArrayList<String> tags, ArrayList<Integer> privacy) {
        Question = question;
        Answers = answers;
        AllowMultiSelection = allowMultiSelection;
        Tags = tags;
        Privacy = privacy;
    }
}

/*
 * Pairs a list of circle integers with a friend ID string; the constructor stores both as given,
 * without checks or copying.
 */
package in.ispg.models.request;

import java.util.ArrayList;

public class AddCirclesRequest {
    public ArrayList<Integer> SelectedCircles;
    public String FriendID;

    public AddCirclesRequest(ArrayList<Integer> selectedCircles, String friendID) {
        SelectedCircles = selectedCircles;
        FriendID = friendID;
    }
}

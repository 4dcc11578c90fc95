/*
 * Pairs a request ID with the requesting user and an added flag.
 */
package in.ispg.models;

public class FriendRequest {

    public int RequestID;
    public Friends Requester;
    public boolean added = false;

}

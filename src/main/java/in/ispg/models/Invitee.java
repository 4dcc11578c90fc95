package in.ispg.models;

/**
 * An entry of an event's subscription list; Invitee is the user.
 */
public class Invitee {

    private UserDetails Invitee;

    public UserDetails getInvitee() {
        return Invitee;
    }

}

/*
 * Holds one event's details, picture, like state, owner, member totals and the current user's
 * attendance answer, read through getters. No constructor sets any field, and only the like count,
 * the liked flag and the attendance status have setters, so these three are the only values a
 * screen can change in place after the object is filled.
 */
package in.ispg.models;

/**
 * An event in the event lists and the event detail. CurrentUserAttendenceStatus is 1 attending,
 * 2 maybe, 3 not attending (EventDetailFragment).
 */
public class Events {

    private Integer ID;
    private String Name;
    private String Description;
    /**
     * Start and end dates are kept as the text received, not parsed into dates.
     */
    private String StartDate;
    private String EndDate;
    private String Venue;
    private String Location;
    private String CityName;
    private String ImageFile;
    private Integer FeedCode;
    private Integer LikeType;
    private Integer ShareType;
    /**
     * Likes, IsLiked and the other boxed fields are null until filled, so code that unboxes them
     * must check first.
     */
    private Integer Likes;
    private Boolean IsLiked;
    private UserDetails User;
    private Totalmembers Totalmembers;
    private Integer CurrentUserAttendenceStatus;

    public Integer getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public String getVenue() {
        return Venue;
    }

    public String getLocation() {
        return Location;
    }

    public String getCityName() {
        return CityName;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public Integer getFeedCode() {
        return FeedCode;
    }

    public Integer getLikeType() {
        return LikeType;
    }

    public Integer getShareType() {
        return ShareType;
    }

    public Integer getLikes() {
        return Likes;
    }

    public Boolean getIsLiked() {
        return IsLiked;
    }

    public UserDetails getUser() {
        return User;
    }

    public Totalmembers getTotalmembers() {
        return Totalmembers;
    }

    public Integer getCurrentUserAttendenceStatus() {
        return CurrentUserAttendenceStatus;
    }

    /**
     * Likes and IsLiked are set separately; nothing here keeps the count and the flag in step with
     * each other.
     */
    public void setLikes(Integer Likes) {
        this.Likes = Likes;
    }

    public void setIsLiked(Boolean IsLiked) {
        this.IsLiked = IsLiked;
    }

    public void setCurrentUserAttendenceStatus(Integer CurrentUserAttendenceStatus) {
        this.CurrentUserAttendenceStatus = CurrentUserAttendenceStatus;
    }

}

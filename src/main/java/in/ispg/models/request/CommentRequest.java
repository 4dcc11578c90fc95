/*
 * Carries a feed item's like and comment state: whether it is liked, like and comment counts, like
 * type, feed type, and an optional share-table id. The two constructors differ only in that id;
 * the six-argument one leaves it at the int default of 0. The fields are package-private and are
 * reached through paired getters and setters, which read and write directly with no checks.
 */
package in.ispg.models.request;

public class CommentRequest {
    int feedid;
    boolean isliked;
    int totallikes;
    int liketype;
    int feedtype;
    int totalcomments;
    /**
     * Stays 0 unless it is set by the seven-argument constructor or by the setter.
     */
    int Sharefeedtable_id;

    /**
     * Sharefeedtable_id is not assigned here, so it keeps the value 0.
     */
    public CommentRequest(int feedid, boolean isliked, int totallikes, int liketype, int feedtype, int totalcomments) {
        this.feedid = feedid;
        this.isliked = isliked;
        this.totallikes = totallikes;
        this.liketype = liketype;
        this.feedtype = feedtype;
        this.totalcomments = totalcomments;
    }

    public CommentRequest(int feedid, boolean isliked, int totallikes, int liketype, int feedtype, int totalcomments,int Sharefeedtable_id) {
        this.feedid = feedid;
        this.isliked = isliked;
        this.totallikes = totallikes;
        this.liketype = liketype;
        this.feedtype = feedtype;
        this.totalcomments = totalcomments;
        this.Sharefeedtable_id = Sharefeedtable_id;
    }

    /**
     * Boxes the int field, so the result is never null, and it is 0 when the id was never set.
     */
    public Integer getSharefeedtable_id() {
        return Sharefeedtable_id;
    }

    /**
     * The argument is unboxed into the int field, so passing null throws a NullPointerException.
     */
    public void setSharefeedtable_id(Integer sharefeedtable_id) {
        Sharefeedtable_id = sharefeedtable_id;
    }

    public int getFeedid() {
        return feedid;
    }

    public void setFeedid(int feedid) {
        this.feedid = feedid;
    }

    public boolean isIsliked() {
        return isliked;
    }

    public void setIsliked(boolean isliked) {
        this.isliked = isliked;
    }

    public int getTotallikes() {
        return totallikes;
    }

    public void setTotallikes(int totallikes) {
        this.totallikes = totallikes;
    }

    public int getLiketype() {
        return liketype;
    }

    public void setLiketype(int liketype) {
        this.liketype = liketype;
    }

    public int getFeedtype() {
        return feedtype;
    }

    public void setFeedtype(int feedtype) {
        this.feedtype = feedtype;
    }

    public int getTotalcomments() {
        return totalcomments;
    }
    public void setTotalcomments(int totalcomments) {
        this.totalcomments = totalcomments;
    }

}

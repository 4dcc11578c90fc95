/*
 * Event payload for a posted comment: an item ID, its comment count and a share flag, with getters
 * and setters. All three are boxed types, so any may be null. The constructor takes the ID before
 * the count.
 */
package in.ispg.events;

public class CommentPostedEvent {
    Integer comentcount;
    Integer id;
    Boolean share;

    public CommentPostedEvent(Integer id,Integer comentcount,Boolean share) {
        this.comentcount = comentcount;
        this.id = id;
        this.share = share;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getShare() {
        return share;
    }

    public void setShare(Boolean share) {
        this.share = share;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setComentcount(Integer comentcount) {
        this.comentcount = comentcount;
    }

    public Integer getComentcount() {
        return comentcount;
    }
}

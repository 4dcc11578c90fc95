/*
 * Event payload for a like change: the like count, the item ID, whether the item is liked and a
 * shared flag. The constructor takes the count before the ID.
 */
package in.ispg.events;

public class LikeUpdatedEvent {
    Integer likecount;
    Integer id;
    Boolean isliked;
    Boolean shared;

    public LikeUpdatedEvent(Integer likecount,Integer id,Boolean isliked,Boolean shared) {
        this.likecount = likecount;
        this.id = id;
        this.isliked = isliked;
        this.shared = shared;
    }

    public Boolean getIsliked() {
        return isliked;
    }

    public void setIsliked(Boolean isliked) {
        this.isliked = isliked;
    }

    /**
     * Unboxes id, so a null id throws NullPointerException here. setid takes an int, so it never
     * stores null.
     */
    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public Integer getLikecount() {
        return likecount;
    }

    public Boolean getShared() {
        return shared;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }

    public void setLikecount(Integer likecount) {

        this.likecount = likecount;
    }
}

/*
 * Event payload for forum activity, built in one of two shapes. The single-argument constructor
 * carries only a latest Forums item. The three-argument one carries a topic ID, a reply count and
 * the latest reply, and it sets latest to null, so getLatest() is null in that shape.
 */
package in.ispg.events;

import in.ispg.models.Forums;

public class ForumReplyEvent {
    Forums latest = null;
    Forums replylatest;
    Integer reply_count;
    Integer topic_id;


    /**
     * Leaves topic_id, reply_count and replylatest null.
     */
    public ForumReplyEvent(Forums latest){
        this.latest = latest;
    }

    public ForumReplyEvent(Integer topicid, Integer reply_count,  Forums replylatest) {
        this.replylatest = replylatest;
        this.reply_count = reply_count;
        this.topic_id = topicid;
        latest = null;
    }


    public Forums getLatest() {
        return latest;
    }

    public void setLatest(Forums latest) {
        this.latest = latest;
    }

    public Forums getReplylatest() {
        return replylatest;
    }

    public void setReplylatest(Forums replylatest) {
        this.replylatest = replylatest;
    }

    public Integer getReply_count() {
        return reply_count;
    }

    public void setReply_count(Integer reply_count) {
        this.reply_count = reply_count;
    }

    public Integer getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(Integer topic_id) {
        this.topic_id = topic_id;
    }
}

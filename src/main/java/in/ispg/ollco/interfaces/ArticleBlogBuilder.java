/*
 * Supplies an item's feed code plus its posted and shared display text.
 */
package in.ispg.ollco.interfaces;

public interface ArticleBlogBuilder {
    int getFeedCode();
    String getPostedString();
    String getSharedString();
}

package in.ispg.models;

/**
 * A content section (terms, privacy); Content is HTML.
 */
public class ContentsModel {

    private String Content;

    public String getContent() {
        return Content;
    }

}

package in.ispg.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Being Serializable, every non-transient field is written by Java serialization, including the
 * two view flags that Gson may skip.
 */
public class Image implements Serializable {

    /**
     * When Gson is built with excludeFieldsWithoutExposeAnnotation, only these four annotated
     * fields are read or written. The view flags below are then never filled from or sent as JSON.
     */
    @Expose
    private Integer PhotoID;
    @Expose
    private String PhotoFile;
    @Expose
    private String Caption;
    @Expose
    private Integer FeedCode;
    /**
     * Primitive flags start false, so an Image is an ordinary item until one of them is set. The
     * explicit initialisers only restate that default.
     */
    private boolean isloadingview = false;
    private boolean isblankview = false;

    /**
     * @return The isloadingview
     */
    public boolean isIsloadingview() {
        return isloadingview;
    }

    /**
     * @param isloadingview The isloadingview
     */
    public void setIsloadingview(boolean isloadingview) {
        this.isloadingview = isloadingview;
    }

    /**
     * @return The isblankview
     */
    public boolean isIsblankview() {
        return isblankview;
    }

    /**
     * @param isblankview The isblankview
     */
    public void setIsblankview(boolean isblankview) {
        this.isblankview = isblankview;
    }

    /**
     * @return The PhotoID
     */
    public Integer getPhotoID() {
        return PhotoID;
    }

    /**
     * @param PhotoID The PhotoID
     */
    public void setPhotoID(Integer PhotoID) {
        this.PhotoID = PhotoID;
    }

    /**
     * @return The PhotoFile
     */
    public String getPhotoFile() {
        return PhotoFile;
    }

    /**
     * @param PhotoFile The PhotoFile
     */
    public void setPhotoFile(String PhotoFile) {
        this.PhotoFile = PhotoFile;
    }

    /**
     * @return The Caption
     */
    public String getCaption() {
        return Caption;
    }

    /**
     * @param Caption The Caption
     */
    public void setCaption(String Caption) {
        this.Caption = Caption;
    }

    /**
     * @return The FeedCode
     */
    public Integer getFeedCode() {
        return FeedCode;
    }

    /**
     * @param FeedCode The FeedCode
     */
    public void setFeedCode(Integer FeedCode) {
        this.FeedCode = FeedCode;
    }
}

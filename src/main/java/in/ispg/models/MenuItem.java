/*
 * Holds one navigation menu entry in public fields set by the constructor, pointing at a
 * FragmentClass target with an optional Bundle.
 */
package in.ispg.models;

import android.os.Bundle;

import in.ispg.ollco.Enums.FragmentClass;

public class MenuItem {
    public boolean header;
    public String imageUrl;
    public FragmentClass className;
    public Bundle bundle;
    public Integer imageDraw;
    public String title;
    public String pending;
    public boolean Dynamic;


    /**
     * Dynamic comes second, right after header, though it is declared last; both are boolean, so
     * swapping them still compiles.
     */
    public MenuItem(boolean header, boolean Dynamic, String imageUrl, FragmentClass className, Bundle bundle, Integer imageDraw, String title, String pending) {
        this.header = header;
        this.Dynamic = Dynamic;
        this.imageUrl = imageUrl;
        this.className = className;
        this.bundle = bundle;
        this.imageDraw = imageDraw;
        this.title = title;
        this.pending = pending;
    }
}

/*
 * A single callback method that takes and returns nothing, for an implementer to be signalled
 * through.
 */
package in.ispg.image;

public interface ImageloadedEvent
{
    void onImageLoaded();
}

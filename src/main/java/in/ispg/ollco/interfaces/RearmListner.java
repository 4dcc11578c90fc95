/*
 * Single no-argument callback that signals completion to its listener.
 */
package in.ispg.ollco.interfaces;

public interface RearmListner {
    void onCompleted();
}

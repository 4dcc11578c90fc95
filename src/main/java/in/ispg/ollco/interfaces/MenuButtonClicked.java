/*
 * Single no-argument callback invoked when a menu button is clicked.
 */
package in.ispg.ollco.interfaces;

public interface MenuButtonClicked {
    void onMenuButtonClicked();
}

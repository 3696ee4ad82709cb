/*
 * Contract for a navigation controller: open and exit pages by NavigationConfig, expose the
 * current page and config, report page switches to a listener, and release in onDestroy.
 */
package org.velreren.video.navigation.listener;

import org.velreren.video.navigation.config.NavigationConfig;

public interface INavigationController {
    public void openPage(NavigationConfig config);
    public void exitCurrentPage(NavigationConfig config);
    public void setNavigationListener(INavigationSwitchListener listener);
    public INavigationPage getCurrentPage();
    public NavigationConfig getCurrentConfig();
    public void onDestroy();
}

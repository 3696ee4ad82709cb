package com.iqiyi.webcontainer.interactive;

/**
 * A delegate-built title bar (navigationType 5) that follows the page's title and progress.
 */
public interface CustomTitleBar {
    void updateTitle(QYWebContainer container, String title);

    void updateProgress(QYWebContainer container, int progress);
}

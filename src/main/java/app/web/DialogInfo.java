package app.web;

/**
 * What the web page window shows: its title and the address of the page (SHOW_WEB_PAGE's obj).
 */
public class DialogInfo {

    public String title;
    public String url;
}

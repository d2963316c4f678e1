package com.syritix.Bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One drawer entry of the menu-accessrigths answer: its icon, title, whether the user has the right,
 * its id and the page it opens.
 */
public class ResourceItem {
    @JsonProperty("menu_icone")
    private String menuIcone;
    @JsonProperty("menu_title")
    private String menuTitle;
    @JsonProperty("flag")
    private boolean avail;
    @JsonProperty("id")
    private int id;
    @JsonProperty("page_link")
    private String pageLink;

    public String getMenuIcone() {
        return menuIcone;
    }

    public void setMenuIcone(String menuIcone) {
        this.menuIcone = menuIcone;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public boolean getAvail() {
        return avail;
    }

    public void setAvail(boolean avail) {
        this.avail = avail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPageLink() {
        return pageLink;
    }

    public void setPageLink(String pageLink) {
        this.pageLink = pageLink;
    }
}

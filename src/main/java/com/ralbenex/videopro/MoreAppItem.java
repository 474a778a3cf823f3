/*
 * Mutable entry for the more-apps list: a display name, a drawable resource id for its icon, and a
 * URL to open.
 */
package com.ralbenex.videopro;

public class MoreAppItem {

    private String name;
    private int iconRes ;
    private String url;

    /**
     * Takes the icon resource first, before the name and the URL.
     */
    public MoreAppItem(int iconRes,String name, String url) {
        this.name = name;
        this.iconRes = iconRes;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }


    public String getName() {
        return this.name;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setIconRes(int iconRes){
        this.iconRes = iconRes;
    }
}

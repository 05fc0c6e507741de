/*
 * Holds one navigation drawer entry: its display text, an int icon1 value and a DrawerItemId that
 * says which entry it is. The constructor goes through the setters, so each field can also be
 * changed later.
 */
package com.vallevel.rbt.baseline.ui.support.MenuOptions;

public class DrawerItem {
    private String text;
    private int icon1;
    private DrawerItemId id;

    public DrawerItem(String text, DrawerItemId id, int icon1){
        this.setText(text);
        this.seticon1(icon1);
        this.setId(id);
    }

    public DrawerItemId getId(){
        return id;
    }
    public String getText() {
        return text;
    }
    public int geticon1() {
        return icon1;
    }

    public void setId(DrawerItemId id){
        this.id = id;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void seticon1(int icon) {
        this.icon1 = icon;
    }

    public static enum DrawerItemId{
        HOME, MYRBT, SHARE_THE_APP, NOTIFICATION_SETTINGS, SHUFFLE, HELP_AND_FEEDBACK, ABOUT_ONMOBILE
    }


}

/*
 * Holds one list entry: a drawable id for its icon, a display name and a raw audio resource id,
 * set once in onCreate and read later.
 */
package jp.co.briratia.nakiyamibaby;

public class Sound {
    private int icon_;
    private String name_;
    private int ogg_;

    public void setIcon(int icon) {
        this.icon_ = icon;
    }

    public int getIcon() {
        return this.icon_;
    }

    public void setName(String name) {
        this.name_ = name;
    }

    public String getName() {
        return this.name_;
    }

    public void setOgg(int ogg) {
        this.ogg_ = ogg;
    }

    public int getOgg() {
        return this.ogg_;
    }
}

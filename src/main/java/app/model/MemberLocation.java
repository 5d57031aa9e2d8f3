/*
 * Mutable record of one member: id, coordinates kept as strings, online flag and an int icon
 * value.
 */
package app.model;

public class MemberLocation {

    public String id;
    public String latitude;
    public String longitude;
    public boolean online;
    public int imgPath;
}

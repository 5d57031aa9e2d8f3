/*
 * Plain holder pairing a title string with its detail text.
 */
package app.model;

public class LabelPair {

    public String title;
    public String detail;

}

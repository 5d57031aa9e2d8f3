package com.util.text.builder;

/**
 * Joins the parts of names and messages.
 */
public class ClassNameBuilder {

    public static String build(String first, String second) {
        return first + second;
    }

    public static StringBuilder builder(String first) {
        return new StringBuilder(first);
    }

    /**
     * A class name from its package, its relative name and a suffix: "x.y" + ".Home" + "Activity".
     */
    public static String concatAll(String packageName, String name, String suffix) {
        return packageName + name + suffix;
    }

    public static String concat(String name, String suffix) {
        return name + suffix;
    }
}

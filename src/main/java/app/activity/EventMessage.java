/*
 * A mutable message with an int code, an object payload and two numeric arguments, compared and
 * hashed on all four fields.
 */
package app.activity;

public class EventMessage implements Cloneable {
    public int what;
    public Object obj;
    public int arg1;
    public long arg2;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone already copies every field, so these assignments change nothing; obj stays
        // shared, so the copy is shallow.
        final EventMessage copy = (EventMessage) super.clone();
        copy.what = this.what;
        copy.obj = this.obj;
        copy.arg1 = this.arg1;
        copy.arg2 = this.arg2;
        return copy;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == null) {
            return false;
        }
        // Comparing exact classes means a WhatMessage never equals a plain EventMessage with the
        // same fields.
        if (this.getClass() != other.getClass()) {
            return false;
        }
        final EventMessage o = (EventMessage) other;
        if (what == o.what && arg1 == o.arg1 && arg2 == o.arg2) {
            // If only one obj is null, control falls through and the result is false.
            if (obj != null && o.obj != null) {
                return obj.equals(o.obj);
            }
            if (obj == null && o.obj == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(what, obj, arg1, arg2);
    }

    @Override
    public String toString() {
        return String.format("%s,what=%d,obj=%s,arg1=%d,arg2=%d", getClass().getSimpleName(), what, obj != null ? obj.toString() : "null", arg1, arg2);
    }
}

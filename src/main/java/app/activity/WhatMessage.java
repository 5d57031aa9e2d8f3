/*
 * An EventMessage that sets only its code; obj stays null and the numbers stay zero.
 */
package app.activity;

public final class WhatMessage extends EventMessage {
    public WhatMessage(int what) {
        this.what = what;
    }
}

package com.obrafen.familytracker.image;

import c.c.a.a.a_2;

/**
 * Empty subclass; all behaviour comes from the parent.
 */
public class GlideConfiguration extends a_2 {
}

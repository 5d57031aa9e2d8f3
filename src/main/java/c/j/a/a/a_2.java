package c.j.a.a;

/**
 * Resource id constants for the above and below shadow entries; values are fixed at build time.
 */
public final class a_2 {

  public static final int above_shadow = 0x7f07005a;

  public static final int below_shadow = 0x7f07005f;
}

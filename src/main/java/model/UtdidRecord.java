/*
 * A single untyped field that stays null until set, so readers must cast it.
 */
package model;

/** The device's stored UTDID. */
public class UtdidRecord {
    public Object utdid;
}

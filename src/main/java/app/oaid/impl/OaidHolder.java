/*
 * A ContextHolder tagged with a fixed kind number chosen at construction.
 */
package app.oaid.impl;

public class OaidHolder extends ContextHolder {
    public final int kind;

    public OaidHolder(int kind) {
        this.kind = kind;
    }
}

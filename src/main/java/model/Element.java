package model;

/** Element type of the sets that kotlin.collections.SetsKt.a removes from. */
public class Element {
}

package x4;

/** Unit. */
public final class C {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}

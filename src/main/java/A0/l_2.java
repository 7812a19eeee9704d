package A0;

/** Result of an image request. */
public abstract class l_2 {
}

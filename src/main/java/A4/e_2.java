package A4;

/** Continuation. */
public interface e_2 {
    j_2 getContext();
}

package Q0;

/** NoWhenBranchMatchedException. */
public class a_2 extends kotlin.NoWhenBranchMatchedException {
}

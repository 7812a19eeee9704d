package hashing;

/** The hasher used where no digest is asked for. */
public class DefaultHasher {
}

package trace;

/** Statistics context that StatsLogger entries are recorded under. */
public class TraceContext {
}

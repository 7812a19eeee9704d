package strictmode;

/**
 * Fragment严格模式检测到的违规
 */
public class PolicyViolation extends RuntimeException {
}

/*
 * Computes the inset a card needs around its content for the shadow.
 */
package shadow;

/** The padding a card's shadow needs around its content. */
public final class ShadowMetrics {
    /**
     * (1 - COS_45) × radius, about 0.293 of the radius, is how far a corner arc's midpoint lies in
     * from each straight edge.
     */
    private static final double COS_45 = Math.cos(Math.toRadians(45));

    /** The shadow size, plus the part of the corner that would overlap the content when asked to keep it clear. */
    public static float horizontalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        // For example, a shadow of 4 with radius 10 and the flag on gives 4 + 2.93 = 6.93.
        return addPaddingForCorners ? (float) (maxShadowSize + (1 - COS_45) * cornerRadius) : maxShadowSize;
    }

    /** As horizontalPadding, with the shadow 1.5 times as deep below. */
    public static float verticalPadding(float maxShadowSize, float cornerRadius, boolean addPaddingForCorners) {
        return addPaddingForCorners ? (float) (maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius) : maxShadowSize * 1.5f;
    }
}

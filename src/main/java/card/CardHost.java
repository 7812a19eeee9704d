/*
 * Installs a background on a CardView and passes shadow padding plus content padding to
 * setPadding.
 */
package card;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

/** A card view with its rounded background; the shadow padding is added to the content padding. */
public class CardHost {
    public final CardView cardView;
    public final Drawable background;
    public final Rect shadowBounds = new Rect();

    public CardHost(CardView cardView, Drawable background) {
        this.cardView = cardView;
        this.background = background;
        cardView.setBackground(background);
    }

    public void setShadowPadding(int left, int top, int right, int bottom) {
        shadowBounds.set(left, top, right, bottom);
        // Each side passes shadow plus content padding: a left shadow of 4 and content padding of
        // 8 gives 12. Calling again replaces the sum rather than adding to the old padding.
        cardView.setPadding(left + cardView.getContentPaddingLeft(), top + cardView.getContentPaddingTop(),
                right + cardView.getContentPaddingRight(), bottom + cardView.getContentPaddingBottom());
    }
}

// Stands in for recyclerview's shrunk item-touch gesture listener.
package androidx.recyclerview.widget;

import android.view.GestureDetector;

public class G_2 extends GestureDetector.SimpleOnGestureListener {
}

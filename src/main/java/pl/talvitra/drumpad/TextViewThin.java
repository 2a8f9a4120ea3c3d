/*
 * Text view that always shows the bundled roboto_thin.ttf font; all three constructors apply it.
 */
package pl.talvitra.drumpad;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewThin extends AppCompatTextView {
    public TextViewThin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public TextViewThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public TextViewThin(Context context) {
        super(context);
        applyTypeface();
    }

    /**
     * The font is loaded from the assets on each call, so every instance creates its own Typeface.
     */
    public void applyTypeface() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "roboto_thin.ttf"));
    }
}

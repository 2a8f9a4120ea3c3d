/*
 * Text view that always shows the bundled roboto_light.ttf font; all three constructors apply it.
 */
package pl.talvitra.drumpad;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewLight extends AppCompatTextView {
    public TextViewLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    public TextViewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public TextViewLight(Context context) {
        super(context);
        applyTypeface();
    }

    /**
     * The font is loaded from the assets on each call, so every instance creates its own Typeface.
     */
    public void applyTypeface() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "roboto_light.ttf"));
    }
}

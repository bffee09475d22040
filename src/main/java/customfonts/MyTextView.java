package customfonts;

import android.content.Context;
import android.widget.TextView;

/**
 * The category lists' text view. No font is named anywhere, so it keeps the default one.
 */
public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
    }
}

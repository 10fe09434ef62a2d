package telreren.learnhowtodraw.kawaiischoolthings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of activity_main: the title bar above the fragment container.
 */
public class MainLayout extends LinearLayout {

    public MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

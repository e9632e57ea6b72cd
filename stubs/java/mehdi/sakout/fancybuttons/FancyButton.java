// Stand-in for the FancyButton library, which no registry serves: a plain button that shows its
// android:text. The app calls only View members on it.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

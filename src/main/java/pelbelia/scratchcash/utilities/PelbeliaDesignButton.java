/*
 * FButton subclass with no behaviour of its own: each of the three constructors passes its
 * arguments to the matching FButton constructor, so it can be built from code or inflated from
 * layouts.
 */
package pelbelia.scratchcash.utilities;

import android.content.Context;
import android.util.AttributeSet;

import info.hoang8f.widget.FButton;

/**
 * The quiz's and game-over's flat button; setButtonColor comes from FButton.
 */
public class PelbeliaDesignButton extends FButton {

    public PelbeliaDesignButton(Context context) {
        super(context);
    }

    public PelbeliaDesignButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PelbeliaDesignButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

// Stand-in for ramotion's CardSnapHelper (not served by any registry): a fling or scroll of the
// card row comes to rest on one card.
package com.ramotion.cardslider;

import android.support.v7.widget.LinearSnapHelper;

public class CardSnapHelper extends LinearSnapHelper {
}

/*
 * Page transformer that enlarges the centred ViewPager page and scales pages toward normal size as
 * they move away, with a small inward shift.
 */
package com.velrarex.wallet.customview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardTransformer implements ViewPager.PageTransformer {

  private static final float MIN_SCALE = 1.0f;
  private static final float MAX_SCALE = 1.2f;

  @Override
  public void transformPage(View view, float position) {
    if (position <= 1) { // [-Infinity,1]
      // Scale is 1 + (1 - |position|) * 0.2: position 0 gives 1.2, 0.5 gives 1.1, 1 gives 1.0, and
      // -2 gives 0.8.
      float scaleValue = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
      view.setScaleX(scaleValue);
      // At exactly position 0 neither branch runs, so the translation is left as it was.
      if (position > 0) {
        view.setTranslationX(-scaleValue * 2);
      } else if (position < 0) {
        view.setTranslationX(scaleValue * 2);
      }
      view.setScaleY(scaleValue);
    } else { // (1,+Infinity]
      // This page is way off-screen to the right.
      view.setScaleX(MIN_SCALE);
      view.setScaleY(MIN_SCALE);
    }
  }
}

/*
 * Builds a BeerSimilarAdapter from a Context and reads the row height from resources in the
 * constructor, so the height is set before any bind; getInstance_ returns a new instance on every
 * call.
 */
package pl.nortatec.android.beerdetails.similar;

import android.content.Context;
import android.content.res.Resources;

import pl.nortatec.android.R;

 public final class BeerSimilarAdapter_ extends BeerSimilarAdapter {
  private Context context_;

  private BeerSimilarAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static BeerSimilarAdapter_ getInstance_(Context context) {
    return new BeerSimilarAdapter_(context);
  }

  private void init_() {
    Resources resources_ = context_.getResources();
    height = resources_.getDimensionPixelOffset(R.dimen.list_item_view_height);
  }

}

/*
 * A subclass whose static factory makes a new Navigator on each call, copying the given context
 * into the inherited root context field.
 */
package pl.nortatec.android.common;

import android.content.Context;

public final class Navigator_ extends Navigator {

  private Context context_;

  private Navigator_(Context context) {
    context_ = context;
    init_();
  }

  public static Navigator_ getInstance_( Context context) {
    return new Navigator_(context);
  }

  private void init_() {
    this.context = context_;
  }

}

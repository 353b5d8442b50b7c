package pl.nortatec.android.android.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.c.a_2;
import org.androidannotations.api.c.c;

public final class BaseHomeFragment_
  extends BaseHomeFragment
  implements a_2
{

   private View contentView_;

   private final c onViewChangedNotifier_ = new c();

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    c previousNotifier = c.a(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    c.a(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // BaseHomeFragment does not override onCreateView, so this stores Fragment's default result,
    // null. internalFindViewById then returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs after super.onViewCreated, when contentView_ already holds the value returned from
    // onCreateView.
    onViewChangedNotifier_.a(this);
  }

}

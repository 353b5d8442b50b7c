package pl.nortatec.android.common;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * A FragmentStatePagerAdapter that remembers the fragment it holds at each position, so screens
 * can reach a live page through getItemAt. Subclasses make new pages in createItem.
 */
public abstract class FixedCacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final FragmentManager fragmentManager;
    private final SparseArray<Fragment> cache = new SparseArray<>();

    public FixedCacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    protected abstract Fragment createItem(int position);

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    /**
     * The fragment shown at position, or null while that page is not instantiated.
     */
    public Fragment getItemAt(int position) {
        return cache.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        cache.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        cache.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The base adapter saves each live page under the key "f" + position; the same fragments are
     * put back in the cache here, so getItemAt finds them before the pager instantiates them.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);
        cache.clear();
        if (state == null) return;
        Bundle bundle = (Bundle) state;
        for (String key : bundle.keySet()) {
            if (key.startsWith("f")) {
                Fragment fragment = fragmentManager.getFragment(bundle, key);
                if (fragment != null) {
                    cache.put(Integer.parseInt(key.substring(1)), fragment);
                }
            }
        }
    }
}

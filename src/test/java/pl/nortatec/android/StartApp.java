package pl.nortatec.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pl.nortatec.android.common.FixedCacheFragmentStatePagerAdapter;

/**
 * The start command (README "## Start"): runs the app in its host. The backend stand-in runs on this
 * machine, Robolectric launches the manifest's launcher activity and each activity it starts in turn,
 * and each screen reached is printed with the texts it shows (a pager page by page). Left out of the
 * default test run (pom.xml); `-Dtest=StartApp` selects it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @ClassRule
    public static final BackendRule BACKEND = new BackendRule();

    @Test
    public void start() throws Exception {
        BackendRule.deviceId();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        for (int i = 0; next != null && i < 5; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            settle();
            print(activity);
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Runs the main looper until the app's worker threads are idle (at most 3 s). */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end && busy());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getState() == Thread.State.RUNNABLE
                    && (thread.getName().startsWith("pool") || thread.getName().equals("pk-brewer"))) {
                return true;
            }
        }
        return false;
    }

    static void print(Activity activity) throws InterruptedException {
        System.out.println("== " + activity.getClass().getSimpleName());
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        texts(activity.getWindow().getDecorView(), pager).forEach(t -> System.out.println("   " + t));
        if (pager != null && pager.getAdapter() instanceof FixedCacheFragmentStatePagerAdapter) {
            FixedCacheFragmentStatePagerAdapter adapter = (FixedCacheFragmentStatePagerAdapter) pager.getAdapter();
            for (int page = 0; page < adapter.getCount(); page++) {
                pager.setCurrentItem(page, false);
                settle();
                Fragment fragment = adapter.getItemAt(page);
                System.out.println("-- tab " + page + ": " + fragment.getClass().getSimpleName());
                texts(fragment.getView(), null).forEach(t -> System.out.println("   " + t));
            }
        }
    }

    /** Every view of the type under root (root itself included), in layout order. */
    public static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The first view of the type under view (view itself included), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible views under view, leaving out skip. */
    static List<String> texts(View view, View skip) {
        List<String> texts = new ArrayList<>();
        collect(view, skip, texts);
        return texts;
    }

    private static void collect(View view, View skip, List<String> texts) {
        if (view == null || view == skip || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), skip, texts);
        }
    }
}

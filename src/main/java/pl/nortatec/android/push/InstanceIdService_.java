/*
 * Sets pushController in onCreate, before super.onCreate, so it exists before token refreshes
 * arrive.
 */
package pl.nortatec.android.push;

public final class InstanceIdService_
    extends InstanceIdService
{


    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        pushController = PushController_.getInstance_(this);
    }

}

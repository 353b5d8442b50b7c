/*
 * Shows the current user's profile (name, badge, avatar and rating statistics) and lets them log
 * in with Facebook or Google, log out, or change their display name. The user comes from
 * handshakePerformer: afterViews fills the header, onResume refreshes the statistics, and
 * onHandshakeSuccess redraws everything after a login. A ViewSwitcher flips between the main panel
 * and a name-change panel that is inflated lazily from a ViewStub, and isChangeNameView records
 * which panel is shown for the menu, the back key and the slide directions. The activity is itself
 * the Callback for the name-change request and the TextWatcher for the name input's length
 * counter.
 */
package pl.nortatec.android.android.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.login.widget.LoginButton;
import com.facebook.share.widget.LikeView;
import com.github.kubatatami.judonetworking.AsyncResult;
import com.github.kubatatami.judonetworking.CacheInfo;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

import java.util.Locale;

import javax.inject.Inject;

import pl.nortatec.android.R;
import pl.nortatec.android.android.activity.BaseActivity;
import pl.nortatec.android.android.activity.UserBeersActivity;
import pl.nortatec.android.android.activity.UserBeersActivity_;
import pl.nortatec.android.android.ui.view.UserBadgeView;
import pl.nortatec.android.common.BjcpConstants;
import pl.nortatec.android.connection.Connection;
import pl.nortatec.android.connection.downloader.HandshakePerformer;
import pl.nortatec.android.connection.downloader.InitDownloader;
import pl.nortatec.android.connection.model.ChangeUserNameModel;
import pl.nortatec.android.connection.model.HandshakeUser;
import pl.nortatec.android.connection.model.RatingUserApiModel;
import pl.nortatec.android.connection.model.UserBadgeModel;
import pl.nortatec.android.data.RealmProvider;
import pl.nortatec.android.data.Settings_;
import pl.nortatec.android.data.login.SocialLoginManager;
import pl.nortatec.android.util.InfoUtil;
import pl.nortatec.android.util.RecentTasksStyler;
import pl.nortatec.android.util.UserUtil;
import pl.nortatec.android.util.analytics.PkTracker;

@EActivity(R.layout.activity_user_profile)
public class UserProfileActivity extends BaseActivity implements TextWatcher, Callback<HandshakeUser>
{
	/**
	 * Holds the current HandshakeUser and the login state; every refresh reads the user from here
	 * instead of keeping its own copy.
	 */
	@Inject
	HandshakePerformer handshakePerformer;

	@Inject
	Connection connection;

	@Inject
	SocialLoginManager socialLoginManager;

	@Inject
	PkTracker pkTracker;

	@Inject
	RealmProvider realmProvider;

	@Inject
	Settings_ settings;

	@Inject
	InitDownloader initDownloader;

	@Inject
	UserUtil userUtil;

	@ViewById(R.id.toolbar)
	Toolbar toolbar;

	@ViewById(R.id.toolbar_container)
	View toolbarContainer;

	@ViewById(R.id.container)
	View container;

	@ViewById(R.id.user_image)
	ImageView userImage;

	@ViewById(R.id.user_log_out)
	View logoutButton;

	@ViewById(R.id.user_name)
	TextView userName;

	@ViewById(R.id.user_badge)
	UserBadgeView badgeView;

	@ViewById(R.id.user_rates_count)
	TextView ratesCount;

	@ViewById(R.id.user_rates_average)
	TextView ratesAverage;

	/**
	 * Inflated on first use. After inflation the stub has no parent, which is how later calls know
	 * to look the section up by its id instead of inflating again.
	 */
	@ViewById(R.id.name_change_section)
	ViewStub changeNameSectionStub;

	@ViewById(R.id.user_profile_beers)
	TextView wishedBeersValue;

	@ViewById(R.id.user_profile_commented)
	TextView commentedBeersValue;

	@ViewById(R.id.user_profile_favorites_beers)
	TextView favouredBeersValue;

	@ViewById(R.id.not_logged_in_facebook_like)
	LikeView facebookLikeButton;

	@ViewById(R.id.viewSwitcher)
	ViewSwitcher viewSwitcher;

	/**
	 * Handled the same way as changeNameSectionStub: a null parent means the login section is
	 * already inflated.
	 */
	@ViewById(R.id.login_section)
	ViewStub loginSectionStub;

	@Bean
	RatingUserApiModel ratingUserApiModel;

	@SystemService
	InputMethodManager inputMethodManager;

	@ColorRes(R.color.error)
	int error;

	@ColorRes(R.color.good)
	int good;

	/**
	 * Survives activity recreation. When true, afterViews opens the name-change panel at once;
	 * onSuccess resets it and removes the matching intent extra.
	 */
	@InstanceState
	boolean forceChangeLogin;

	/**
	 * Null until showChangeUserNameView first inflates the section, so onDestroy checks it before
	 * removing the watcher.
	 */
	private EditText newNameInput;
	private TextView userNameLength;
	/**
	 * True while the name-change panel is shown; it selects the options menu and makes back return
	 * to the main panel.
	 */
	private boolean isChangeNameView;
	/**
	 * The pending avatar load is kept so onStop can cancel it with removeCallbacks.
	 */
	private Runnable loadUserImageRunnable;

	@AfterViews
	void afterViews() {
		toolbar.setTitle(R.string.user_title);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_left_white_24dp));
		toolbar.setNavigationOnClickListener(view -> UserProfileActivity.this.onBackPressed());

		RecentTasksStyler.styleRecentTasksEntry(this);

		// Sets the slide animations before any panel switch can happen.
		setupInitialViewSwitcher();

		HandshakeUser user = handshakePerformer.getUser();

		// Without a user and a completed handshake, the header keeps its layout defaults until
		// onHandshakeSuccess fills it.
		if (user != null && handshakePerformer.isHandshakeAvailable()) {
			setupBadge(user.getBadge());
			setupTitle(userUtil.resolveUserName(user));

			if (!handshakePerformer.isLoggedIn()) {
				setupLoginContainer();
			} else {
				logoutButton.setVisibility(View.VISIBLE);
			}

			loadUserImage(user.getAvatar());
		}

		if (forceChangeLogin) {
			showChangeUserNameView();
			showForceChangeNameMessage();
		} else if (!settings.isChangeNamePrompted().getOr(false)) {
			settings.isChangeNamePrompted().put(true);
			InfoUtil.showToastLong(this, getString(R.string.user_show_prompt_toast));
		}
	}

	/**
	 * Always builds a new runnable, so an avatar received after login replaces any earlier one.
	 * loadUserImage instead reuses an existing runnable and keeps the avatar that runnable first
	 * captured. Both wait 500 ms before loading.
	 */
	private void loadUserImageForce(String avatar) {
		loadUserImageRunnable = () -> userUtil.loadUserBigImage(this, userImage, avatar, R.drawable.ic_image_default_user);
		userImage.postDelayed(loadUserImageRunnable, 500);
	}

	private void loadUserImage(String avatar) {
		if (loadUserImageRunnable == null) {
			loadUserImageRunnable = () -> userUtil.loadUserBigImage(this, userImage, avatar, R.drawable.ic_image_default_user);
		}
		userImage.postDelayed(loadUserImageRunnable, 500);
	}


	/**
	 * Cancels a not-yet-run avatar load and closes an open logout dialog, so neither acts on a
	 * stopped activity.
	 */
	@Override
	protected void onStop() {
		if (loadUserImageRunnable != null) {
			userImage.removeCallbacks(loadUserImageRunnable);
		}

		if (this.logoutDialog != null) {
			this.logoutDialog.dismiss();
		}
		super.onStop();
	}

	/**
	 * Redraws the header and statistics from the fresh user. Here an empty provider counts as not
	 * logged in and brings up the login section, while afterViews asks
	 * handshakePerformer.isLoggedIn() instead. A null user only shows an error toast.
	 */
	void onHandshakeSuccess() {
		HandshakeUser user = handshakePerformer.getUser();

		if (user != null) {
			setupTitle(userUtil.resolveUserName(user));
			setupBadge(user.getBadge());
			loadUserImageForce(user.getAvatar());
			setupUserData(user);

			if (TextUtils.isEmpty(user.getProvider())) {
				setupLoginContainer();
			} else {
				logoutButton.setVisibility(View.VISIBLE);
				//hide the login section if it was already inflated
				if (loginSectionStub.getParent() == null) {
					findViewById(R.id.login_section).setVisibility(View.GONE);
				}
			}
		} else {
			InfoUtil.showToast(this, R.string.log_in_error);
		}
	}

	/**
	 * Reuses the section if it is already inflated, otherwise inflates it. It then sets up the
	 * hint, the like button and both login buttons. socialLoginManager.init() runs on every call,
	 * before the Facebook button is attached. The logout button is hidden while this section is
	 * shown.
	 */
	private void setupLoginContainer() {
		View loginSection;
		if (loginSectionStub.getParent() == null) {
			loginSection = findViewById(R.id.login_section);
		} else {
			loginSection = loginSectionStub.inflate();
		}
		loginSection.setVisibility(View.VISIBLE);
		TextView loginHint = (TextView) loginSection.findViewById(R.id.user_profile_login_hint);
		LoginButton loginButton = (LoginButton) loginSection.findViewById(R.id.login_button_facebook);
		loginHint.setText(Html.fromHtml(getString(R.string.user_login_hint)));
		facebookLikeButton.setObjectIdAndType(getString(R.string.my_facebook_url), com.facebook.share.widget.LikeView.ObjectType.PAGE);

		loginSection.findViewById(R.id.login_button_google_plus).setOnClickListener(v -> socialLoginManager.handleGooglePlusRequest(this));

		socialLoginManager.init();
		socialLoginManager.setupFacebookLoginButton(loginButton);

		logoutButton.setVisibility(View.GONE);
	}

	private BjcpConstants getConstants() {
		return initDownloader.getBjcpConstants();
	}

	/**
	 * The commented count shows the rating count, the same number as ratesCount. The average is
	 * formatted with one decimal in the default locale: 3.456 becomes "3.5", or "3,5" where a
	 * decimal comma is used.
	 */
	private void setupUserData(HandshakeUser user) {
		if (user != null) {
			int beersCount = user.getRating_count();
			ratesCount.setText(String.valueOf(beersCount));
			ratesAverage.setText(String.format(Locale.getDefault(), "%1.1f", user.getRating_average()));
			wishedBeersValue.setText(String.valueOf(user.getWished_count()));
			commentedBeersValue.setText(String.valueOf(beersCount));
			favouredBeersValue.setText(String.valueOf(user.getFavoured_count()));
		}
	}

	/**
	 * Refreshes the statistics each time the screen returns to the foreground, for example after
	 * coming back from a beer list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		HandshakeUser user = handshakePerformer.getUser();

		if (user != null) {
			setupUserData(user);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The panel switchers call supportInvalidateOptionsMenu, so this runs again and inflates
		// the menu for the current panel.
		getMenuInflater().inflate(isChangeNameView ? R.menu.menu_user_name_change : R.menu.menu_user_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@OptionsItem(R.id.menu_user_change_name)
	boolean onChangeNameClick() {
		// When offline, returning false leaves the main panel and its menu unchanged.
		if (!Connection.isOnline(this)) {
			InfoUtil.showToast(this, R.string.connection_dial_text);
			return false;
		}

		showChangeUserNameView();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9001 is the Google sign-in request code
		if(requestCode == 9001) {
			socialLoginManager.handleGooglePlusResult(data);
		} else {
			// Any other request code goes to the Facebook handler together with its result code.
			socialLoginManager.handleFacebookResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Kept so onStop can dismiss the dialog if it is still open.
	 */
	private AlertDialog logoutDialog = null;

	@OptionsItem(R.id.menu_user_logout)
	void onLogoutClick() {
		// Asks for confirmation; only the positive button calls doLogout, and the negative button
		// just closes the dialog.
		this.logoutDialog = new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
				.setMessage("Czy na pewno chcesz się wylogować?")
				.setPositiveButton("Tak", (dialogInterface, i) -> doLogout())
				.setNegativeButton("Nie", null).show();
	}

	@Background
	void doLogout() {
		if (connection.getApi().logout().result) {
			socialLoginManager.logout();
		} else {
			InfoUtil.showToast(this, "Wystąpił błąd podczas wylogowywania.");
		}
	}

	/**
	 * Does the same as the click listener on the Google button in setupLoginContainer.
	 */
	void handleGooglePlusLogin() {
		socialLoginManager.handleGooglePlusRequest(this);
	}

	private void showForceChangeNameMessage() {
		InfoUtil.showToastLong(this, getString(R.string.change_user_forced_toast));
	}

	@Click(R.id.user_profile_login_hint)
	void onLoginHintClicked() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.beerportal.example")));
	}

	/**
	 * Maps the clicked section to a list type, logs the screen and opens UserBeersActivity for
	 * this user. Any id not matched by the first two cases falls through to COMMENTED. Nothing
	 * happens while there is no user.
	 */
	@Click({R.id.user_profile_favorites, R.id.user_profile_wishlist, R.id.user_profile_commented})
	void onBeersClick(View view) {
		HandshakeUser user = handshakePerformer.getUser();

		if (user != null) {
			UserBeersActivity.RelatedTopics type;
			String title;
			switch (view.getId()) {
				case R.id.favouredBeersSection: {
					pkTracker.logScreen("APP_USER_FAVED_BEERS");
					type = UserBeersActivity.RelatedTopics.FAVOURED;
					title = getString(R.string.menu_beer_favoured);
					break;
				}
				case R.id.wishedBeersSection: {
					pkTracker.logScreen("APP_USER_WISHED_BEERS");
					type = UserBeersActivity.RelatedTopics.WISHED;
					title = getString(R.string.user_profile_wished);
					break;
				}
				default: {
					pkTracker.logScreen("APP_USER_COMMENTED_BEERS");
					type = UserBeersActivity.RelatedTopics.COMMENTED;
					title = getString(R.string.menu_beer_commented);
				}
			}

			UserBeersActivity_.IntentBuilder_ builder = UserBeersActivity_
					.intent(this)
					.userId(user.getId())
					.relatedTopic(type)
					.title(title);

			// Only the commented list is given a count, taken from the user's rating count.
			if (type == UserBeersActivity.RelatedTopics.COMMENTED) {
				builder.commentedBeersCount(user.getRating_count());
			}

			builder.start();
		}
	}

	/**
	 * While the name-change panel is open, back returns to the main panel instead of leaving the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		if (isChangeNameView) {
			showMainView();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The name is trimmed before it is checked. With limits 3 and 20, "  ab " trims to "ab"
	 * (length 2) and shows the invalid-length toast, and all-space input shows the empty-name
	 * toast. A valid name is sent with this activity as the callback, so the outcome arrives in
	 * onSuccess or onError.
	 */
	@Click({ R.id.user_change_name_action_save })
	void onSaveNameClick() {
		String newName = newNameInput.getText().toString().trim();
		boolean isNotEmpty = !TextUtils.isEmpty(newName);
		BjcpConstants constants = getConstants();
		boolean valid = isNotEmpty && newName.length() >= constants.getUserNameCharMin() && newName.length() <= constants.getUserNameCharMax();

		if(isNotEmpty) {
			if(valid) {
				// Closes the keyboard and drops focus before the request, so the panel can slide
				// away cleanly on success.
				inputMethodManager.hideSoftInputFromWindow(newNameInput.getWindowToken(), 0);
				newNameInput.clearFocus();

				connection.getApi().changeUserName(ChangeUserNameModel.create(newName), this);
			} else {
				InfoUtil.showToast(this, R.string.user_name_invalid_length);
			}
		} else {
			InfoUtil.showToast(this, R.string.user_name_is_empty);
		}
	}

	/**
	 * Detaches the watcher only if the name panel was ever inflated, then lets socialLoginManager
	 * release its state.
	 */
	@Override
	protected void onDestroy() {
		if(newNameInput != null) {
			newNameInput.removeTextChangedListener(this);
		}
		socialLoginManager.dispatch();
		super.onDestroy();
	}

	/**
	 * Slides right to left back to the main panel. clearInput needs newNameInput, so this must
	 * only run after showChangeUserNameView has run. That holds because isChangeNameView and
	 * name-change success both follow it.
	 */
	private void showMainView() {
		supportInvalidateOptionsMenu();
		getSupportActionBar().setTitle(R.string.user_title);

		clearInput();

		isChangeNameView = false;
		setupNextViewSwitcher();
		viewSwitcher.showPrevious();
	}

	/**
	 * Reuses or inflates the name section, fills the input hint with the current length limits,
	 * and attaches this activity as its watcher. It then shows the current name, empties the input
	 * and slides left to right to the panel.
	 */
	private void showChangeUserNameView() {

		BjcpConstants constants = getConstants();
		View userChangeNameSection;
		if (changeNameSectionStub.getParent() == null) {
			userChangeNameSection = findViewById(R.id.name_change_section);
		} else {
			userChangeNameSection = changeNameSectionStub.inflate();
		}

		TextView userNameMin = (TextView) userChangeNameSection.findViewById(R.id.user_profile_old_name);
		userNameLength = (TextView) userChangeNameSection.findViewById(R.id.user_name_length);
		newNameInput = (EditText) userChangeNameSection.findViewById(R.id.user_new_name_input);
		newNameInput.setHint(getResources()
				.getString(R.string.user_change_name_input_hint,
						constants.getUserNameCharMin(),
					constants.getUserNameCharMax()));
		newNameInput.addTextChangedListener(this);

		supportInvalidateOptionsMenu();
		getSupportActionBar().setTitle(R.string.cancel);

		HandshakeUser user = handshakePerformer.getUser();
		userNameMin.setText(userUtil.resolveUserName(user));

		clearInput();

		isChangeNameView = true;
		setupInitialViewSwitcher();
		viewSwitcher.showNext();
	}

	private void setupInitialViewSwitcher() {
		viewSwitcher.setInAnimation(this, R.anim.slide_in_left);
		viewSwitcher.setOutAnimation(this, R.anim.slide_out_right);
	}

	private void setupNextViewSwitcher() {
		viewSwitcher.setInAnimation(this, R.anim.slide_in_right);
		viewSwitcher.setOutAnimation(this, R.anim.slide_out_left);
	}

	/**
	 * A null badge hides the badge view instead of leaving an old badge on screen.
	 */
	private void setupBadge(UserBadgeModel badge) {
		if (badge != null) {
			badgeView.setupView(badge);
			badgeView.setVisibility(View.VISIBLE);
		} else {
			badgeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each space becomes a line break, so "a b c" shows on three lines. Two spaces in a row give
	 * an empty array element and therefore a blank line ("A  B" becomes "A", "", "B").
	 */
	private void setupTitle(String userName) {
		String[] strArr = userName.split(" ");
		this.userName.setText(TextUtils.join("\n", strArr));
	}

	/**
	 * Runs after the server accepts the new name. It updates the header, stores the name in
	 * handshakePerformer, clears the forced-change state in both the field and the intent, and
	 * returns to the main panel.
	 */
	@Override
	public void onSuccess(HandshakeUser user) {
		setupBadge(user.getBadge());
		String newName = userUtil.resolveUserName(user);
		setupTitle(newName);
		handshakePerformer.updateUserName(newName);
		forceChangeLogin = false;
		getIntent().removeExtra("forceChangeLogin");
		showMainView();
		InfoUtil.showToast(this, R.string.user_name_change_success);
	}

	private void clearInput() {
		newNameInput.setText("");
	}

	/**
	 * Progress and lifecycle hooks of the callback need no action here.
	 */
	@Override
	public void onFinish() {

	}

	@Override
	public void onStart(CacheInfo cacheInfo, AsyncResult asyncResult) {

	}

	/**
	 * Shows a toast only; the panel and the typed name stay, so the user can try again.
	 */
	@Override
	public void onError(JudoException e) {
		InfoUtil.showToast(this, R.string.user_name_change_failing);
	}

	@Override
	public void onProgress(int i) {

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
	}

	/**
	 * Counts the trimmed length against the server limits. With a maximum of 20, "abc " shows
	 * "3/20", in the error colour if 3 is below the minimum and otherwise in the good colour.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		BjcpConstants constants = getConstants();
		int length = editable.toString().trim().length();
		if (length < constants.getUserNameCharMin() || length > constants.getUserNameCharMax()) {
			userNameLength.setTextColor(error);
		} else {
			userNameLength.setTextColor(good);
		}
		userNameLength.setText(String.format(Locale.getDefault(), "%d/%d", length, constants.getUserNameCharMax()));
	}

}

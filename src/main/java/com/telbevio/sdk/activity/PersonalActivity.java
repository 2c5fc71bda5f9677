/*
 * Edits the signed-in user's profile through one PersonalForm that the field listeners fill and
 * the save button sends whole. onCreate asks for the language list and takes the form from the
 * start intent or fetches it from the server, and bindForm copies it into the views. bindForm then
 * looks up the form's country and city by code, in a country list kept in static fields so it
 * outlives a restart. The static select methods need that list, or the language list, to be loaded
 * first, and selectCity needs selectCountry to have run so the form holds a country index.
 */
package com.telbevio.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telbevio.sdk.AvatarUploadCallback;
import com.telbevio.sdk.BirthdayClickListener;
import com.telbevio.sdk.Category;
import com.telbevio.sdk.CityClickListener;
import com.telbevio.sdk.CountriesRequest;
import com.telbevio.sdk.CountryClickListener;
import com.telbevio.sdk.DateFormatter;
import com.telbevio.sdk.DisplayItem;
import com.telbevio.sdk.FemaleCheckedListener;
import com.telbevio.sdk.FirstNameWatcher;
import com.telbevio.sdk.Group;
import com.telbevio.sdk.IntentUtils;
import com.telbevio.sdk.LanguageChangeCallback;
import com.telbevio.sdk.LanguageClickListener;
import com.telbevio.sdk.LanguageListRequest;
import com.telbevio.sdk.LastNameWatcher;
import com.telbevio.sdk.LocaleLoader;
import com.telbevio.sdk.MaleCheckedListener;
import com.telbevio.sdk.PersonalCheckedListener;
import com.telbevio.sdk.PersonalDeleteCallback;
import com.telbevio.sdk.PersonalForm;
import com.telbevio.sdk.PersonalNameWatcher;
import com.telbevio.sdk.PersonalProfileListener;
import com.telbevio.sdk.PersonalReloadCallback;
import com.telbevio.sdk.PersonalSaveCallback;
import com.telbevio.sdk.PersonalSortCallback;
import com.telbevio.sdk.PersonalUpdateCallback;
import com.telbevio.sdk.RequestDispatcher;
import com.telbevio.sdk.SdkState;
import com.telbevio.sdk.StringifiableList;
import com.telbevio.sdk.UpdateProfileRequest;
import com.telbevio.sdk.UserManager;
import com.telbevio.sdk.ui.EditSwitcher;

import java.io.FileNotFoundException;
import java.util.Date;

/**
 * The signed-in user's personal profile: photo, names, gender, birthday, country and city,
 * language and the news flag. Edits go into the screen's PersonalForm and are sent on save; a
 * language change restarts the screen with the form in its "profile" extra.
 */
public class PersonalActivity extends BarActivity {
    /**
     * Request code for the image picker, checked in onActivityResult so other results are ignored.
     */
    private static final int PICK_AVATAR = 1;

    /** The countries with their cities, and the language id they were loaded for. */
    private static StringifiableList<Group> countries;
    /**
     * Language id the static countries were loaded for; bindForm reuses the list only while this
     * equals the current language.
     */
    private static int countriesLanguage;
    /**
     * Null until setLanguages stores the list, so selectLanguage must not run before that.
     */
    private static StringifiableList<DisplayItem> languages;

    /**
     * The edited profile; both the listeners and the save button read it through this field, so a
     * form replaced later is the one that gets sent.
     */
    private PersonalForm form;
    /** The country and city of the form, whose positions are looked up once the countries come. */
    private final SdkState state = new SdkState();
    private EditSwitcher nameView;
    private EditSwitcher firstNameView;
    private EditSwitcher lastNameView;
    private TextView emailView;
    private CompoundButton femaleView;
    private CompoundButton maleView;
    private TextView birthdayView;
    private TextView countryView;
    private TextView cityView;
    private TextView languageView;
    private CompoundButton flagView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(IntentUtils.IntentResolver.getResourceId(this, "layout", "personal"));
        nameView = find("personal_name");
        firstNameView = find("personal_first_name");
        lastNameView = find("personal_last_name");
        emailView = find("personal_email");
        femaleView = find("personal_female");
        maleView = find("personal_male");
        birthdayView = find("personal_birthday");
        countryView = find("personal_country");
        cityView = find("personal_city");
        languageView = find("personal_language");
        flagView = find("personal_flag");
        // Each listener is given the activity and reaches the form and views through the static
        // accessors below.
        nameView.setTextChangeListener(new PersonalNameWatcher(this));
        firstNameView.setTextChangeListener(new FirstNameWatcher(this));
        lastNameView.setTextChangeListener(new LastNameWatcher(this));
        femaleView.setOnCheckedChangeListener(new FemaleCheckedListener(this));
        maleView.setOnCheckedChangeListener(new MaleCheckedListener(this));
        birthdayView.setOnClickListener(new BirthdayClickListener(this));
        countryView.setOnClickListener(new CountryClickListener(this));
        cityView.setOnClickListener(new CityClickListener(this));
        languageView.setOnClickListener(new LanguageClickListener(this));
        flagView.setOnCheckedChangeListener(new PersonalCheckedListener(this));
        find("personal_avatar").setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR));
        // The form is read when the button is clicked, not when the listener is made, so edits
        // made up to that moment are included.
        find("personal_save").setOnClickListener(v -> {
            UpdateProfileRequest request = new UpdateProfileRequest(form);
            request.setCallback(new PersonalUpdateCallback(this));
            RequestDispatcher.getInstance().send(request);
        });

        // Asked for on every creation, independent of whether the form comes from the intent or
        // the server.
        LanguageListRequest languageRequest = new LanguageListRequest();
        languageRequest.setCallback(new PersonalDeleteCallback(new PersonalReloadCallback(this), this));
        RequestDispatcher.getInstance().send(languageRequest);

        // A restart after a language change passes the edited form here, so unsaved edits survive
        // the restart.
        form = (PersonalForm) getIntent().getSerializableExtra("profile");
        if (form != null) {
            bindForm(form);
        } else {
            // An empty form is in place at once, so listeners and save never see null while the
            // profile is being fetched.
            form = new PersonalForm();
            UserManager.getInstance().fetchProfile(new PersonalProfileListener(this));
        }
    }

    /**
     * The result is cast to whatever view type the caller assigns it to; a layout view of another
     * type throws ClassCastException at that assignment.
     */
    private <T extends View> T find(String name) {
        return findViewById(IntentUtils.IntentResolver.getResourceId(this, "id", name));
    }

    /** A picked picture is uploaded as the avatar once the user confirms it. */
    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Cancelled picks and other request codes are ignored, and so is a result that carries no
        // data.
        if (request == PICK_AVATAR && result == RESULT_OK && data != null) {
            IntentUtils.IntentResolver.showConfirmDialog(this,
                    IntentUtils.IntentResolver.getString(this, "personal_avatar"),
                    IntentUtils.IntentResolver.getString(this, "personal_avatar_confirm"),
                    new AvatarUploadCallback(this, data.getData()));
        }
    }

    /** Shows the form, then finds its country and city among the countries. */
    public void bindForm(PersonalForm form) {
        nameView.setText(form.getName());
        firstNameView.setText(form.getFirstName());
        lastNameView.setText(form.getLastName());
        emailView.setText(form.getEmail());
        // Gender 0 checks female and 1 checks male; any other value leaves both unchecked.
        femaleView.setChecked(form.getGender() == 0);
        maleView.setChecked(form.getGender() == 1);
        // The birthday is turned into a Date from its number, and a missing birthday shows as
        // empty text.
        birthdayView.setText(form.getBirthday() == null ? "" : DateFormatter.format(new Date(form.getBirthday())));
        flagView.setChecked(form.isFlagged());
        // Only the codes are stored here; the matching positions are found once a country list is
        // at hand.
        state.setCountryCode(form.getCountryCode());
        state.setCityCode(form.getCityCode());
        int language = LocaleLoader.getInstance().getLanguageId();
        // A cached list loaded in another language is not used, because its names would show in
        // the old language.
        if (countries != null && countriesLanguage == language) {
            new PersonalSortCallback(this, state).onResult(countries);
        } else {
            // The current language id goes to the callback together with the sort step, which then
            // runs on the loaded list.
            CountriesRequest request = new CountriesRequest();
            request.setCallback(new PersonalSaveCallback(language, new PersonalSortCallback(this, state), this));
            RequestDispatcher.getInstance().send(request);
        }
    }

    /** The top menu shows the saved name. */
    public void onProfileSaved(Context context) {
        loadData();
    }

    public static PersonalForm getProfile(PersonalActivity activity) {
        return activity.form;
    }

    public static PersonalForm getForm(PersonalActivity activity) {
        return activity.form;
    }

    public static TextView getBirthdayView(PersonalActivity activity) {
        return activity.birthdayView;
    }

    public static TextView getCountryView(PersonalActivity activity) {
        return activity.countryView;
    }

    public static TextView getCityView(PersonalActivity activity) {
        return activity.cityView;
    }

    public static TextView getLanguageView(PersonalActivity activity) {
        return activity.languageView;
    }

    public static StringifiableList<Group> getCountries() {
        return countries;
    }

    public static StringifiableList<DisplayItem> getLanguages() {
        return languages;
    }

    /** Loads the language's pack; the screen then restarts in it. */
    public static void changeLanguage(PersonalActivity activity, int languageId) {
        LocaleLoader.getInstance().loadLocale(activity, languageId, new LanguageChangeCallback(activity));
    }

    public static void setLanguages(StringifiableList list) {
        languages = list;
    }

    public static void setCountries(StringifiableList list) {
        countries = list;
    }

    public static void setCountriesLanguage(int languageId) {
        countriesLanguage = languageId;
    }

    /** Picks the language of that id, the one the screen shows. */
    public static void selectLanguage(PersonalActivity activity, int languageId) {
        // The loop does not stop at a match, so with duplicate ids the last one wins; with no
        // match, the form and the view are left unchanged.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).id == languageId) {
                activity.form.setLanguageIndex(i);
                activity.languageView.setText(languages.get(i).toString());
            }
        }
    }

    /** Picks the country of that code, or the first one. */
    public static void selectCountry(PersonalActivity activity, int code) {
        // Falls back to index 0, so countries must hold at least one entry. For example, with
        // codes 10, 20, 30, code 20 gives index 1 and code 99 gives index 0.
        int index = 0;
        for (int i = 0; i < countries.size(); i++) {
            if (countries.get(i).getCode() == code) {
                index = i;
            }
        }
        // Both the index and the code are written, so the form carries the code of the country
        // actually picked, even after a fallback.
        activity.form.setCountryIndex(index);
        activity.form.setCountryCode(countries.get(index).getCode());
        activity.countryView.setText(countries.get(index).toString());
    }

    /** Picks the city of that code in the picked country, or its first one. */
    public static void selectCity(PersonalActivity activity, int code) {
        // Uses the country index that selectCountry stored, so a city is always chosen from the
        // current country's cities, and that country must have at least one.
        StringifiableList<Category> cities = countries.get(activity.form.getCountryIndex()).getCategories();
        int index = 0;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getCode() == code) {
                index = i;
            }
        }
        activity.form.setCityIndex(index);
        activity.form.setCityCode(cities.get(index).getCode());
        activity.cityView.setText(cities.get(index).toString());
    }

    /** The picture at uri, scaled to width and height. */
    public static Bitmap decodeBitmap(PersonalActivity activity, Uri uri, int width, int height)
            throws FileNotFoundException {
        // Reads the full picture through the content resolver, then scales it to exactly the given
        // width and height, with filtering.
        Bitmap picture = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        return Bitmap.createScaledBitmap(picture, width, height, true);
    }

    public static Context getResourceContext(PersonalActivity activity) {
        return activity;
    }

    public static Context getActivityContext(PersonalActivity activity) {
        return activity;
    }
}

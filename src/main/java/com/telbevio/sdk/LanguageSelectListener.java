/*
 * Applies a language picked in the choice dialog. It stores the language's index in the profile,
 * shows its name, and calls changeLanguage with its id. A null pick, or the index already set,
 * returns early, so reselecting the current language triggers no change.
 */
package com.telbevio.sdk;

import com.telbevio.sdk.activity.PersonalActivity;

final class LanguageSelectListener implements ResultCallback {

    private LanguageClickListener owner;

    LanguageSelectListener(LanguageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object result) {
        Integer languageSelectedId = (Integer) result;
        int languageIndex = PersonalActivity.getProfile(owner.activity).getLanguageIndex();
        if (languageSelectedId == null || languageIndex == languageSelectedId.intValue())
            return;
        // The index is stored before changeLanguage is called, so the profile already holds the
        // new choice whatever that call starts.
        PersonalActivity.getProfile(owner.activity).setLanguageIndex(languageSelectedId.intValue());
        DisplayItem language = PersonalActivity.getLanguages().get(languageSelectedId);
        PersonalActivity.getLanguageView(owner.activity).setText(language.toString());
        PersonalActivity.changeLanguage(owner.activity, language.id);
    }
}

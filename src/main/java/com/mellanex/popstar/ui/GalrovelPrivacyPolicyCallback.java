package com.mellanex.popstar.ui;

/**
 * What the user chose in a consent dialog.
 */
public interface GalrovelPrivacyPolicyCallback {
    void userAgreesToPrivacyPolicy();

    void userDisagreesWithPrivacyPolicy();

    void privacyPolicyShown();
}

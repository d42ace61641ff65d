/*
 * Signs in with a mobile number that the ApiServer does not know and types the code the server
 * recorded as sent by SMS, which leads to the register screen. The register checks run one field
 * at a time through their toasts: with only the name filled it asks for email, then state, then
 * district, and nothing starts until all are set. started, shared from SignInTest, waits for and
 * checks each next screen. After registering, AppPreference must hold the new user as signed in.
 */
package com.quamerel.vaahanapp;

import static com.quamerel.vaahanapp.SignInTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import Common.AppPreference;

import Model.CityModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A number the server doesn't know is registered after its code and lands home. */
public class RegisterTest extends AppTest {

    @Test
    public void newNumberRegistersAndLandsHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edittext_mobile)).setText("9123456780");
        login.findViewById(R.id.button_login).performClick();
        Activity otp = Robolectric.buildActivity(OTPActivity.class, started(login, OTPActivity.class)).setup().get();
        ((EditText) otp.findViewById(R.id.edittext_otp)).setText(server.lastSms("9123456780").replaceAll("[^0-9]", ""));
        otp.findViewById(R.id.button_continue).performClick();
        Activity register = Robolectric.buildActivity(RegisterActivty.class, started(otp, RegisterActivty.class)).setup().get();

        Spinner state = register.findViewById(R.id.spinner_state);
        Spinner district = register.findViewById(R.id.spinner_district);
        // More than one entry means the states have arrived; the first entry counts as no
        // selection, as the Select State toast shows.
        idleUntil(() -> state.getCount() > 1);
        ((EditText) register.findViewById(R.id.edittext_name)).setText("Asha Rao");
        register.findViewById(R.id.button_register).performClick();
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.edittext_email)).setText("asha@example.com");
        register.findViewById(R.id.button_register).performClick();
        assertEquals("Select State", ShadowToast.getTextOfLatestToast());

        // Choosing a state loads its districts, so the test waits for the district spinner to
        // fill.
        state.setSelection(1);
        idleUntil(() -> district.getCount() > 1);
        register.findViewById(R.id.button_register).performClick();
        assertEquals("Select District", ShadowToast.getTextOfLatestToast());
        // While validation fails, no activity is started.
        assertNull(shadowOf(register).peekNextStartedActivity());

        district.setSelection(1);
        register.findViewById(R.id.button_register).performClick();
        started(register, HomeActivity.class);
        AppPreference preference = new AppPreference(register);
        assertEquals("Asha Rao", preference.getName());
        assertEquals("9123456780", preference.getMobile());
        // The district is stored by name, taken from the selected CityModel.
        assertEquals(((CityModel) district.getSelectedItem()).getCityname(), preference.getDistrict());
        assertEquals("1", preference.getStatus());
    }
}

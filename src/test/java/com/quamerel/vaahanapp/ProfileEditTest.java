/*
 * Writes a signed-in profile into AppPreference, opens ProfileActivity and chooses edit from its
 * menu, which starts UpdateProfileActivty for a result. On the edit screen a blank name is refused
 * with a toast; a changed name is submitted and the screen finishes with MESSAGE set to 1. The
 * result is passed back to ProfileActivity, which starts a new profile screen; that screen is
 * built to check that it shows the new name and the kept district.
 */
package com.quamerel.vaahanapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import Common.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user edits the profile from its menu and the profile shows the change. */
public class ProfileEditTest extends AppTest {

    @Test
    public void editedProfileShows() {
        // The preferences must be written before ProfileActivity is built, because it reads them
        // during setup.
        AppPreference preference = new AppPreference(RuntimeEnvironment.getApplication());
        preference.setUserid("1");
        preference.setName("Ravi Kumar");
        preference.setMobile("9876543210");
        preference.setEmail("ravi@example.com");
        preference.setState("Maharashtra");
        preference.setDsitrict("Pune");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(profile).clickMenuItem(R.id.profile_edit);
        // Edit is opened with startActivityForResult; its intent is reused to build the edit
        // screen and later to return the result.
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        UpdateProfileActivty update = Robolectric.buildActivity(UpdateProfileActivty.class, edit.intent).setup().get();

        EditText name = update.findViewById(R.id.edittext_name);
        assertEquals("Ravi Kumar", name.getText().toString());
        Spinner district = update.findViewById(R.id.spinner_district);
        // Waits until the district spinner has moved past its first entry, which means the
        // district list has loaded and an entry was selected.
        idleUntil(() -> district.getSelectedItemPosition() > 0);
        // A blank name is refused with a toast before anything else is checked.
        name.setText("");
        update.findViewById(R.id.button_register).performClick();
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());

        name.setText("Ravi K");
        update.findViewById(R.id.button_register).performClick();
        // The screen finishes only after the update has completed, so the wait covers the server
        // round trip.
        idleUntil(update::isFinishing);
        Intent result = shadowOf(update).getResultIntent();
        assertEquals("1", result.getStringExtra("MESSAGE"));

        // Passing the result to ProfileActivity makes it start a fresh ProfileActivity, which is
        // built next to read the updated values.
        shadowOf(profile).receiveResult(edit.intent, shadowOf(update).getResultCode(), result);
        ProfileActivity shown = Robolectric.buildActivity(ProfileActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("Ravi K", ((TextView) shown.findViewById(R.id.textView_name)).getText().toString());
        assertEquals("Pune", ((TextView) shown.findViewById(R.id.textView_district)).getText().toString());
    }
}

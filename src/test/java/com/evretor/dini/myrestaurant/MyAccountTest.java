/*
 * Checks the account screen, where name, mail and phone are read-only until their edit button is
 * tapped and are sent together by the submit button. The tests seed the stored customer details,
 * then cover a successful change, local validation that sends nothing, an unchanged form, a server
 * refusal, a missing customer id and an unreachable server.
 */
package com.evretor.dini.myrestaurant;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyAccountTest extends AppTest {

    /**
     * The customer id is the only thing that varies between tests. The name, mail and phone are
     * always seeded the same, so the fields start filled.
     */
    private MyAccountActivity account(String customerId) throws Exception {
        prefs.setCustomerId(customerId);
        prefs.setCustomerName("Asha");
        prefs.setMyRestaurantMail("asha@example.com");
        prefs.setMyRestaurantPhone("5550101");
        return open(MyAccountActivity.class, null);
    }

    private EditText field(MyAccountActivity account, int id) {
        return (EditText) account.findViewById(id);
    }

    /** Taps a field's edit button, types the value and submits. */
    private void change(MyAccountActivity account, int editButton, int fieldId, String value) throws Exception {
        click(account.findViewById(editButton));
        field(account, fieldId).setText(value);
        click(account.findViewById(R.id.account_submit_button));
    }

    @Test
    public void changedDetailsAreSentAndStored() throws Exception {
        MyAccountActivity account = account("7");
        EditText name = field(account, R.id.acc_name_edittext);
        assertEquals("Asha", name.getText().toString());
        assertEquals("asha@example.com", field(account, R.id.acc_mail_edittext).getText().toString());
        // Fields start disabled. The edit button enables its field and shows submit, and a
        // successful submit saves the name and disables the field again.
        assertFalse(name.isEnabled());

        click(account.findViewById(R.id.name_edit_button));
        assertTrue(name.isEnabled());
        assertEquals(View.VISIBLE, account.findViewById(R.id.account_submit_button).getVisibility());
        name.setText("Asha Rao");
        click(account.findViewById(R.id.account_submit_button));

        assertEquals("Asha Rao", prefs.getCustomerName());
        assertEquals(account.getString(R.string.credential_update_success_text), alertText());
        assertFalse(name.isEnabled());
    }

    @Test
    public void invalidOrUnchangedValuesSendNothing() throws Exception {
        MyAccountActivity account = account("7");
        // Each invalid value sets an error on its own field and opens no dialog. Each field is set
        // back to its seeded value before the next one is tried, so only one field is invalid at a
        // time.
        change(account, R.id.name_edit_button, R.id.acc_name_edittext, "");
        assertEquals("Enter name", field(account, R.id.acc_name_edittext).getError());
        field(account, R.id.acc_name_edittext).setText("Asha");
        change(account, R.id.mail_edit_button, R.id.acc_mail_edittext, "asha@");
        assertEquals("Enter valid email", field(account, R.id.acc_mail_edittext).getError());
        field(account, R.id.acc_mail_edittext).setText("asha@example.com");
        change(account, R.id.phone_edit_button, R.id.acc_phone_edittext, "");
        assertEquals("Enter phone number", field(account, R.id.acc_phone_edittext).getError());
        assertNull(ShadowDialog.getLatestDialog());

        // With every field back to its seeded value, submitting only toasts "No values changed"
        // and hides the submit button.
        field(account, R.id.acc_phone_edittext).setText("5550101");
        click(account.findViewById(R.id.account_submit_button));
        assertEquals("No values changed", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, account.findViewById(R.id.account_submit_button).getVisibility());
    }

    @Test
    public void refusalsAndNetworkErrorsAreShown() throws Exception {
        change(account("7"), R.id.phone_edit_button, R.id.acc_phone_edittext, "5550102");

        MyAccountActivity other = account("8");
        // For customer 8 the service refuses with its mail message as a toast, and the stored name
        // stays "Asha".
        change(other, R.id.name_edit_button, R.id.acc_name_edittext, "Ravi");
        assertEquals("Already registered mail", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha", prefs.getCustomerName());

        MyAccountActivity noId = account("");
        // With an empty customer id the failure alert appears and the field returns to the stored
        // name.
        change(noId, R.id.name_edit_button, R.id.acc_name_edittext, "Ravi");
        assertEquals(noId.getString(R.string.credential_update_failure_text), alertText());
        assertEquals("Asha", field(noId, R.id.acc_name_edittext).getText().toString());

        // The server URL points at a local port the test expects to refuse connections, which
        // gives a "Network error" toast.
        prefs.setServerUrl("http://127.0.0.1:1/webservices.php");
        change(account("7"), R.id.name_edit_button, R.id.acc_name_edittext, "Ravi");
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }
}

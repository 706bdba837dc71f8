/*
 * Robolectric tests that drive the account screens through their views. Each test resets the host,
 * opens AccountActivity from the home screen, types into fields and clicks buttons and dialogs. It
 * then checks the saved preferences, the title and the shown texts. Together they cover computing
 * and saving, editing, cancelling an edit, deleting, and refusing bad input.
 */
package com.drasanex.pushup.workout;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.drasanex.pushup.workout.objects.AccountObject;
import com.drasanex.pushup.workout.ui.activities.AccountActivity;
import com.drasanex.pushup.workout.utils.PreferenceUtils;
import com.drasanex.pushup.workout.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static com.drasanex.pushup.workout.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AccountActivity account;

    @Before
    public void setUp() {
        AppTestSupport.prepareHost();
        // Robolectric gives each test fresh shared preferences, so HAS_ACCOUNT starts false and
        // the create form is shown.
        account = open();
    }

    private AccountActivity open() {
        return AppTestSupport.openFromHome(R.id.account_avt_splash, AccountActivity.class);
    }

    private void type(int id, String value) {
        ((EditText) account.findViewById(id)).setText(value);
    }

    /**
     * The account fragments stack up; the information on top is the last one tagged "Information".
     */
    private View information() {
        return account.getSupportFragmentManager().findFragmentByTag("Information").getView();
    }

    private void createAnn() {
        type(R.id.edt_name, "Ann");
        type(R.id.edt_age, "30");
        type(R.id.edt_height, "175");
        type(R.id.edt_weight, "70");
        type(R.id.edt_fat, "14");
        type(R.id.edt_muscles, "30");
        account.findViewById(R.id.btn_save).performClick();
        // With muscle filled, save shows a single confirmation, and its OK button saves and shows
        // the information view.
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
    }

    @Test
    public void aTypedAccountIsComputedSavedAndShown() {
        type(R.id.edt_name, "Ann");
        type(R.id.edt_age, "30");
        type(R.id.edt_height, "175");
        type(R.id.edt_weight, "70");
        // The figures update as the fields are typed, before any save. BMI is 70 / 1.75² = 22.86,
        // shown as 22.9. The expected calories equal BMR times 1.2 at the default level (1696 ×
        // 1.2 = 2035.2), and below, times 1.55 at level 2 (1501 × 1.55 = 2326.55), cut to whole
        // numbers.
        assertEquals("1696", text(account, R.id.edt_bmr));
        assertEquals("22.9", text(account, R.id.edt_bmi));
        assertEquals("2035", text(account, R.id.edt_calories));
        account.findViewById(R.id.female_radio).performClick();
        ((Spinner) account.findViewById(R.id.level_spinner)).setSelection(2);
        // The spinner hands its new selection to the listener through the main looper, so the
        // looper is idled before the figures are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("1501", text(account, R.id.edt_bmr));
        assertEquals("2326", text(account, R.id.edt_calories));

        type(R.id.edt_fat, "14");
        account.findViewById(R.id.btn_save).performClick();
        // With muscle left empty, save first shows this message. Cancel on it still leads on to
        // the final confirmation, and muscle is then saved as 0.
        assertEquals(account.getString(R.string.you_need), text(AppTestSupport.latestDialog(), R.id.tv_message));
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_cancel);
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);

        AccountObject saved = Util.getAccountObjectFromPreference(account);
        assertEquals(1, saved.getGender());
        assertEquals(14, saved.getFat());
        assertEquals(0, saved.getMuscle());
        assertEquals(2, saved.getLevelExercise());
        assertEquals(2326, saved.getCalories());
        assertEquals("Ann", text(information(), R.id.info_name));
        assertEquals("BMR:  1501", text(information(), R.id.info_bmr));
        assertEquals("20" + account.getString(R.string.per_fat), text(information(), R.id.info_text_fat));
        // Muscle 0 hides its row instead of showing a zero.
        assertEquals(View.GONE, information().findViewById(R.id.info_text_muscles).getVisibility());
        assertEquals(account.getString(R.string.information), account.getTitle().toString());

        // Reopening from home finds HAS_ACCOUNT set and goes straight to the information view, so
        // the account survived in preferences.
        account = open();
        assertEquals("Ann", text(account, R.id.info_name));
    }

    @Test
    public void anAccountIsEditedThenDeleted() {
        createAnn();
        information().findViewById(R.id.btn_edit_account).performClick();
        // The edit click works through a broadcast, which only arrives once the main looper is
        // idled.
        ShadowLooper.idleMainLooper();
        assertEquals(account.getString(R.string.edit_account), account.getTitle().toString());
        assertEquals("Ann", text(account, R.id.edt_edit_name));
        assertEquals("30", text(account, R.id.edt_edit_muscles));
        type(R.id.edt_edit_weight, "80");
        account.findViewById(R.id.btn_edit).performClick();
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        assertEquals(80, PreferenceUtils.getIntPreference("ACCOUNT_WEIGHT", account));
        assertEquals(account.getString(R.string.weight_2) + "80 kg", text(information(), R.id.info_weight));

        information().findViewById(R.id.btn_delete_account).performClick();
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        // Deleting clears both the account that Util reads and the separate ACCOUNT_ keys. The
        // activity then rebuilds the create form, so the information view is gone and the name
        // field is empty.
        assertNull(Util.getAccountObjectFromPreference(account));
        assertNull(PreferenceUtils.getStringPreference("ACCOUNT_NAME", account));
        assertNull(account.findViewById(R.id.info_name));
        assertEquals("", text(account, R.id.edt_name));
    }

    @Test
    public void aCancelledEditLeavesTheAccountUnchanged() {
        createAnn();
        information().findViewById(R.id.btn_edit_account).performClick();
        ShadowLooper.idleMainLooper();
        type(R.id.edt_edit_weight, "80");
        account.findViewById(R.id.btn_cancel_edit).performClick();
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        // Confirming the cancel leaves the stored weight at the 70 from createAnn, even though 80
        // was typed in the field.
        assertEquals(70, PreferenceUtils.getIntPreference("ACCOUNT_WEIGHT", account));
        assertEquals(account.getString(R.string.weight_2) + "70 kg", text(information(), R.id.info_weight));
    }

    @Test
    public void aMissingFieldOrOutOfRangeInputSavesNothing() {
        // The age field's filter refuses 130, so the field stays empty and the later save finds
        // the form incomplete.
        type(R.id.edt_age, "130");
        assertEquals("", text(account, R.id.edt_age));
        type(R.id.edt_name, "Ann");
        type(R.id.edt_height, "175");
        type(R.id.edt_weight, "70");
        account.findViewById(R.id.btn_save).performClick();
        assertEquals(account.getString(R.string.enter_all_request), text(AppTestSupport.latestDialog(), R.id.tv_message));
        AppTestSupport.click(AppTestSupport.latestDialog(), R.id.btn_ok_alert);
        assertFalse(PreferenceUtils.getBooleanPreference("HAS_ACCOUNT", account));
        assertTrue(account.findViewById(R.id.edt_name).isShown());
    }
}

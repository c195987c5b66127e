/*
 * Exercises account flows on a simulated phone: sign-up with e-mail confirmation, log-in, promo
 * and invitation codes, med-friend and dependent forms, and account management. Before each test,
 * System.out is teed into serverLog, because the backend prints the codes it would otherwise send.
 * lastCode extracts the newest code for a given line prefix from that log, and signUp chains the
 * whole register-and-confirm sequence on top of it. Tests then assert on the text that run
 * returns, on the top activity, and on rows read back through UserDao. restore puts System.out
 * back after every test.
 */
package com.zallavia.android.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.zallavia.android.base.helpers.AuthHelper;
import com.zallavia.android.base.main.MainActivity;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.RELATION_TYPE;
import com.zallavia.db.base.dao.UserDao;
import com.zallavia.device.Device;
import com.zallavia.device.PhoneRunner;
import com.zallavia.model.dataobject.User;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Jobs 3, 20, 21 and 22: sign up, join a partner program, invite a med friend, add a dependent; log in, an invitation
 * code, an expired e-mail code leading to account management; and the form rules.
 */
@RunWith(PhoneRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountFormsTest {
    /**
     * Collects every byte written to System.out during one test. JUnit creates a new test object
     * per method, so each test starts with an empty log and never sees another test's codes.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private PrintStream out;
    private Application app;
    private Device phone;

    @Before
    public void start() {
        // The real stream is kept so the tee can still echo to it and restore can reinstate it.
        out = System.out;
        // the backend stand-in prints the codes that the real service would e-mail
        System.setOut(new PrintStream(new OutputStream() {
            // Every byte goes both to the console and to serverLog. With autoflush on, a printed
            // line is already in serverLog by the time println returns.
            @Override public void write(int b) { out.write(b); serverLog.write(b); }
        }, true));
        app = RuntimeEnvironment.getApplication();
        phone = new Device(app, null);
        phone.echo = false;
    }

    @After
    public void restore() {
        System.setOut(out);
    }

    private UserDao users() {
        return ((MyApplication) app).getAppComponent().getUserDao();
    }

    /** The last code that the backend stand-in printed on a line that starts so. */
    private String lastCode(String line) {
        // Pattern.quote makes the dots in an address match literally. The loop keeps the last
        // match, so if the log holds "x: 111" and later "x: 222", the prefix "x" yields 222; if
        // the prefix never appears, the result is null.
        Matcher m = Pattern.compile(Pattern.quote(line) + ": (\\d+)").matcher(serverLog.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Signs the linked user up with an e-mail address and a password, and confirms the address. */
    private void signUp(String email, String password) throws Exception {
        // Submits the form, accepts the confirm dialog, opens code entry, types the newest code
        // printed for this address, confirms, and dismisses the success message.
        phone.run("open zallavia://zallavia.com/inapp/signUp");
        phone.run("type register_field_email " + email);
        phone.run("type register_field_pwd " + password);
        phone.run("tap register_btn_email");
        phone.run("tap OK");
        phone.run("tap pending_email_enter_code_btn");
        phone.run("type enter_email_code_layout_et " + lastCode("confirmation code for " + email));
        phone.run("tap Confirm");
        phone.run("tap OK");
    }

    @Test
    public void aLinkedUserSignsUpAndConfirmsTheEmail() throws Exception {
        LinkedAccount.link(phone, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/signUp");
        phone.run("type register_field_email new@example.com");
        phone.run("type register_field_pwd Secret123");
        phone.run("tap register_btn_email");
        // Accepting the dialog must lead to the pending-confirmation screen showing the address
        // just entered.
        assertTrue(phone.run("tap OK").contains("#pending_email_address \"new@example.com\""));

        phone.run("tap pending_email_enter_code_btn");
        // This takes the first match rather than the last. That is enough here because nothing
        // earlier in this test requested a code for this address.
        Matcher m = Pattern.compile("confirmation code for new@example.com: (\\d+)").matcher(serverLog.toString());
        assertTrue(m.find());
        phone.run("type enter_email_code_layout_et " + m.group(1));
        String screen = phone.run("tap Confirm");

        // Success is checked three ways: the success screen is on top, the default user's stored
        // e-mail has changed, and AuthHelper no longer asks for registration.
        assertTrue(screen, phone.top() instanceof EmailConfirmationSuccessActivity);
        assertEquals("new@example.com", users().getDefault().getEmail());
        assertFalse(AuthHelper.isNeedToRegister(app));
    }

    @Test
    public void signUpRefusesAWeakPasswordAndAsksToConfirmAStrongOne() throws Exception {
        phone.launch();
        phone.openLink("zallavia://zallavia.com/inapp/signUp");
        phone.settle();
        assertTrue(phone.top() instanceof LoginSignUpActivity);
        phone.run("type register_field_email new@example.com");
        phone.run("type register_field_pwd secret123");
        String screen = phone.run("tap register_btn_email");
        // The all-lowercase password fails the strength rule: an inline error appears and no
        // dialog opens. The same password with a capital letter passes and reaches the
        // confirm-register dialog.
        assertTrue(screen, screen.contains("Err password strength"));
        assertFalse(screen, screen.contains("dialog:"));

        phone.run("type register_field_pwd Secret123");
        screen = phone.run("tap register_btn_email");
        assertTrue(screen, screen.contains("Dialog confirm register body new@example.com"));
    }

    @Test
    public void aPromoLinkJoinsThePartnerProgram() throws Exception {
        LinkedAccount.link(phone, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/promo?promo_code=ROOM_DEMO");

        // the project has no intro cards, so the intro connects at once and opens the main screen
        assertTrue(phone.top() instanceof MainActivity);
        // Reading the project code back from ProjectCoBrandingManager confirms that the promo code
        // from the link was applied.
        assertEquals("ROOM_DEMO", ProjectCoBrandingManager.getInstance().getProjectCode());
    }

    @Test
    public void aMedFriendInviteIsSentAndKept() throws Exception {
        LinkedAccount.link(phone, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/addMedfriend");
        phone.run("type med_friend_name Ann");
        phone.run("type med_friend_email ann@example.com");
        // the owner has no name yet: the app asks for it before the invite goes out
        assertTrue(phone.run("tap invite").contains("Message enter name"));
        phone.run("type user_first_name Bob");
        phone.run("type user_last_name Lee");
        phone.run("tap Button ok");

        assertTrue(phone.top() instanceof InvitationCodeSentActivity);
        // The code is read off the sent screen and then matched against both the printed invite
        // line and the stored friend row, tying the screen, the backend and the database together.
        String code = ((TextView) phone.top().findViewById(R.id.sendinvitecode_code)).getText().toString();
        // The two parts are checked separately because the printed line has the sender between
        // "from" and the code.
        assertTrue(serverLog.toString().contains("med friend invite code from") && serverLog.toString().contains(": " + code));
        User friend = users().getUserByInviteCode(code);
        assertNotNull(friend);
        assertEquals("Ann", friend.getName());
    }

    @Test
    public void aMedFriendsNameClearedOnEditIsRefusedAndKept() throws Exception {
        LinkedAccount.link(phone, "me@example.com");
        User ann = new User();
        ann.setName("Ann");
        ann.setImageName("default_avatar");
        ann.setRelationType(RELATION_TYPE.MED_FRIEND);
        // The saved user returned by addUserOrUpdateById replaces the local object so that its id
        // can be used for the final lookup.
        ann = users().addUserOrUpdateById(ann);
        phone.run("open zallavia://zallavia.com/inapp/homeScreen");
        ((MyApplication) app).setCurrentUser(ann); // the med friend picked in the side drawer
        ((DrawerLayout) phone.top().findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        phone.run("tap main_left_drawer_profile");
        assertTrue(phone.top() instanceof EditMedFriendActivity);
        // Typing nothing leaves the name field empty.
        phone.run("type med_friend_name ");
        phone.run("tap done");

        TextView name = phone.top().findViewById(R.id.med_friend_name);
        // getError returns a CharSequence, hence String.valueOf before comparing with the resource
        // text. The screen must stay open and the stored name must be unchanged.
        assertEquals(phone.top().getString(R.string.err_med_friend_not_empty), String.valueOf(name.getError()));
        assertTrue(phone.top() instanceof EditMedFriendActivity);
        assertEquals("Ann", users().getUserById(ann.getId()).getName());
    }

    @Test
    public void aDependentIsAddedOnTheServerAndListed() throws Exception {
        LinkedAccount.link(phone, "me@example.com");
        phone.run("open zallavia://zallavia.com/inapp/addInternalUser");
        phone.run("type user_first_name Mia");
        phone.run("tap done");

        assertFalse(phone.top() instanceof AddDependentActivity);
        List<User> dependents = users().getNonDefaultInternalUsers();
        assertEquals(1, dependents.size());
        assertEquals("Mia", dependents.get(0).getFirstName());
        // A server id above zero shows that the dependent was created on the server and not only
        // in the local database.
        assertTrue(dependents.get(0).getServerId() > 0);
    }

    @Test
    public void aDependentNeedsAFirstName() throws Exception {
        // No account is linked in this test; only the form's error and the still-open screen are
        // checked.
        phone.launch();
        phone.openLink("zallavia://zallavia.com/inapp/addInternalUser");
        phone.settle();
        assertTrue(phone.top() instanceof AddDependentActivity);
        phone.run("tap done");

        TextView firstName = phone.top().findViewById(R.id.user_first_name);
        assertEquals(phone.top().getString(R.string.err_first_name_not_empty), String.valueOf(firstName.getError()));
        assertTrue(phone.top() instanceof AddDependentActivity);
    }

    @Test
    public void aSignedUpUserLogsInWithThePasswordAndAWrongOneIsRefused() throws Exception {
        LinkedAccount.link(phone, "me@example.com");
        signUp("pat@example.com", "Secret123");
        phone.run("open zallavia://zallavia.com/inapp/addInternalUser"); // data the account keeps on the server
        phone.run("type user_first_name Mia");
        phone.run("tap done");
        // the log-in form follows a password-reset link, here one that has expired
        phone.run("open zallavia://zallavia.com/resetPassword?id=expired");
        phone.run("type password Other1234");
        phone.run("type retype_password Other1234");
        phone.run("tap reset_button");
        // Dismissing the expiry message must land on the log-in form, which the next assertion
        // checks.
        phone.run("tap OK");
        assertTrue(phone.top() instanceof LoginSignUpActivity);

        phone.run("type register_field_email pat@example.com");
        phone.run("type register_field_pwd Wrong1234");
        // A wrong password shows the log-in error and leaves the form open.
        assertTrue(phone.run("tap register_btn_email").contains("Msg login error"));
        phone.run("tap Button ok");
        assertTrue(phone.top() instanceof LoginSignUpActivity);

        phone.run("type register_field_pwd Secret123");
        phone.run("tap register_btn_email");
        phone.run("tap Button ok"); // this phone's data gives way to the account's
        phone.run("tap Log in");

        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("pat@example.com", users().getDefault().getEmail());
        // The dependent added before logging in comes back after log-in, which shows the account's
        // server data replaced this phone's data.
        List<User> dependents = users().getNonDefaultInternalUsers();
        assertEquals(1, dependents.size());
        assertEquals("Mia", dependents.get(0).getFirstName());
    }

    @Test
    public void anUnknownPromoCodeEndsOnTryAgain() throws Exception {
        LinkedAccount.link(phone, "me@example.com");
        // the app asks again 3 s and 6 s after the server's 404 before it gives up and offers to try again
        phone.run("open zallavia://zallavia.com/inapp/promo?promo_code=NO_SUCH_CODE");
        // Once the retries are exhausted, the intro screen stays on top with the try-again button
        // visible; back then leaves it.
        assertTrue(phone.top() instanceof CoBrandingIntroActivity);
        assertTrue(phone.top().findViewById(R.id.button_try_again).isShown());
        phone.run("back");
        assertFalse(phone.top() instanceof CoBrandingIntroActivity);
    }

    @Test
    public void anInvitationCodeThatTheServerKnowsIsTakenAndAWrongOneIsRefused() throws Exception {
        phone.launch();
        phone.run("tap I have an invitation code");
        // The first code is refused with an error message, and the second is accepted and moves on
        // to asking for an e-mail.
        assertTrue(phone.run("type otp_view 000000").contains("The code you've entered is incorrect"));

        // 135790: stubs/server/content/links/135790.json, a code that names no program
        assertTrue(phone.run("type otp_view 135790").contains("What is your email?"));
        phone.run("type Email me@example.com");
        phone.run("tap Send me a code");
        // The code printed for the address typed above completes the link.
        assertTrue(phone.run("type otp_view " + lastCode("code for me@example.com")).contains("Your account is linked"));
    }

    @Test
    public void aProgramsInvitationCodeJoinsTheProgramWhoseRoomOpens() throws Exception {
        phone.launch();
        phone.run("tap I have an invitation code");
        // 246810 names the program ROOM_DEMO: the server answers the upload with a startup hook, its promo link
        phone.run("type otp_view 246810");

        assertTrue(phone.top() instanceof MainActivity);
        assertEquals("ROOM_DEMO", ProjectCoBrandingManager.getInstance().getProjectCode());
        // The Room tab opens and shows the tip, confirming that the joined program's room is
        // reachable.
        assertTrue(phone.run("tap Room").contains("Tip of the day"));
    }

    @Test
    public void anExpiredEmailCodeLeadsToManageAccountWhereTheEmailAndThePasswordChange() throws Exception {
        LinkedAccount.link(phone, "me@example.com");
        signUp("kim@example.com", "Secret123");
        phone.run("open zallavia://zallavia.com/inapp/signUp");
        phone.run("type register_field_email kim.new@example.com");
        phone.run("type register_field_pwd Secret123");
        // The property is set just before the tap that requests the code and cleared in finally,
        // so the one-second lifetime affects only this request and later tests, even if the tap
        // throws.
        System.setProperty("zallavia.server.emailCodeSeconds", "1"); // the backend's codes now hold for a second
        try {
            phone.run("tap register_btn_email");
            phone.run("tap OK");
        } finally {
            System.clearProperty("zallavia.server.emailCodeSeconds");
        }
        // Sleeping 1500 ms outlasts the one-second lifetime, so the code typed next has already
        // expired.
        Thread.sleep(1500);
        phone.run("tap pending_email_enter_code_btn");
        phone.run("type enter_email_code_layout_et " + lastCode("confirmation code for kim.new@example.com"));
        assertTrue(phone.run("tap Confirm").contains("Email confirmation code expired"));
        // Retry after the expiry message leads to account management, which the rest of the test
        // uses.
        phone.run("tap Retry");
        assertTrue(phone.top() instanceof ManageAccountActivity);

        phone.run("tap manage_account_layout_password_tv_layout");
        phone.run("type password Newpass12");
        phone.run("type retype_password Newpass12");
        // The password change must be confirmed on screen before the e-mail is edited.
        assertTrue(phone.run("tap Button change").contains("Password changed"));
        // The e-mail field is selected by the text it currently shows, the pending address, and
        // its contents are replaced.
        phone.run("type kim.new@example.com kim.mail@example.com");
        phone.run("tap save");
        // Saving a new address goes back to pending confirmation. Confirming with the newest code
        // printed for it makes it the default user's e-mail.
        assertTrue(phone.top() instanceof PendingEmailConfirmationActivity);
        phone.run("tap pending_email_enter_code_btn");
        phone.run("type enter_email_code_layout_et " + lastCode("confirmation code for kim.mail@example.com"));
        phone.run("tap Confirm");
        assertEquals("kim.mail@example.com", users().getDefault().getEmail());
    }
}

/*
 * Opens the account screen from the account row of MainActivity's settings page, reached through
 * UserSettingFragmentTest.mainOnSettings, and checks that its texts are the saved name and the
 * phone number with its middle four digits masked, as in 138****1001.
 */
package com.beltenor.incallwatch.activity;

import static org.junit.Assert.assertEquals;

import com.beltenor.incallwatch.CloudTestCase;
import com.beltenor.incallwatch.R;
import com.beltenor.incallwatch.fragment.UserSettingFragmentTest;

import org.junit.Test;

public class UserInfoActivityTest extends CloudTestCase {

    @Test
    public void accountRowShowsNameAndMaskedPhoneSavedByMain() throws Exception {
        signIn("u1001");
        MainActivity main = UserSettingFragmentTest.mainOnSettings();
        main.findViewById(R.id.rl_account_number).performClick();
        UserInfoActivity account = next(main, UserInfoActivity.class);
        assertEquals("张三|138****1001|", texts(account.findViewById(android.R.id.content)));
    }
}

/*
 * Checks Common's account storage and its HTTP helper against the Api rule's server. A full user
 * JSON is logged in and read back by field name, then one field is updated. Logout must clear some
 * fields and keep others, and a partial user shows how login treats missing keys. The last test
 * counts Volley dispatcher threads to show that a finished request leaves none running.
 */
package com.rensalia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /**
     * These are the keys given to login in the first test. Each value is v_ plus its key, so every
     * stored value shows which key it came from.
     */
    private static final String[] FIELDS = {"id", "full_name", "username", "country", "email", "password",
            "status", "credits", "image", "refer", "usd_to_credits", "pkr_to_credits", "baht_to_credits",
            "inr_to_credits", "taka_to_credits", "lira_to_credits", "usa_to_credits", "min_withdrawl_limit",
            "max_withdrawl_limit", "ustd_account", "thai_bank", "thai_account", "thai_title", "india_bank",
            "india_account", "india_title", "bangla_bank", "bangla_account", "bangla_title", "italy_bank",
            "italy_account", "italy_title", "usa_bank", "usa_account", "usa_title", "easy_till", "easy_title",
            "jazz_till", "jazz_title"};

    @Rule
    public final Api api = new Api();

    private Common common;

    @Before
    public void setUp() {
        common = new Common();
        // Common receives its context through a field, which must be set before anything is stored
        // or sent.
        common.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginStoresUpdateChangesLogoutClearsTheAccount() throws Exception {
        JSONObject user = new JSONObject();
        for (String field : FIELDS) {
            user.put(field, "v_" + field);
        }
        assertFalse(common.is_login());
        common.login(user);
        assertTrue(common.is_login());
        assertEquals("v_id", common.uid());
        // The full_name key is read back as name, as the value v_full_name shows.
        assertEquals("v_full_name", common.userdata("name"));
        assertEquals("v_jazz_title", common.userdata("jazz_title"));

        common.updateUserData("credits", "50");
        assertEquals("50", common.userdata("credits"));

        common.logout();
        assertFalse(common.is_login());
        // Logout is expected to clear credits but keep bank details such as thai_bank.
        assertEquals("", common.userdata("credits"));
        assertEquals("v_thai_bank", common.userdata("thai_bank"));
    }

    @Test
    public void loginWithMissingFieldsKeepsThoseBeforeTheGap() throws Exception {
        // Only id and full_name are given. The test expects name to be kept and username, the
        // first absent key, to read as empty.
        common.login(new JSONObject().put("id", "7").put("full_name", "Somchai"));
        assertTrue(common.is_login());
        assertEquals("Somchai", common.userdata("name"));
        assertEquals("", common.userdata("username"));
    }

    /** Volley's dispatcher threads still running. */
    private static long dispatchers() {
        // Threads are matched by the package of their class, so only Volley's own thread classes
        // are counted.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void aFinishedRequestLeavesNoDispatcherThreadsBehind() {
        // The count is compared with a baseline so that threads left by other tests do not fail
        // the check.
        long before = dispatchers();
        String[] answer = new String[1];
        // The home URL points at the Api server, whose answer includes next_sunday.
        common.HttpRequest(common.getUrl("home"), null, result -> answer[0] = result);
        Api.waitUntil(() -> answer[0] != null);
        assertTrue(answer[0].contains("next_sunday"));
        // The thread count must fall back to the baseline, polled in 50 ms looper steps for up to
        // 30 seconds.
        Api.waitUntil(() -> dispatchers() <= before);
    }
}

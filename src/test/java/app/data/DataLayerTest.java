/*
 * Checks AppRule's update info and matching, ModeItem's activity and AppSettings' defaults and
 * persistence. Before every test the cached config is dropped by reflection so each one starts
 * from stored values.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import strings.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void dropCachedConfig() throws Exception {
        // AppSettings keeps its config in a static field that outlives one test.
        Field config = AppSettings.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
    }

    private static AppRule rule(String name, String keywords) {
        // Builds a rule with the given name and keywords and no payload.
        return new AppRule(1, name, keywords, 0, 0, 0, 1, 0, null);
    }

    @Test
    public void updateInfoFromPayload() {
        // With no payload the update info still exists and has version 3857.
        assertEquals(3857, rule("a", "b").toUpdateInfo().getVersion());
        // A payload that is not JSON gives no update info at all.
        assertNull(new AppRule(1, "a", "b", 0, 0, 0, 1, 0, "not json").toUpdateInfo());
        // The keys come from decoded ids; the payload must yield title "T" and version 7.
        String json = "{'" + StringDecoder.decode(-23072157531093L) + "':'T','" + StringDecoder.decode(-23119402171349L) + "':7}";
        UpdateInfo info = new AppRule(1, "a", "b", 0, 0, 0, 1, 0, json).toUpdateInfo();
        assertEquals("T", info.getTitle());
        assertEquals(7, info.getVersion());
    }

    @Test
    public void ruleMatchesItsNameAndAKeywordInTheGoal() {
        AppRule direct = rule("vpn", "speed");
        // Listed first, so the assertion below shows a rule that does not match is passed over.
        AppRule byDefaultGoal = rule("vpn", StringDecoder.decode(-23986985565141L));
        List rules = Arrays.asList(byDefaultGoal, direct);
        // Matching ignores case: "VPN" matches the name "vpn" and "Top SPEED" contains the keyword
        // "speed".
        assertEquals(direct, RuleStore.findMatchingRule(rules, "VPN", "Top SPEED"));
        assertNull(RuleStore.findMatchingRule(rules, "chat", "speed"));
        // A null goal matches no rule.
        assertNull(RuleStore.findMatchingRule(rules, "vpn", null));
    }

    @Test
    public void modeItemFollowsSettingsMode() {
        // The third argument decides the mode: 1 is active only when the mode is on, 2 only when
        // it is off, 3 always.
        ModeItem onOnly = new ModeItem("a", "", 1);
        ModeItem offOnly = new ModeItem("b", "", 2);
        ModeItem always = new ModeItem("c", "", 3);
        AppSettings.setMode(1);
        assertTrue(onOnly.isActive() && always.isActive());
        assertFalse(offOnly.isActive());
        AppSettings.setMode(0);
        assertTrue(offOnly.isActive() && always.isActive());
        assertFalse(onOnly.isActive());
    }

    @Test
    public void freshConfigDefaultsAndStoredConfig() {
        // With nothing stored, the retry count is 3, the flag is off and the mode is off.
        assertEquals(3, AppSettings.getRetryCount());
        assertFalse(AppSettings.isEnabled());
        assertFalse(AppSettings.isModeOn());
        assertEquals(StringDecoder.decode(-26052864834517L), AppSettings.getCountry());
        AppSettings.setRetryCount(5);
        // An enabled value of 2 must also count as enabled.
        AppSettings.setEnabled(2);
        // Dropping the cache makes the next reads come from storage, showing the setters saved
        // their values.
        dropCachedConfigQuietly();
        assertEquals(5, AppSettings.getRetryCount());
        assertTrue(AppSettings.isEnabled());
    }

    private void dropCachedConfigQuietly() {
        try {
            dropCachedConfig();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}

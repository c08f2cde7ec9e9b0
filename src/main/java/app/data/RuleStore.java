/*
 * Persists a list of AppRule and selects one by category and goal text. findMatchingRule returns
 * the first rule whose name equals the category, ignoring case, and which has a keyword matching
 * the goal. findRule tries three lookups in turn and stops at the first hit. The first uses the
 * given goal, the second a fixed default goal, the third a fixed global category and goal.
 */
package app.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsBase;
import strings.StringDecoder;
import util.ValueUtils;

/**
 * 规则缓存工具类
 */
public abstract class RuleStore extends PrefsBase {

    private static final String storeKey = StringDecoder.decode(-24133014453205L);


    /**
     * Returns null for a null or empty list, or when nothing matches. Rules with a null name, or
     * with no keywords, are skipped, and a null category skips every rule.
     */
    public static AppRule findMatchingRule(List rules, String category, String goal) {
        if (rules == null || rules.size() == 0) {
            return null;
        }

        for (AppRule rule : (List<AppRule>) rules) {
            List keywords =rule.getKeywords();
            String action = rule.getName();
            if (action == null || category == null || !TextUtils.equals(action.toLowerCase(), category.toLowerCase())) {
                continue;
            }

            if (ValueUtils.isEmpty(keywords)) {
                continue;
            }

            for (String keyword : (List<String>) keywords) {
                // A special case: when the goal equals one fixed string, any keyword that contains
                // another fixed string matches.
                if (StringDecoder.decode(-24064294976469L).equals(goal) && keyword.toLowerCase().contains(StringDecoder.decode(-24098654714837L))) {
                    return rule;
                }

                // Example: keyword "Pay" matches goal "quick payment", because both are
                // lower-cased before the substring test. A null goal never matches here.
                if (goal != null && goal.toLowerCase().contains(keyword.toLowerCase())) {
                    return rule;
                }
            }
        }

        return null;
    }

    // 依次按指定目标、默认目标、全局默认规则查找
    public static AppRule findRule(String category, String goal) {
        ArrayList rules = loadRules();
        AppRule rule = findMatchingRule(rules, category, goal);

        if (rule == null) {
            // Second attempt, using the same category with a fixed default goal.
            rule = findMatchingRule(rules, category, StringDecoder.decode(-23986985565141L));
        }

        if (rule == null) {
            // Last attempt, using a fixed category and goal; the result is null if that also
            // fails.
            rule = findMatchingRule(rules, StringDecoder.decode(-24021345303509L), StringDecoder.decode(-24029935238101L));
        }

        return rule;
    }

    private static String prefixKey(String name) {
        return StringDecoder.decode(-23840956677077L) + name;
    }

    public static ArrayList loadRules() {
        return getStore().getObjectList(prefixKey(StringDecoder.decode(-23939740924885L)), AppRule.class);
    }

    public static void saveRules(ArrayList rules) {
        getStore().putObjects(prefixKey(StringDecoder.decode(-23892496284629L)), rules);
    }

}

/*
 * Checks AccountUtils' input rules and EmojiChecker directly, with no screen or server. Each
 * assertion pairs an accepted value with a near miss that should be refused.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evberio.clm.service.user.AccountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import emoji.EmojiChecker;

/** The input rules the account screens apply before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void accountsPasswordsCodesAndPhones() {
        assertTrue(AccountUtils.checkPhoneOrEmail("13800138000"));
        assertTrue(AccountUtils.checkPhoneOrEmail("alice@example.com"));
        // Differs from the accepted number only by a missing digit: ten digits instead of eleven.
        assertFalse(AccountUtils.checkPhoneOrEmail("1380013800"));
        // An address with no dot after the at-sign is expected to be refused.
        assertFalse(AccountUtils.checkPhoneOrEmail("alice@example"));
        assertFalse(AccountUtils.checkPhoneOrEmail("alice"));

        assertTrue(AccountUtils.checkPasswordLength("abc123"));
        assertFalse(AccountUtils.checkPasswordLength("abc12"));
        // Eight characters counting the padding, yet expected to fail, so the rule is not a plain
        // length check on the raw string.
        assertFalse(AccountUtils.checkPasswordLength("  ab12  "));
        assertFalse(AccountUtils.equalPassword("abc123", "abc124"));

        assertTrue(AccountUtils.checkInputVerification("042917"));
        assertFalse(AccountUtils.checkInputVerification("04291"));

        assertTrue(AccountUtils.checkPhoneValid("13800138000"));
        // Eleven digits with a leading 2 instead of 1 is refused, and so is a letter in the last
        // place.
        assertFalse(AccountUtils.checkPhoneValid("23800138000"));
        assertFalse(AccountUtils.checkPhoneValid("1380013800a"));
    }

    @Test
    public void emojiIsRefusedButChineseAndPunctuationPass() {
        assertTrue(EmojiChecker.containsEmoji("Nice \uD83D\uDE00"));
        assertTrue(EmojiChecker.containsEmoji("Sunny \u2600\uFE0F"));
        assertTrue(EmojiChecker.containsEmoji("\u2764"));
        assertFalse(EmojiChecker.containsEmoji("学习每一天，加油！"));
        assertFalse(EmojiChecker.containsEmoji("Hello, world - 100% (ok)?"));
        // Accented Latin letters are expected to pass, so non-ASCII text alone does not count as
        // emoji.
        assertFalse(EmojiChecker.containsEmoji("Café über naïve"));
    }
}

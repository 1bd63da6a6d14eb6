/*
 * Checks HexValidator.validate on one mixed-case six-digit string and on four near misses: too
 * short, too long, a leading hash and a non-hex letter.
 */
package com.mellatra.ledtester;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HexValidatorTest {

    @Test
    public void acceptsSixHexDigitsOfEitherCaseAndNothingElse() {
        assertTrue(HexValidator.validate("09afAF"));
        for (String wrong : new String[] {"ff880", "ff88000", "#ff880", "ff880g"}) {
            assertFalse(wrong, HexValidator.validate(wrong));
        }
    }
}

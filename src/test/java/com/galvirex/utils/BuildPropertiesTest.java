/*
 * Checks that BuildProperties.isInEmulator follows the build product set through ShadowBuild:
 * sdk_x86 must count as an emulator and walleye must not.
 */
package com.galvirex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BuildPropertiesTest {
    @Test
    public void emulatorIsToldByProduct() {
        ShadowBuild.setProduct("sdk_x86");
        assertTrue(BuildProperties.isInEmulator());
        ShadowBuild.setProduct("walleye");
        assertFalse(BuildProperties.isInEmulator());
    }
}
